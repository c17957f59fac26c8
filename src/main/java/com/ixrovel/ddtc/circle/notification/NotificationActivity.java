/*
 * Shows an announcement's detail with its comments, and lets the user like it, comment on it or
 * reply to a comment. The NotificationTitle from the launching intent supplies the id for every
 * request. mNotificationDetail is filled from the server and read by the recycler adapter through
 * its listener. Each onResume fetches the detail and then the next page of comments. A successful
 * like refetches the detail, and a successful comment or reply first resets the input hint and
 * then refetches it. A comment is picked for a reply by tapping its row, and the hint returns to
 * plain comment mode after a reply, or when a large layout growth suggests the soft keyboard
 * closed.
 */
package com.ixrovel.ddtc.circle.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.NotificationDetail;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.request.CommentNotiReplyReq;
import com.ixrovel.ddtc.circle.request.CommentNotificationReq;
import com.ixrovel.ddtc.circle.request.LikeNotificationReq;
import com.ixrovel.ddtc.circle.request.QueryNotificationCommentReq;
import com.ixrovel.ddtc.circle.request.QueryNotificationDetailReq;
import com.ixrovel.ddtc.circle.response.CommentNotificationResp;
import com.ixrovel.ddtc.circle.response.LikeNotificationResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationCommentResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationDetailResp;
import com.ixrovel.ddtc.homepage.CommentEditLayout;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.ToastUtil;

/**
 * 公告详情页
 */
