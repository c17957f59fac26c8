/*
 * A bottom-sheet dialog for writing a comment on one topic. A tap on confirm with non-empty text
 * posts the comment. On success the sheet is dismissed and the topic is fetched again, and the
 * listener receives that fresh topic. Any failed response goes to the host activity's errProc.
 * setTopic must be called before confirm is tapped, and a listener must be set before the refresh
 * finishes, because both are read without null checks.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.request.CommentTopicRequest;
import com.ixrovel.ddtc.circle.request.RefreshTopicDetailRequest;
import com.ixrovel.ddtc.circle.response.CommentTopicResponse;
import com.ixrovel.ddtc.circle.response.RefreshTopicDetailResponse;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

public class CommentEditFragment extends BottomSheetDialogFragment {

    @Bind(R.id.edit_comment)
    EditText mCommentEdit;
    @Bind(R.id.button_like)
    ImageButton mLikeImage;
    @Bind(R.id.button_confirm)
    TextView mConfirmBtn;
    /**
     * Gets the refreshed topic after a comment has been posted; it is read without a null check.
     */
    private CommentEditFragmentListener mCommentEditFragmentListener;
    /**
     * The topic being commented on; its topicId is used by both the post request and the refresh
     * request.
     */
    private Topic mTopic;
    private CircleUser mCircleUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_comment_edit, container, false);
        // The @Bind fields are filled here, so initConfirmBtn has to come after this call.
        ButterKnife.bind(this, view);

        initConfirmBtn();

        return view;
    }

    protected void initConfirmBtn() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mCommentEdit.getText().toString();
                // Only an empty string is skipped; whitespace-only text such as " " is not empty
                // and is still sent.
                if (!TextUtils.isEmpty(text)) {
                    comment(text);
                }
            }
        });
    }

    protected void comment(String text) {
        CommentTopicRequest req = new CommentTopicRequest(getActivity(),
                                                          UserInfoModel.getInstance()
                                                                       .getToken(getActivity()),
                                                          text, mTopic.topicId);

        req.get(new IDataStatusChangedListener<CommentTopicResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<CommentTopicResponse> request,
                                            CommentTopicResponse response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {

                    // The sheet is dismissed before the refresh starts; the topic reaches the
                    // caller only once the second request succeeds.
                    dismiss();
                    refreshTopicDetail();
                } else {
                    errorProc(response);
                }
            }
        });
    }

    /**
     * Fetches the whole topic again by topicId, so the listener gets the server's version rather
     * than a topic edited on the device.
     */
    protected void refreshTopicDetail() {
        RefreshTopicDetailRequest req =
                new RefreshTopicDetailRequest(getActivity(),
                                              UserInfoModel.getInstance().getToken(getActivity()),
                                              mTopic.topicId);
        req.get(new IDataStatusChangedListener<RefreshTopicDetailResponse>() {
            @Override
            public void onDataStatusChanged(
                    BaseRequest<RefreshTopicDetailResponse> request,
                    RefreshTopicDetailResponse response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {
                    mCommentEditFragmentListener.onCommentSuccess(response.topic);
                } else {
                    errorProc(response);
                }
            }
        });
    }

    /**
     * Hands the error to the host only if the host is a BaseExActivity. A ClassCastException, or a
     * failure when the fragment is no longer attached, is caught and ignored, so the error then
     * goes unreported.
     */
    protected void errorProc(BaseResponse resp) {
        try {
            BaseExActivity activity = (BaseExActivity)getActivity();
            activity.errProc(resp);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * Builds a Comment on the device from the current text and the user passed to setCircleUser;
     * this does not touch mTopic's comment list.
     */
    protected Comment addNewComment() {
        Comment comment = new Comment();
        comment.topicId = mTopic.topicId;
        comment.commentUser = mCircleUser;
        comment.text = mCommentEdit.getText().toString();
        return comment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested first so that the keyboard, shown later, targets the comment box.
        mCommentEdit.requestFocus();
        // The Handler is made on the main thread during onResume, so the posted task runs later on
        // that thread's message queue, after the current resume work is done.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager imm =
                                (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system
                        // may still decide not to show it.
                        imm.showSoftInput(mCommentEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
    }

    public void setTopic(Topic topic) {
        mTopic = topic;
    }

    /**
     * Adds straight to the topic's own comment list, so it needs setTopic first.
     */
    public void addNewCommentToTopic(Comment comment) {

        mTopic.comments.add(comment);
    }

    public Topic getTopic() {
        return mTopic;
    }

    public void setCommentEditFragmentListener(
            CommentEditFragmentListener commentEditFragmentListener) {
        mCommentEditFragmentListener = commentEditFragmentListener;
    }

    public CommentEditFragmentListener getCommentEditFragmentListener() {
        return mCommentEditFragmentListener;
    }

    public void setCircleUser(CircleUser circleUser) {
        mCircleUser = circleUser;
    }

    public CircleUser getCircleUser() {
        return mCircleUser;
    }

    /**
     * Receives the topic as the server returns it after a successful comment.
     */
    public interface CommentEditFragmentListener {
        public void onCommentSuccess(Topic topic);
    }
}
