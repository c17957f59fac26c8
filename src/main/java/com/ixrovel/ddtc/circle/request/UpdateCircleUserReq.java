/*
 * Builds the request that updates the circle user and can upload a new avatar image. The token and
 * the user, turned into a string by its toString and URL-encoded, are carried in the URL together
 * with getPostQueryString's output. getRequestParams chooses the body: the parent's default when
 * no avatar path is given, otherwise a new parameter set holding the file.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.response.UpdateCircleUserResp;
import com.ixrovel.ddtc.net.http.RequestParams;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;
import com.ixrovel.ddtc.util.LogUtil;

import java.io.File;
import java.net.URLEncoder;

/**
 * 提交修改用户信息的请求
 * 
 * 
 */
public class UpdateCircleUserReq extends BaseRequest<UpdateCircleUserResp> {
    private String mToken;
    private CircleUser mCircleUser;
    private String mAvatarFilePath;

    public UpdateCircleUserReq(Context context, String token, CircleUser circleUser, String avatarFilePath) {
        super(context);
        mToken = token;
        mCircleUser = circleUser;
        mAvatarFilePath = avatarFilePath;
    }

    @Override
    protected String getUrl() {
        // The user data is placed in the URL rather than the body, so the avatar branch below,
        // which builds its own params, does not repeat it.
        return CircleWebConfig.getHost() + "/user/updateUser?token=" + mToken + "&user="
                + URLEncoder.encode(mCircleUser.toString()) + getPostQueryString();
    }

    @Override
    public RequestParams getRequestParams() {
        if (TextUtils.isEmpty(mAvatarFilePath)) {
            return super.getRequestParams();
        } else {
            File avatar = new File(mAvatarFilePath);
            RequestParams requestParams = new RequestParams();
            try {
                // If adding the file throws, the error is logged and the params are returned
                // without the avatar.
                requestParams.put("avatar", avatar);
            } catch (Exception ex) {
                LogUtil.e(getClass().toString(), ex.toString());
            }
            return requestParams;
        }
    }
}
