/*
 * Builds a request for the original-size URL of an image. Unlike its neighbours, it takes the
 * token from UserInfoModel itself instead of from the caller. Then it sends the token with the
 * given image URL to the getOriginalImageUrl path.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.response.OriginalImageUrlResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 获取原图url
 */
public class OriginalImageUrlReq extends BaseRequest<OriginalImageUrlResp> {

  private String mToken;
  private String mUrl;

  public OriginalImageUrlReq(Context context, String url) {
    super(context);
    // Read once, at construction, so a token that changes later is not seen by this request
    // object.
    mToken = UserInfoModel.getInstance().getToken(context);
    mUrl = url;
  }

  @Override
  protected String getUrl() {
    String url = CircleWebConfig.getHost();
    return url+"/user/getOriginalImageUrl";
  }

  @Override
  protected Map<String, String> getParams() {
    // The image URL goes under "imageUrl" next to the token, added to the base parameters.
    Map<String, String> params = super.getParams();
    params.put("token", mToken);
    params.put("imageUrl", mUrl);
    return params;
  }

}
