/*
 * Lets the user post a topic made of text only. Choosing the confirm menu item reads the text
 * field and rejects empty input with a toast. Otherwise it sends a CreateTopicReq carrying the
 * user's token and the text. An OK response flags the topic list for refresh and closes the
 * screen; any other result goes to errProc along with the response.
 */
package com.ixrovel.ddtc.circle.topic;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.homepage.CircleModel;
import com.ixrovel.ddtc.circle.request.CreateTopicReq;
import com.ixrovel.ddtc.circle.response.CreateTopicResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.ToastUtil;

public class CreateTextTopicActivity extends BaseExActivity {
    @Bind(R.id.edit_text) EditText mContentEdit;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_text);
        ButterKnife.bind(this);
        initToolBar();
    }

    private void initToolBar() {
        mToolbar.setTitle("取消");
        // The listener is set on the toolbar view itself, not on a navigation icon, so a tap on
        // the toolbar area goes back.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The toolbar becomes the action bar here, which is where the confirm menu is shown.
        setSupportActionBar(mToolbar);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Only the confirm item is handled; every item still goes on to the superclass.
            case R.id.action_confirm: {
                confirm();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirm() {
        String text = mContentEdit.getText().toString();

        // Only a zero-length string is rejected, so text made only of whitespace is still sent.
        if(TextUtils.isEmpty(text)){
            ToastUtil.showToast(this, "请输入文字");
        }else{
            CreateTopicReq req = new CreateTopicReq(this, UserInfoModel.getInstance().getToken(this), text);
            req.postFile(new IDataStatusChangedListener<CreateTopicResp>() {
                @Override
                public void onDataStatusChanged(BaseRequest<CreateTopicResp> data, CreateTopicResp response, int dataStatus, Throwable e) {
                    // Success is decided by BaseResponse.isOk on the response alone; dataStatus
                    // and e are not read.
                    if(BaseResponse.isOk(response)){
                        CircleModel.setNeedRefreshTopics(CreateTextTopicActivity.this, true);
                        CreateTextTopicActivity.this.finish();
                    }else{
                        errProc(response);
                    }
                }
            });
        }
    }
}