public class NotificationActivity extends BaseExActivity implements View.OnLayoutChangeListener{
	/**
	 * Intent extra key for the Serializable NotificationTitle; its notificationId goes into every
	 * request this screen sends.
	 */
	public static final String KEY_NOTIFICATION_TITLE = "com.ixrovel.ddtc.circle.notification.NotificationActivity.title";
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.layout_recycler)
	RecyclerView mRecyclerView;
	@Bind(R.id.layout_comment)
	CommentEditLayout mCommentEditLayout;


	@Bind(R.id.cl)
	CoordinatorLayout cl;


	private NotificationRecyclerAdapter mNotificationRecyclerAdapter;
	/**
	 * Null until the first detail response arrives. likeNotification and reqComments do nothing
	 * while it is null.
	 */
	private NotificationDetail mNotificationDetail;
	private NotificationTitle mNotificationTitle;
	/**
	 * The comment tapped last in the list; reply sends its commentId.
	 */
	private Comment comment;

	/**
	 * A third of the display height, set in initSoftInput and used as the layout-size jump that
	 * counts as the keyboard opening or closing.
	 */
	private int keyHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		// ButterKnife.bind has to run before the init methods below, because they all use the
		// bound views.
		initValues();
		ButterKnife.bind(this);
		initToolBar();
		initRecycler();
		initScroll();
		initCommentLayout();

		// Registers the layout listener last, after the views it reads have been bound.
		initSoftInput();
	}

	private void initValues() {
		mNotificationTitle = (NotificationTitle) getIntent().getSerializableExtra(KEY_NOTIFICATION_TITLE);
	}

	private void initToolBar() {
		mToolbar.setTitle("公告");
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initCommentLayout() {
		mCommentEditLayout.setCommentEditListener(new CommentEditLayout.CommentEditListener() {
			@Override
			public void onConfirmClick(String content) {
				comment(content);
			}

			@Override
			public void onReplyClick(String content) {
				reply(content);
			}

			@Override
			public void onLikeClick() {
				likeNotification();
			}
		});
		// The confirm control starts hidden, and comment and reply hide it again when they send.
		mCommentEditLayout.hideConfirm();
	}

	private void comment(String content) {
		mCommentEditLayout.hideConfirm();
		// Every request here follows the same pattern: it is built with the user's token, started
		// with get and a callback, and then sendLoadingMsg runs. The callback calls hideLoading
		// whichever way the request ends.
		CommentNotificationReq commentNotificationReq = new CommentNotificationReq(this,
				UserInfoModel.getInstance().getToken(this),
				content,
				mNotificationTitle.notificationId);

		commentNotificationReq.get(new IDataStatusChangedListener<CommentNotificationResp>() {
			@Override
			public void onDataStatusChanged(BaseRequest<CommentNotificationResp> data, CommentNotificationResp response, int dataStatus, Throwable errorInfo) {
				hideLoading();
				if (BaseResponse.isOk(response)) {
					// On success the whole detail and comment list are fetched again instead of
					// inserting the new comment locally.
					updateComment();
				} else {
					errProc(response);
				}
			}
		});

		sendLoadingMsg();
	}

	private void reply(String content) {
		mCommentEditLayout.hideConfirm();
		// Replies go to the comment stored by onItemClick, not to the notification itself.
		CommentNotiReplyReq req = new CommentNotiReplyReq(this, UserInfoModel.getInstance().getToken(this),
				content, comment.commentId);

		req.get(new IDataStatusChangedListener<CommentNotificationResp>() {
			@Override
			public void onDataStatusChanged(BaseRequest<CommentNotificationResp> data, CommentNotificationResp response,
											int dataStatus, Throwable errorInfo) {
				hideLoading();
				if (BaseResponse.isOk(response)) {
					updateComment();
				} else {
					errProc(response);
				}
			}
		});

		sendLoadingMsg();
	}

	private void likeNotification() {
		if (mNotificationDetail == null) {
			return;
		}
		// isLike comes from the server detail. When it is already true, only a toast is shown and
		// no request is sent.
		if (mNotificationDetail.notificationTitle.isLike) {
			ToastUtil.showToast(this, "您已点赞过");
		} else {

			LikeNotificationReq likeNotificationReq = new LikeNotificationReq(this, UserInfoModel.getInstance().getToken(this),
					mNotificationTitle.notificationId);

			likeNotificationReq.get(new IDataStatusChangedListener<LikeNotificationResp>() {
				@Override
				public void onDataStatusChanged(BaseRequest<LikeNotificationResp> data, LikeNotificationResp response, int dataStatus, Throwable errorInfo) {
					hideLoading();
					if (BaseResponse.isOk(response)) {
						// Refetching the detail updates isLike, so the like image is set and a
						// second tap only shows the toast.
						reqNotificationDetail();
					} else {
						errProc(response);
					}
				}
			});

			sendLoadingMsg();
		}
	}

	private void updateComment() {
		// Puts the input back in plain comment mode after a successful comment or reply.
		mCommentEditLayout.setHintText("评论：");
		reqNotificationDetail();
	}

	public void initRecycler() {
		mNotificationRecyclerAdapter = new NotificationRecyclerAdapter(new NotificationRecyclerAdapter.NotificationRecyclerListener() {

			@Override
			public Context getContextEx() {
				return NotificationActivity.this;
			}

			@Override
			public NotificationDetail getNotificationDetail() {
				return mNotificationDetail;
			}

			@Override
			public NotificationTitle getNotificationTitle() {
				return mNotificationTitle;
			}

			@Override
			public void onItemClick(Comment comment) {
				// Remembers the tapped comment for the next reply, then focuses the input and
				// switches the hint to reply mode.
				NotificationActivity.this.comment = comment;
				mCommentEditLayout.requestEditFocus(NotificationActivity.this);
				mCommentEditLayout.setHintText("回复评论：");
			}
		});
		LinearLayoutManager manager = new LinearLayoutManager(this);
		// Auto-measure lets the LinearLayoutManager size itself to its content.
		manager.setAutoMeasureEnabled(true);
		mRecyclerView.setLayoutManager(manager);

		mRecyclerView.setAdapter(mNotificationRecyclerAdapter);

	}

	private void initScroll () {
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Updated on every scroll step in onScrolled and read only when scrolling stops.
			private int mLastVisibleItem = 0;
			private int mFirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// load more comments once scrolling stops at the end of the list
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& mLastVisibleItem + 1 == mNotificationRecyclerAdapter.getItemCount()
						&& mFirstVisibleItem != 0) {
					reqComments();
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
				mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, including right after onCreate, so the detail
		// and comments are reloaded each time.
		reqNotificationDetail();
	}

	private void reqNotificationDetail() {
		QueryNotificationDetailReq queryNotificationDetailReq = new QueryNotificationDetailReq(this,
				UserInfoModel.getInstance().getToken(this),
				mNotificationTitle.notificationId);

		queryNotificationDetailReq.get(new IDataStatusChangedListener<QueryNotificationDetailResp>() {
			@Override
			public void onDataStatusChanged(BaseRequest<QueryNotificationDetailResp> data, QueryNotificationDetailResp response, int dataStatus, Throwable errorInfo) {
				hideLoading();
				if (BaseResponse.isOk(response)) {
					// Replaces the whole detail, so comments loaded earlier are dropped in favour
					// of the ones in this response before the next page is appended.
					mNotificationDetail = response.notificationDetail;

					// The like image is only ever set here, never cleared.
					if (mNotificationDetail.notificationTitle.isLike) {
						mCommentEditLayout.setLikeImageClicked();
					}
					reqComments();
				} else {
					errProc(response);
				}
			}
		});

		sendLoadingMsg();
	}

	private void reqComments() {
		if (mNotificationDetail != null
				&& mNotificationDetail.comments != null) {

			// page offset is the number of comments already loaded
			QueryNotificationCommentReq queryNotificationCommentReq = new QueryNotificationCommentReq(this,
					UserInfoModel.getInstance().getToken(this),
					mNotificationTitle.notificationId,
					String.valueOf(mNotificationDetail.comments.size()),
					String.valueOf(10));

			// For example, a detail holding 10 comments sends offset "10" with count "10", and the
			// returned comments are appended after the existing ones.
			queryNotificationCommentReq.get(new IDataStatusChangedListener<QueryNotificationCommentResp>() {
				@Override
				public void onDataStatusChanged(BaseRequest<QueryNotificationCommentResp> data, QueryNotificationCommentResp response, int dataStatus, Throwable errorInfo) {
					hideLoading();
					if (BaseResponse.isOk(response)) {
						mNotificationDetail.comments.addAll(response.comments);
						// The adapter reads mNotificationDetail through its listener, so a full
						// refresh is enough to show the appended rows.
						mNotificationRecyclerAdapter.notifyDataSetChanged();
					} else if (response != null && TextUtils.equals(response.errNo, "2202")) {
						// For error code 2202, the server's message is shown as a short toast and
						// the list is redrawn, instead of going through errProc.
						Toast.makeText(NotificationActivity.this, response.errMessage, Toast.LENGTH_SHORT).show();
						mNotificationRecyclerAdapter.notifyDataSetChanged();
					} else {
						errProc(response);
					}
				}
			});

			sendLoadingMsg();
		}
	}

	public void generateTest(){

	}

	/**
	 * Reports whether any user in likeUsers has the same circleUserId as the application's current
	 * CircleUser.
	 */
	private boolean checkUserIsLike () {
		DdtcApplication ddtcApplication = (DdtcApplication) getApplication();
		CircleUser circleUser = ddtcApplication.getCircleUser();
		for (CircleUser likeUser : mNotificationDetail.likeUsers) {
			if(likeUser.circleUserId.equals(circleUser.circleUserId)) {
				return true;
			}
		}
		return false;
	}


	private void initSoftInput () {
		int heightPixels = getWindowManager().getDefaultDisplay().getHeight();
		// For example, a 1920-pixel-high display gives a threshold of 640.
		keyHeight = heightPixels / 3;
		cl.addOnLayoutChangeListener(this);
	}


	@Override
	public void onLayoutChange ( View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom ) {
		// A root layout whose bottom edge shrinks by more than keyHeight means the keyboard
		// opened, and growth by more than keyHeight means it closed. Changes where either bottom
		// is 0 are ignored. For example, with a threshold of 640, a bottom going from 1100 to 1920
		// grows by 820 and resets the hint.
		if ( oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight) ) {
			// soft keyboard shown: nothing to do
		} else if ( oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight) ) {
			// soft keyboard hidden: back to plain comment mode
			mCommentEditLayout.setHintText("评论：");
		}
	}
}
