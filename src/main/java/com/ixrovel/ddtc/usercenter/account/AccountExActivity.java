/*
 * Shows the circle user's avatar, nickname and gender and lets each be changed. onCreate wires the
 * listeners and loads the user from the server. Every change starts from a JSON copy of
 * mCircleUser, changes one field and sends the whole user through updateCircleUser. The server's
 * answer then goes through setCircleUser to this screen, the title layout and the application. An
 * avatar change first arrives in onActivityResult and goes out as a multipart upload of a cache
 * file.
 */
package com.ixrovel.ddtc.usercenter.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.request.RefreshCircleUserReq;
import com.ixrovel.ddtc.circle.request.UpdateCircleUserReq;
import com.ixrovel.ddtc.circle.response.RefreshCircleUserResp;
import com.ixrovel.ddtc.circle.response.UpdateCircleUserResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 账户信息：the user's avatar, nickname and gender as the circle server keeps them. A change is
 * sent to the server; its answer is shown and kept as the app's circle user.
 */
public class AccountExActivity extends BaseExActivity {

    /**
     * Request codes that onActivityResult tells apart. Only REQUEST_TAKE_PHOTO reads a bitmap; any
     * other code is read as a content URI.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_SELECT_PHOTO = 2;

    Toolbar mToolbar;
    AccountTitleLayout mTitleLayout;
    View mNickLayout;
    View mGenderLayout;
    TextView mNickText;
    TextView mGenderText;

    /**
     * The user as the server last answered. Until the first answer the changes are not offered.
     */
    CircleUser mCircleUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleLayout = (AccountTitleLayout) findViewById(R.id.layout_account_title);
        mNickLayout = findViewById(R.id.layout_nickname);
        mGenderLayout = findViewById(R.id.layout_gender);
        mNickText = (TextView) findViewById(R.id.text_nickname_value);
        mGenderText = (TextView) findViewById(R.id.text_gender_value);

        // Listeners are wired before the user has loaded. Each of them returns early while
        // mCircleUser is null.
        initListeners();
        refreshCircleUser();
    }

    private void initListeners() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleLayout.setAccountTitleListener(new AccountTitleLayout.AccountTitleListener() {
            @Override
            public void onAvatarClick() {
                // Before the first server answer there is no user to copy, so the tap is ignored.
                if (mCircleUser == null) return;
                ChangeAvatarFragment fragment = new ChangeAvatarFragment();
                fragment.setChangeAvatarListener(new ChangeAvatarFragment.ChangeAvatarListener() {
                    @Override
                    public void onTakeClick() {
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                    }

                    @Override
                    public void onSelectClick() {
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_SELECT_PHOTO);
                    }
                });
                fragment.show(getSupportFragmentManager(), "avatar");
            }
        });

        mNickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleUser == null) return;
                ChangeNickNameDialog dialog = new ChangeNickNameDialog();
                dialog.setChangeNickNameListener(new ChangeNickNameDialog.ChangeNickNameListener() {
                    @Override
                    public void onConfirmClick(String nickName) {
                        // The change is made on a copy, so mCircleUser keeps the server's state.
                        // If the update fails, the screen still shows the old nickname.
                        CircleUser user = copyCircleUser();
                        user.nickname = nickName;
                        updateCircleUser(user, null);
                    }
                });
                dialog.show(getSupportFragmentManager(), "nickname");
            }
        });

        mGenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleUser == null) return;
                ChangeGenderFragment fragment = new ChangeGenderFragment();
                fragment.setChangeGenderListener(new ChangeGenderFragment.ChangeGenderListener() {
                    @Override
                    public void onGenderClick(ChangeGenderFragment.GenderType genderType) {
                        CircleUser user = copyCircleUser();
                        user.gender = genderType.getValue();
                        updateCircleUser(user, null);
                    }
                });
                fragment.show(getSupportFragmentManager(), "gender");
            }
        });
    }

    /**
     * The photo taken (the camera's picture) or picked is written to one file in the cache and
     * sent as the new avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves everything as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The same cache file is used every time, so each new avatar overwrites the last.
        File avatar = new File(getCacheDir(), "avatar.jpg");
        try {
            OutputStream out = new FileOutputStream(avatar);
            // The camera's result is the bitmap in the "data" extra, written as JPEG at quality
            // 90. A picked image is copied byte for byte in 8192-byte chunks until read returns
            // -1.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            out.close();
        } catch (IOException e) {
            // Any read or write failure is logged and no update is sent.
            LogUtil.e(getClass().toString(), e.toString());
            return;
        }
        // The user goes out unchanged; only the file path makes this an avatar upload.
        updateCircleUser(copyCircleUser(), avatar.getPath());
    }

    private CircleUser copyCircleUser() {
        // Deep copy by JSON round trip. It needs mCircleUser to be non-null and its toString to
        // give JSON that fastjson parses back into a CircleUser.
        return JSON.parseObject(mCircleUser.toString(), CircleUser.class);
    }

    private void refreshCircleUser() {
        RefreshCircleUserReq req = new RefreshCircleUserReq(this, UserInfoModel.getInstance().getToken(this));
        req.get(new IDataStatusChangedListener<RefreshCircleUserResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RefreshCircleUserResp> data, RefreshCircleUserResp resp,
                                            int dataStatus, Throwable e) {
                // The answer arrives after sendLoadingMsg below has run, so this hide closes that
                // loading message. A null response is passed on to errProc as well.
                hideLoading();
                if (resp == null || !resp.isOk()) {
                    errProc(resp);
                } else {
                    setCircleUser(resp.user);
                }
            }
        });
        sendLoadingMsg();
    }

    /**
     * With an avatar file the request goes as a multipart upload of that file.
     */
    private void updateCircleUser(CircleUser user, String avatarPath) {
        UpdateCircleUserReq req = new UpdateCircleUserReq(this, UserInfoModel.getInstance().getToken(this),
                user, avatarPath);
        IDataStatusChangedListener<UpdateCircleUserResp> listener = new IDataStatusChangedListener<UpdateCircleUserResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<UpdateCircleUserResp> data, UpdateCircleUserResp resp,
                                            int dataStatus, Throwable e) {
                hideLoading();
                if (resp == null || !resp.isOk()) {
                    errProc(resp);
                } else {
                    setCircleUser(resp.user);
                }
            }
        };
        // Without a path a plain get is sent; with a path the file goes as a multipart post.
        if (avatarPath == null) {
            req.get(listener);
        } else {
            req.postFile(listener);
        }
        sendLoadingMsg();
    }

    /**
     * Every successful load or update comes through here, so the screen, the title layout and the
     * application's copy all hold the same user.
     */
    private void setCircleUser(CircleUser user) {
        mCircleUser = user;
        ((DdtcApplication) getApplication()).setCircleUser(user);
        mTitleLayout.updateCircleUser(user);
        mNickText.setText(user.nickname);
        // Gender is shown as the stored value, as the server returns it.
        mGenderText.setText(user.gender);
    }
}
