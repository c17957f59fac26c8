/*
 * A RecyclerView adapter that lists the comments under a topic, with everything read live from a
 * CommentInTopicListener: the context, the topic and its loaded comments. When the topic's
 * commentCount is larger than the number of comments loaded, one extra "..." row is added. Tapping
 * that row either opens TopicActivity or asks the listener to load more, depending on a
 * constructor flag. Tapping a comment reports a reply. A long press on the current user's own
 * comment opens a delete dialog, and a confirmed delete goes back to the listener.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.topic.TopicActivity;

import java.util.List;

public class CommentInTopicRecyclerAdapter
        extends RecyclerView.Adapter<CommentInTopicRecyclerAdapter.CommentInTopicViewHolder> {

    private CommentInTopicListener mCommentInTopicListener;
    /**
     * Chooses what the "..." row does: true opens TopicActivity for the topic, false calls
     * notifyReqComments.
     */
    private boolean isStartTopicActivity;

    public CommentInTopicRecyclerAdapter(boolean isStartTopicActivity,
            CommentInTopicListener commentInTopicListener) {
        this.isStartTopicActivity = isStartTopicActivity;
        setCommentInTopicListener(commentInTopicListener);
    }

    @Override
    public CommentInTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentInTopicViewHolder(LayoutInflater.from(
                mCommentInTopicListener.getContextEx())
                                                          .inflate(R.layout.recycler_item_comment_in_topic,
                                                                   parent, false));
    }

    @Override
    public void onBindViewHolder(CommentInTopicViewHolder holder, int position) {
        List<Comment> commentList = mCommentInTopicListener.getCommentList();
        // The extra "..." row lies past the end of the list, so it is bound with a null comment.
        Comment comment =
                position < commentList.size() ? commentList.get(position) : null;
        holder.bind(position, comment);
    }

    public void setCommentInTopicListener(CommentInTopicListener commentInTopicListener) {
        mCommentInTopicListener = commentInTopicListener;
    }

    /**
     * Adds one row when the server count is higher than what is loaded. For example, commentCount
     * "8" with 3 comments loaded gives 4 rows, and row 3 is the "..." row. commentCount must parse
     * as an integer, or Integer.valueOf throws NumberFormatException.
     */
    @Override
    public int getItemCount() {
        int adapterSize = mCommentInTopicListener.getCommentList().size();
        int topicSize = Integer.valueOf(mCommentInTopicListener.getTopic().commentCount);

        if (topicSize > adapterSize) {
            return adapterSize + 1;
        } else {
            return adapterSize;
        }
    }

    /**
     * Non-static so that it can reach the adapter's listener, flag and showDelDialog.
     */
    public class CommentInTopicViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image_comment)
        ImageView mCommentImage;
        @Bind(R.id.textview_comment)
        TextView mCommentText;

        public CommentInTopicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, Comment comment) {
            // The tag is what the click handlers read later, so each rebind changes which comment
            // a tap or long press acts on; for the "..." row it is null.
            itemView.setTag(comment);

            // The reply click listener is set first; on the "..." row it is then replaced by the
            // more-comments listener.
            initText(position);
            // Only the first row shows the comment image.
            if (position == 0) {
                mCommentImage.setVisibility(View.VISIBLE);
            } else {
                mCommentImage.setVisibility(View.GONE);
            }
            int adapterSize = mCommentInTopicListener.getCommentList().size();
            int topicSize = Integer.valueOf(mCommentInTopicListener.getTopic().commentCount);

            // This matches the extra row counted in getItemCount: the row whose position equals
            // the loaded count, but only while the topic reports more comments than are loaded.
            if (topicSize > adapterSize && position == adapterSize) {
                mCommentText.setText("...");
                mCommentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isStartTopicActivity) {
                            Intent intent =
                                    new Intent(mCommentInTopicListener.getContextEx(),
                                            TopicActivity.class);
                            intent.putExtra(
                                    "com.ixrovel.ddtc.circle.topic.TopicActivity.topic",
                                            mCommentInTopicListener.getTopic());
                            intent.putExtra(
                                    "com.ixrovel.ddtc.circle.topic.TopicActivity.user",
                                            mCommentInTopicListener.getTopic().user);
                            mCommentInTopicListener.getContextEx().startActivity(intent);
                        } else {
                            mCommentInTopicListener.notifyReqComments();
                        }
                    }
                });
            } else {
                // Any row other than the extra one has a non-null comment, because its position is
                // within the list.
                mCommentText.setText(comment.getCommentText());
            }
        }

        private void initText(final int position) {
            mCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the comment from the tag when the tap happens rather than capturing
                    // it, so a recycled row replies to the comment it shows now.
                    Comment comment = (Comment) itemView.getTag();
                    mCommentInTopicListener
                            .onReplyComment(mCommentInTopicListener.getTopic(),
                                            comment);
                }
            });
            mCommentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Comment comment = (Comment) itemView.getTag();
                    // The "..." row has no comment, so a long press there does nothing.
                    if (comment == null) {
                        return false;
                    }
                    DdtcApplication ddtcApplication =
                            (DdtcApplication) mCommentInTopicListener.getContextEx()
                                                                     .getApplicationContext();
                    // Offers deletion only when the application's current circle user wrote this
                    // comment, comparing the two circleUserId values. Either way the handler
                    // returns false, so the long press is not marked as consumed.
                    if (ddtcApplication.getCircleUser().circleUserId
                            .equals(comment.commentUser.circleUserId)) {

                        showDelDialog(position,comment);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The dialog is shown before its window is changed, and only then are the width and content
     * view set on that window. The width is 60% of the display, so a 1080-pixel-wide display gives
     * 648.
     */
    protected void showDelDialog(final int position, final Comment comment) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(mCommentInTopicListener.getContextEx());
        LayoutInflater inflater = LayoutInflater.from(mCommentInTopicListener.getContextEx());
        final View alertDialogView = inflater.inflate(R.layout.comment_delete_dialog, null);
        TextView tv_delete = (TextView) alertDialogView.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) alertDialogView.findViewById(R.id.tv_cancel);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager windowManager = (WindowManager) mCommentInTopicListener.getContextEx()
                                                                 .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.6);
        dialogWindow.setAttributes(params);
        dialogWindow.setContentView(alertDialogView);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the delete and then the dialog closes; this adapter
                // does not remove the comment itself.
                mCommentInTopicListener.onDeleteComment(mCommentInTopicListener.getTopic(), comment);
                dialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Supplies the adapter's data and receives its actions. getCommentList and getTopic are called
     * on every count and bind, so they must return the current data.
     */
    public interface CommentInTopicListener {
        public Context getContextEx();

        public Topic getTopic();

        public List<Comment> getCommentList();

        public void notifyReqComments();

        public void onReplyComment(Topic topic, Comment comment);
        public void onDeleteComment(Topic topic, Comment comment);
    }
}
