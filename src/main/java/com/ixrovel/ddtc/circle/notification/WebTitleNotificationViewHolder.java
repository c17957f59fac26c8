/*
 * Shows only the header of a notification: time, company and read, comment and like counts. The
 * constructor binds the views. bind passes the detail to the base class, stores it as the item
 * view's tag, then copies its fields into the text views. Unlike the text-and-image holder, it has
 * no title view and no nested list.
 */
package com.ixrovel.ddtc.circle.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.NotificationDetail;
import com.ixrovel.ddtc.util.DateUtil;

/**
 * 初始类型的 view holder，只显示头部信息
 */
public class WebTitleNotificationViewHolder extends BaseNotificationViewHolder {

  @Bind(R.id.tv_time)    TextView        mTimeText;
  @Bind(R.id.tv_company) TextView        mCompanyText;
  @Bind(R.id.tv_read)    TextView        mReadText;
  @Bind(R.id.tv_comment) TextView        mCommentText;
  @Bind(R.id.tv_like)    TextView        mLikeText;

  public WebTitleNotificationViewHolder(View itemView, NotificationViewHolderListener listener) {
    super(itemView, listener);
    ButterKnife.bind(this, itemView);
  }


  @Override
  public void bind(NotificationDetail notification) {
    super.bind(notification);
    // Keeps the bound detail reachable from the item view; nothing in this class reads the tag
    // back.
    itemView.setTag(notification);

    initTitles(notification);
  }

  /**
   * 头部信息
   *
   * 创建时间
   * 阅读数量
   * 评论数量
   * 赞数量
   * 公司名字
   * @param notification
   */
  private void initTitles(NotificationDetail notification) {
    String time = notification.notificationTitle.createTime;
    mTimeText.setText(DateUtil.format2ChinaDate(time));
    // Null counts appear as "0"; all other values are shown as given.
    mReadText.setText(notification.browseCount == null ? "0" : notification.browseCount);
    mCommentText.setText(notification.commentCount == null ? "0" : notification.commentCount);
    mLikeText.setText(notification.likeCount == null ? "0" : notification.likeCount);
    // notificationTitle and its user must both be non-null, because they are dereferenced here and
    // when reading createTime.
    mCompanyText.setText(notification.notificationTitle.user.nickname);

  }
}
