/*
 * Shows one notice's detail in a list: one or two head rows, then one row per loaded comment.
 * Every count, type and bind reads the detail afresh from the listener, and the count is 0 while
 * that detail is null. The title's type string decides the head: a webview notice has a title row
 * plus a WebView row, and any other type has one head row. View types are NotificationType
 * ordinals, which onCreateViewHolder maps back to holders. Head rows get the one-argument bind;
 * comment rows get the comment and its index among the comments.
 */
package com.ixrovel.ddtc.circle.notification;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.NotificationDetail;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.entity.NotificationTitle.NotificationType;

/**
 * A notice's rows: its head (a textimage notice's title, counts and content blocks; any other
 * notice's counts), the web page of a webview notice, then one row per loaded comment. Nothing
 * shows until the listener holds the notice's detail.
 */
public class NotificationRecyclerAdapter extends RecyclerView.Adapter<BaseNotificationViewHolder> {

    /**
     * Supplies the detail, the Context for inflating, and the click handling; it is passed on to
     * every holder this adapter creates.
     */
    private NotificationRecyclerListener mNotificationRecyclerListener;

    public NotificationRecyclerAdapter(NotificationRecyclerListener notificationRecyclerListener) {
        mNotificationRecyclerListener = notificationRecyclerListener;
    }

    /**
     * Needs a non-null detail, so it is only safe once getItemCount has returned more than 0.
     */
    private NotificationTitle getTitle() {
        return mNotificationRecyclerListener.getNotificationDetail().notificationTitle;
    }

    /** The rows before the comments. */
    private int getHeadCount() {
        // Example: type "webview" gives 2 head rows (title at 0, page at 1), so comments start at
        // 2; any other type gives 1, and comments start at 1.
        return TextUtils.equals(getTitle().type, NotificationType.webview.toString()) ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        NotificationDetail detail = mNotificationRecyclerListener.getNotificationDetail();
        // Example: a webview notice with 3 comments gives 2 + 3 = 5 rows.
        return detail == null ? 0 : getHeadCount() + detail.comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // The textimage holder is used only for a textimage notice; every other type, webview
            // included, gets the web-title holder at position 0.
            return TextUtils.equals(getTitle().type, NotificationType.textimage.toString())
                    ? NotificationType.textimage.ordinal() : NotificationType.webtitle.ordinal();
        }
        // For a webview notice only position 1 passes this check; with one head row, every
        // position from 1 on is a comment.
        return position < getHeadCount() ? NotificationType.webview.ordinal() : NotificationType.comments.ordinal();
    }

    @Override
    public BaseNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mNotificationRecyclerListener.getContextEx());
        if (viewType == NotificationType.textimage.ordinal()) {
            return new TextImageNotificationViewHolder(inflater.inflate(
                    R.layout.recycler_item_notification_textimage, parent, false), mNotificationRecyclerListener);
        } else if (viewType == NotificationType.webtitle.ordinal()) {
            return new WebTitleNotificationViewHolder(inflater.inflate(
                    R.layout.recycler_item_notification_webtitle, parent, false), mNotificationRecyclerListener);
        } else if (viewType == NotificationType.webview.ordinal()) {
            // The WebView is built in code rather than inflated; it fills the width and wraps its
            // height inside the list.
            WebView webView = new WebView(mNotificationRecyclerListener.getContextEx());
            webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new WebViewHolder(webView, mNotificationRecyclerListener);
        }
        return new CommentViewHolder(inflater.inflate(R.layout.recycler_item_comment_in_topic, parent, false),
                mNotificationRecyclerListener);
    }

    @Override
    public void onBindViewHolder(BaseNotificationViewHolder holder, int position) {
        NotificationDetail detail = mNotificationRecyclerListener.getNotificationDetail();
        int head = getHeadCount();
        if (position < head) {
            holder.bind(detail);
        } else {
            // The comment index is the position minus the head rows. Example: in a webview notice,
            // position 2 binds comment 0, which is the one that shows the comment icon.
            holder.bind(detail, detail.comments.get(position - head), position - head);
        }
    }

    /** The web page of a webview notice. */
    static class WebViewHolder extends BaseNotificationViewHolder {

        WebViewHolder(WebView webView, NotificationViewHolderListener listener) {
            super(webView, listener);
        }

        @Override
        public void bind(NotificationDetail detail) {
            ((WebView) itemView).loadUrl(detail.webUrl);
        }
    }

    /** One comment; a tap asks to reply to it. */
    static class CommentViewHolder extends BaseNotificationViewHolder {

        private ImageView mCommentImage;
        private TextView mCommentText;

        CommentViewHolder(View itemView, NotificationViewHolderListener listener) {
            super(itemView, listener);
            mCommentImage = (ImageView) itemView.findViewById(R.id.image_comment);
            mCommentText = (TextView) itemView.findViewById(R.id.textview_comment);
        }

        @Override
        public void bind(NotificationDetail detail, final Comment comment, int position) {
            // Only the first comment shows the comment icon.
            mCommentImage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            mCommentText.setText(comment.getCommentText());
            // Holders are recycled, so the click listener is set again on each bind to capture the
            // comment now shown.
            mCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotificationRecyclerListener.onItemClick(comment);
                }
            });
        }
    }

    public interface NotificationRecyclerListener extends BaseNotificationViewHolder.NotificationViewHolderListener {
        NotificationDetail getNotificationDetail();

        NotificationTitle getNotificationTitle();
    }
}
