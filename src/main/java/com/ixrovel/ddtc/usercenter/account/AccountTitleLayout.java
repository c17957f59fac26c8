/*
 * Custom LinearLayout that inflates the circle user title layout into itself, binds the avatar,
 * nickname and three tag labels, and fills them from a CircleUser. Every constructor ends in init,
 * which inflates, binds and then wires the avatar click, so the bound views exist before any
 * update call. Avatar taps go to the listener given through setAccountTitleListener, which has to
 * be set before the avatar is tapped. updateCircleUser only overwrites what the user actually
 * supplies and leaves everything else as it was.
 */
package com.ixrovel.ddtc.usercenter.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountTitleLayout extends LinearLayout {

    @Bind(R.id.image_avatar)
    CircleImageView mAvatarImage;

    @Bind(R.id.text_nickname)
    TextView mNickName;

    @Bind(R.id.text_volunteer)
    TextView mVolunteerText;

    @Bind(R.id.text_dingding)
    TextView mDingText;

    @Bind(R.id.text_owner)
    TextView mOwnerText;

    private AccountTitleListener mAccountTitleListener;

    public AccountTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public AccountTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public AccountTitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the call returns this layout itself, so binding against mv finds
        // the newly inflated children.
        View mv = LayoutInflater.from(context).inflate(R.layout.layout_circle_user_title, this, true);
        ButterKnife.bind(this, mv);

        initAvatar();
    }

    private void initAvatar() {
        mAvatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccountTitleListener.onAvatarClick();
            }
        });
    }

    public void updateCircleUser(CircleUser user) {
        // A null user leaves every view unchanged.
        if (null == user) {
            return;
        }

        // An empty avatar or nickname skips that update, so the previous image or text stays on
        // screen.
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoader.getInstance().displayImage(user.avatar, mAvatarImage);
        }

        if (!TextUtils.isEmpty(user.nickname)) {
            mNickName.setText(user.nickname);
        }

        // Tags are scanned in order. A tag equal to the first constant shows the ding label, and a
        // tag equal to the second shows the volunteer label; either match stops the loop. Any
        // other tag shows the owner label and the scan goes on. So tags [other, second constant]
        // end on volunteer, while tags with no match end on owner. An empty list leaves the
        // visibility as it was.
        if (!user.tags.isEmpty()) {
            for (String tag : user.tags) {
                if (TextUtils.equals("\u4e01\u4e01\u505c\u8f66", tag)) {
                    mDingText.setVisibility(VISIBLE);
                    mVolunteerText.setVisibility(GONE);
                    mOwnerText.setVisibility(GONE);
                    break;
                }

                if (TextUtils.equals("\u5fd7\u613f\u8005", tag)) {
                    mVolunteerText.setVisibility(VISIBLE);
                    mDingText.setVisibility(GONE);
                    mOwnerText.setVisibility(GONE);
                    break;
                }

                mOwnerText.setVisibility(VISIBLE);
                mVolunteerText.setVisibility(GONE);
                mDingText.setVisibility(GONE);
            }
        }
    }

    public void setAccountTitleListener(AccountTitleListener listener) {
        mAccountTitleListener = listener;
    }

    public interface AccountTitleListener {
        void onAvatarClick();
    }
}
