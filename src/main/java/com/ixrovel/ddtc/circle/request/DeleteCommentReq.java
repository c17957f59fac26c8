/*
 * Builds a request that deletes a comment on a topic. It sends the token and the comment id as
 * parameters to the deleteTopicComment path on the circle host, and the response is read as
 * DeleteCommentResp.
 */
package com.ixrovel.ddtc.circle.request;

import android.content.Context;

import com.ixrovel.ddtc.circle.response.DeleteCommentResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.util.CircleWebConfig;

import java.util.Map;

public class DeleteCommentReq extends BaseRequest<DeleteCommentResp> {

  private String mToken;
  private String mCommentId;

  public DeleteCommentReq(Context context, String token, String commentId) {
    super(context);
    mToken = token;
    mCommentId = commentId;
  }

  @Override
  protected String getUrl() {
    return CircleWebConfig.getHost() + "/topic/deleteTopicComment";
  }

  @Override
  protected Map<String, String> getParams() {
    // Both values are added to the base parameters, and a same-named key from the base class is
    // overwritten.
    Map<String, String> params = super.getParams();
    params.put("token", mToken);
    params.put("commentId", mCommentId);
    return params;
  }

}
