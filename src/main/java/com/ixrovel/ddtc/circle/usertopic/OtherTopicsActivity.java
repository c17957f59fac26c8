/*
 * Reuses MyTopicsActivity's screen to list another user's topics: it reports fromMyTopic as false
 * and replaces the page request with one keyed by the viewed user's circleUserId. Unlike the
 * parent, reqTopics here ignores isMore and the empty-list check, so each onResume also fetches a
 * page at the current offset, and it shows no loading indicator.
 */
package com.ixrovel.ddtc.circle.usertopic;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.request.QueryUserTopicsReq;
import com.ixrovel.ddtc.circle.response.QueryUserTopicsResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.util.ArrayList;

public class OtherTopicsActivity extends MyTopicsActivity {

    @Override
    protected void reqTopics(boolean isMore) {
        QueryUserTopicsReq request = new QueryUserTopicsReq(this,
                UserInfoModel.getInstance().getToken(this), getCircleUser().circleUserId,
                String.valueOf(getTopicList().size()), String.valueOf(10));
        request.get(new IDataStatusChangedListener<QueryUserTopicsResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryUserTopicsResp> data,
                                            QueryUserTopicsResp rsp, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(rsp)) {
                    updateTopics(rsp.topics);
                } else if (rsp != null && TextUtils.equals(rsp.errNo, "2002")) {
                    // For errNo 2002 the server's message is shown before an empty page is
                    // applied.
                    Toast.makeText(OtherTopicsActivity.this, rsp.errMessage, Toast.LENGTH_SHORT).show();
                    updateTopics(new ArrayList<Topic>());
                } else {
                    errProc(rsp);
                }
            }
        });
    }

    @Override
    public boolean fromMyTopic() {
        return false;
    }
}
