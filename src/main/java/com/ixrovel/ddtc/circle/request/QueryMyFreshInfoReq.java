/*
 * Builds a paged query for the like and comment notifications this user has received. The offset,
 * count and type arrive as strings and are sent unchanged with the token to the
 * queryMyFreshInformation path. No check is made here on their format or range.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryMyFreshInfoResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 查询这个用户收到的点赞通知与评论通知
 *
 * mOffset 起始偏移量
 * mCount 数量
 * mType 类型
 */
public class QueryMyFreshInfoReq extends BaseRequest<QueryMyFreshInfoResp> {

  private String mToken;
  private String mOffset;
  private String mCount;
  private String mType;

  /**
   * Example: offset "0" with count "20" asks the server for a page that starts at the first entry
   * and holds at most 20. The meaning of each type value is fixed by the server.
   */
  public QueryMyFreshInfoReq(Context context, String token, String offset, String count, String type) {
    super(context);
    mToken = token;
    mOffset = offset;
    mCount = count;
    mType = type;
  }

  @Override
  protected String getUrl() {
    return CircleWebConfig.getHost() + "/user/queryMyFreshInformation";
  }

  @Override
  protected Map<String, String> getParams() {
    // All four values go into the base map as they are; a null argument is put as a null value.
    Map<String, String> params = super.getParams();
    params.put("token", mToken);
    params.put("offset", mOffset);
    params.put("count", mCount);
    params.put("type", mType);
    return params;
  }

}
