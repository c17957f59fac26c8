/*
 * Reply to deleting a comment, with no fields beyond BaseResponse.
 */
package com.ixrovel.ddtc.circle.response;

import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class DeleteCommentResp extends BaseResponse {

    public DeleteCommentResp() {
    }
}
