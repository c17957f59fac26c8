/*
 * Displays one notification item: a header with title, time, company and read, comment and like
 * counts, above a nested list of the notification's content entries. The constructor binds the
 * views and builds the nested adapter once. bind stores the current NotificationDetail as the item
 * view's tag, fills the header, then refreshes the adapter. The adapter pulls its data through a
 * listener that reads that tag on demand, so the nested list follows whichever detail was passed
 * to bind last.
 */
package com.ixrovel.ddtc.circle.notification;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.NotificationContent;
import com.ixrovel.ddtc.circle.entity.NotificationDetail;
import com.ixrovel.ddtc.util.DateUtil;

import java.util.List;

/**
 * 详细类视图
 */
public class TextImageNotificationViewHolder extends BaseNotificationViewHolder {

  @Bind(R.id.text_title) TextView        mTitleText;
  @Bind(R.id.tv_time)    TextView        mTimeText;
  @Bind(R.id.tv_company) TextView        mCompanyText;
  @Bind(R.id.tv_read)    TextView        mReadText;
  @Bind(R.id.tv_comment) TextView        mCommentText;
  @Bind(R.id.tv_like)    TextView        mLikeText;
  @Bind(R.id.layout_recycler) RecyclerView   mRecyclerView;
  /**
   * Created once per holder in initRecycler and reused for every detail this holder is bound to.
   */
  private ContentRecyclerAdapter mContentRecyclerAdapter;

  public TextImageNotificationViewHolder(View itemView, NotificationViewHolderListener listener) {
    super(itemView, listener);
    // Must run before initRecycler, which calls methods on mRecyclerView.
    ButterKnife.bind(this, itemView);

    initRecycler();
  }

  @Override
  public void bind(NotificationDetail detail) {
    super.bind(detail);
    // The tag is the only link between the bound detail and the adapter's getContentList, so it
    // must be set before initTitles calls notifyDataSetChanged.
    itemView.setTag(detail);

    initTitles(detail);
  }


  /**
   * 头部信息
   *
   * 创建时间
   * 阅读数量
   * 评论数量
   * 赞数量
   * 标题
   * 公司名字
   * @param notification
   */
  private void initTitles(NotificationDetail notification) {
    String time = notification.notificationTitle.createTime;
    mTimeText.setText(DateUtil.format2ChinaDate(time));
    // A null count is shown as "0"; any other value is shown as the string it is.
    mReadText.setText(notification.browseCount == null ? "0" : notification.browseCount);
    mCommentText.setText(notification.commentCount == null ? "0" : notification.commentCount);
    mLikeText.setText(notification.likeCount == null ? "0" : notification.likeCount);
    mTitleText.setText(notification.notificationTitle.title);
    // notificationTitle and its user are dereferenced without checks, so both must be non-null for
    // this method to finish.
    mCompanyText.setText(notification.notificationTitle.user.nickname);

    // The adapter holds no copy of the contents; this call makes it read the list again through
    // the tag set in bind.
    mContentRecyclerAdapter.notifyDataSetChanged();
  }

  // 初始化 recycler view
  private void initRecycler() {

    mContentRecyclerAdapter = new ContentRecyclerAdapter(new ContentRecyclerAdapter.ContentRecyclerListener() {

      @Override
      public Context getContextEx() {
        // Asks the base class's listener each time rather than keeping a Context in the adapter.
        return getNotificationRecyclerListener().getContextEx();
      }

      @Override
      public List<NotificationContent> getContentList() {
        // Relies on bind having already tagged itemView. The list returned is the contents field
        // of that detail itself.
        NotificationDetail notification = (NotificationDetail) itemView.getTag();
        return notification.contents;
      }

    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(getNotificationRecyclerListener().getContextEx());
    // Lets the nested RecyclerView size itself to its items while it sits inside another list's
    // row.
    layoutManager.setAutoMeasureEnabled(true);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mContentRecyclerAdapter);
  }

}
