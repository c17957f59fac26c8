/*
 * Builds a paged query for the topics this user has posted. The token, offset and count are passed
 * through as strings to the queryMyTopics path on the circle host, and the response is read as
 * QueryMyTopicsResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.QueryMyTopicsResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

/**
 * 查询这个用户发过的帖子
 *
 * mOffset 起始偏移量
 * mCount 数量
 */
public class QueryMyTopicsReq extends BaseRequest<QueryMyTopicsResp> {

  private String mToken;
  private String mOffset;
  private String mCount;

  /**
   * Offset and count are stored exactly as given; this class neither parses nor checks them.
   */
  public QueryMyTopicsReq(Context context, String token, String offset, String count) {
    super(context);
    mToken = token;
    mOffset = offset;
    mCount = count;
  }

  @Override
  protected String getUrl() {
    return CircleWebConfig.getHost() + "/topic/queryMyTopics";
  }

  @Override
  protected Map<String, String> getParams() {
    // Adds "token", "offset" and "count" to the base parameters, so one request fetches one page.
    Map<String, String> params = super.getParams();
    params.put("token", mToken);
    params.put("offset", mOffset);
    params.put("count", mCount);
    return params;
  }

}
