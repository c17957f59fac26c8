/*
 * Comment editor for replying to an existing comment. setComment must be called before the view is
 * created, because onCreateView puts the replied-to author's nickname in the input hint and
 * comment sends that comment's id. A successful reply dismisses the editor and calls
 * refreshTopicDetail, and any other response goes to errorProc. addNewComment adapts the base
 * class's new comment into a reply.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.request.ReplyTopicCommentReq;
import com.ixrovel.ddtc.circle.response.ReplyTopicCommentResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class ReplyCommentEditFragment extends CommentEditFragment {

    private Comment mComment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_comment_edit, container, false);
        ButterKnife.bind(this, view);

        initConfirmBtn();
        // The hint is a fixed prefix, then the nickname of the comment's author, then a colon.
        mCommentEdit.setHint("回复"+mComment.commentUser.nickname+":");

        return view;
    }

    @Override
    protected void comment(String comment) {

        // The request carries the token from UserInfoModel, the id of the comment being replied to
        // and the entered text.
        ReplyTopicCommentReq req = new ReplyTopicCommentReq(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), mComment.commentId, comment);
        req.get(new IDataStatusChangedListener<ReplyTopicCommentResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<ReplyTopicCommentResp> requester, ReplyTopicCommentResp response, int status, Throwable error) {
                if(BaseResponse.isOk(response)) {
                    dismiss();

                    refreshTopicDetail();
                } else {
                    errorProc(response);
                }
            }
        });
    }

    @Override
    protected Comment addNewComment() {
        Comment comment = super.addNewComment();

        // The base comment is reused, and only its two user fields are overwritten for the reply.
        comment.replyUser = getCircleUser();
        comment.commentUser = mComment.commentUser;
        return comment;
    }

    public void setComment(Comment comment) {
        this.mComment = comment;
    }
}
