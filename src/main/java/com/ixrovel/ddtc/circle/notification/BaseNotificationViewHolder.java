/*
 * Describes two contracts for the notification screen's RecyclerView rows: a base view holder that
 * keeps a NotificationViewHolderListener, and that listener, which is how a row reports a tapped
 * Comment and gets a Context. The holder's two bind overloads are empty here.
 */
package com.ixrovel.ddtc.circle.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.NotificationDetail;

public class BaseNotificationViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once by the constructor through the setter; it can be swapped later with
     * setNotificationRecyclerListener.
     */
    protected NotificationViewHolderListener mNotificationRecyclerListener;

    public BaseNotificationViewHolder(View itemView, NotificationViewHolderListener notificationRecyclerListener) {
        super(itemView);
        setNotificationRecyclerListener(notificationRecyclerListener);
    }

    /**
     * Empty in this class, so calling it on a plain instance leaves the row view unchanged.
     */
    public void bind(NotificationDetail notificationDetail) {

    }

    /**
     * Empty in this class as well; it takes the comment and adapter position in addition to the
     * notification detail.
     */
    public void bind(final NotificationDetail notificationDetail, final Comment comment, final int position) {

    }

    public NotificationViewHolderListener getNotificationRecyclerListener() {
        return mNotificationRecyclerListener;
    }

    public void setNotificationRecyclerListener(NotificationViewHolderListener notificationRecyclerListener) {
        mNotificationRecyclerListener = notificationRecyclerListener;

    }

    public interface NotificationViewHolderListener {
        void onItemClick(Comment comment);

        Context getContextEx();
    }
}
