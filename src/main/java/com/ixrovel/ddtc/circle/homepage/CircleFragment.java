/*
 * Shows the neighbour-circle feed: a toolbar whose menu opens the news screen, a swipe-to-refresh
 * list of topics fed from a CircleModel, and a button that opens topic creation. onResume fetches
 * the circle user, notification titles, topics and the new-info flag, skipping whatever is already
 * cached. Swiping clears and refetches, and scrolling to the end asks for more. Row callbacks from
 * TopicRecyclerAdapter open topics, comment dialogs and user topic lists, or send like, dislike
 * and delete requests whose success reloads that one topic into the model list by adapter
 * position.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.request.DeleteCommentReq;
import com.ixrovel.ddtc.circle.request.DeleteTopicRequest;
import com.ixrovel.ddtc.circle.request.DisLikeTopicRequest;
import com.ixrovel.ddtc.circle.request.LikeTopicRequest;
import com.ixrovel.ddtc.circle.request.RefreshTopicDetailRequest;
import com.ixrovel.ddtc.circle.response.DeleteCommentResp;
import com.ixrovel.ddtc.circle.response.DeleteTopicResp;
import com.ixrovel.ddtc.circle.response.DisLikeTopicResp;
import com.ixrovel.ddtc.circle.response.HasFreshInfoResp;
import com.ixrovel.ddtc.circle.response.LikeTopicResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationTitlesResp;
import com.ixrovel.ddtc.circle.response.QueryTopicsResp;
import com.ixrovel.ddtc.circle.response.RefreshCircleUserResp;
import com.ixrovel.ddtc.circle.response.RefreshTopicDetailResponse;
import com.ixrovel.ddtc.circle.topic.CreateTopicActivity;
import com.ixrovel.ddtc.circle.topic.TopicActivity;
import com.ixrovel.ddtc.circle.topicnews.TopicNewsActivity;
import com.ixrovel.ddtc.circle.usertopic.MyTopicsActivity;
import com.ixrovel.ddtc.circle.usertopic.OtherTopicsActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every widget field, the model and the adapter are set in onCreateView, so onActivityResult and
 * onResume rely on the view having been created first.
 */
public class CircleFragment extends BaseExFragment {

    // cannot be private becaue of butterknife
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.fab)
    FloatingActionButton mCreateTopicBtn;

    @Bind(R.id.layout_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.layout_recycler)
    RecyclerView mRecyclerView;

    /**
     * Holds the cached topic list, notification titles and circle user that the adapter reads back
     * through its listener, so clearing it is how the feed is emptied.
     */
    private CircleModel mCircleModel;
    private TopicRecyclerAdapter mTopicRecyclerAdapter;

    private CircleFragmentListener mCircleFragmentListener;

    /**
     * Callback a host can register through setCircleFragmentListener for a topic and comment pair.
     */
    public interface CircleFragmentListener {
        void onComment(Topic topic, Comment comment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in options-menu callbacks; the circle menu itself is
        // inflated straight onto the toolbar in initToolBar.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        // Binding must come before the init calls below, since each of them dereferences a bound
        // widget.
        ButterKnife.bind(this, view);

        // The model is created before the adapter because the adapter's listener reads topics and
        // titles from it.
        initCircleModel();
        initToolBar();
        initRecycler();// scroll down to get more content
        initSwipe();
        initCreateTopic();

        return view;
    }

    private void initCircleModel() {
        // The model gets its context and token through this listener at call time, so both follow
        // the activity the fragment is attached to then; getActivity() is null while detached.
        mCircleModel = new CircleModel(new CircleModel.CircleModeListener() {
            @Override
            public Context getContextEx() {
                return getActivity();
            }

            @Override
            public String getToken() {
                return UserInfoModel.getInstance().getToken(getActivity());
            }
        });
    }

    private void initToolBar() {
        mToolbar.setTitle("邻居圈");
        mToolbar.inflateMenu(R.menu.menu_circle);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Every menu item leads to the news screen; returning false leaves the click
                // unconsumed.
                gotoCircleNews();
                return false;
            }
        });
    }

    private void gotoCircleNews() {
        Intent intent = new Intent(getActivity(), TopicNewsActivity.class);
        // Code 100 makes onActivityResult reset the first menu item to the no-new-info icon once
        // the news screen closes.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            mToolbar.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_fresh_info_normal));
        }

        // Returning from a topic (200), own topics (300) or another user's topics (400) empties
        // the cached list; onResume runs next, and reqTopics(false) sees the empty list and
        // refetches, so changes made on those screens show up.
        if (requestCode == 200 || requestCode == 300 || requestCode == 400) {
            mCircleModel.getTopicList().clear();
        }
    }

    private void initRecycler() {
        mTopicRecyclerAdapter = new TopicRecyclerAdapter(getTopicRecyclerAdapterListener());

        // The scroll listener only reads the layout manager inside onScrolled, so attaching it
        // before the layout manager is set is harmless.
        initTopicsScorll();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mTopicRecyclerAdapter);
    }

    private TopicRecyclerAdapter.TopicRecyclerAdapterListener getTopicRecyclerAdapterListener() {
        return new TopicRecyclerAdapter.TopicRecyclerAdapterListener() {
            @Override
            public Context getContextEx() {
                return getActivity();
            }

            @Override
            public List<Topic> getTopicList() {
                return mCircleModel.getTopicList();
            }

            @Override
            public void onTopicSelect(Topic topic) {
                gotoTopic(topic);
            }

            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }

            @Override
            public List<NotificationTitle> getNotificationTitles() {
                return mCircleModel.getNotificationTitleList();
            }

            @Override
            public void onCommentEdit(int position, Topic topic, Comment comment, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> currentCommentHolder) {
                // Only the latest clicked row is remembered, held weakly so a recycled or
                // destroyed holder can still be collected.
                mCurrentCommentHolder = currentCommentHolder;
                comment(position, topic, comment);
            }

            @Override
            public void onLikeClick(int position, Topic topic, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> currentTopicView) {
                mCurrentCommentHolder = currentTopicView;
                likeTopic(position, topic);
            }

            @Override
            public void onDisLikeClick(int position, Topic topic, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> currentTopicView) {
                mCurrentCommentHolder = currentTopicView;
                dislikeTopic(position, topic);
            }

            @Override
            public void onDeleteTopic(Topic topic) {

            }

            @Override
            public void onDeleteComment(int position, Topic topic, Comment comment) {
                deleteComment(position, topic, comment);
            }

            @Override
            public void gotoMineTopics() {
                gotoTopicList(null);
            }

            @Override
            public void gotoOtherTopics(CircleUser user) {
                gotoTopicList(user);
            }

            @Override
            public void notifyReqComments() {

            }

        };
    }

    private WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> mCurrentCommentHolder;

    private void initTopicsScorll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions cached by onScrolled for the idle check; both start at 0, so no load-more
            // fires before the first scroll.
            private int mLastVisibleItem = 0;
            private int mFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动到底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisibleItem + 1 == mTopicRecyclerAdapter.getItemCount()
                        && mFirstVisibleItem != 0) {
                    reqTopics(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //通过LayoutManager找到当前显示的最后的item的position
                //通过LayoutManager找到当前显示的第一个item的position
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Set only by a swipe refresh so the topic reply handlers know to stop the spinner and reset
     * the flag; scroll and resume loads leave it false.
     */
    private boolean mIsSwipe = false;

    private void initSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsSwipe = true;
                // Clearing and redrawing first empties the list on screen at once; the forced
                // request then refills it.
                mCircleModel.clearTopics();
                mTopicRecyclerAdapter.notifyDataSetChanged();
                reqTopics(true); //去服务器重新请求数据
            }
        });
    }

    private void gotoTopic(Topic topic) {
        Intent intent = new Intent(getActivity(), TopicActivity.class);
        // The topic and the current circle user travel as extras; code 200 makes the list reload
        // on return.
        intent.putExtra("com.ixrovel.ddtc.circle.topic.TopicActivity.topic", topic);
        intent.putExtra("com.ixrovel.ddtc.circle.topic.TopicActivity.user", mCircleModel.getCircleUser());
        startActivityForResult(intent, 200);
    }

    private void comment(final int position, final Topic topic, Comment comment) {
        // A null comment means a new comment on the topic, which needs the circle user; a non-null
        // one opens a reply to that comment instead. Both dialogs hand the updated topic to
        // updateComment at the clicked position.
        if (comment == null) {
            CommentEditFragment dlg = new CommentEditFragment();
            dlg.setTopic(topic);
            dlg.setCircleUser(mCircleModel.getCircleUser());
            dlg.setCommentEditFragmentListener(new CommentEditFragment.CommentEditFragmentListener() {
                @Override
                public void onCommentSuccess(Topic topicComment) {
                    updateComment(position,topicComment);
                }
            });
            dlg.show(getChildFragmentManager(), dlg.getClass().toString());

        } else {
            ReplyCommentEditFragment dlg = new ReplyCommentEditFragment();
            dlg.setTopic(topic);
            dlg.setComment(comment);
            dlg.setCommentEditFragmentListener(new CommentEditFragment.CommentEditFragmentListener() {
                @Override
                public void onCommentSuccess(Topic topicComment) {
                    updateComment(position,topicComment);
                }
            });
            dlg.show(getChildFragmentManager(), dlg.getClass().toString());
        }
    }
    /**
     * Adapter positions sit one above topic indices, so position 3 replaces topic index 2, and
     * position must be at least 1. A null topic leaves the list as is but still redraws the row.
     */
    public void updateComment(int position, Topic topic) {
        if (topic != null) {
            mCircleModel.getTopicList().remove(position-1);
            mCircleModel.getTopicList().add(position-1,topic);
        }
        mTopicRecyclerAdapter.notifyItemChanged(position);
    }
    public void refreshComment(int position, Topic topic) {
        // Ignores the topic and only redraws the row at position.
        mTopicRecyclerAdapter.notifyItemChanged(position);
    }

    private void likeTopic(final int position, final Topic topic) {
        // Sends the like with the stored token and topic id; success refetches just this topic
        // rather than the whole feed, and any other reply goes to the default error handling.
        LikeTopicRequest req = new LikeTopicRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), topic.topicId);
        req.get(new IDataStatusChangedListener<LikeTopicResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LikeTopicResp> source, LikeTopicResp data, int status, Throwable error) {
                if (BaseResponse.isOk(data)) {
                    refreshTopicDetail(position, topic);
                } else {
                    onDefaultErrorProc(data);
                }
            }
        });
    }

    private void dislikeTopic(final int position, final Topic topic) {
        // Same request-then-refetch flow as likeTopic, with the dislike request.
        DisLikeTopicRequest req = new DisLikeTopicRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), topic.topicId);
        req.get(new IDataStatusChangedListener<DisLikeTopicResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<DisLikeTopicResp> source, DisLikeTopicResp data, int status, Throwable error) {
                if (BaseResponse.isOk(data)) {
                    refreshTopicDetail(position, topic);
                } else {
                    onDefaultErrorProc(data);
                }
            }
        });
    }

    private void deleteTopic(final int position, final Topic topic) {
        // Same request-then-refetch flow as likeTopic, keyed by the topic id.
        DeleteTopicRequest req = new DeleteTopicRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), topic.topicId);
        req.get(new IDataStatusChangedListener<DeleteTopicResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<DeleteTopicResp> source, DeleteTopicResp data, int status, Throwable error) {
                if (BaseResponse.isOk(data)) {
                    refreshTopicDetail(position, topic);
                } else {
                    onDefaultErrorProc(data);
                }
            }
        });
    }

    private void deleteComment(final int position, final Topic topic, Comment comment) {
        // Deletion is sent only when the comment's author id equals the current circle user's id;
        // a missing author, no cached user or another author's comment does nothing, and a failed
        // reply is dropped without a message.
        if (comment.commentUser != null && mCircleModel.getCircleUser() != null
                && TextUtils.equals(comment.commentUser.circleUserId, mCircleModel.getCircleUser().circleUserId)) {
            DeleteCommentReq req = new DeleteCommentReq(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), comment.commentId);
            req.get(new IDataStatusChangedListener<DeleteCommentResp>() {
                @Override
                public void onDataStatusChanged(BaseRequest<DeleteCommentResp> source, DeleteCommentResp data, int status, Throwable error) {
                    if (BaseResponse.isOk(data)) {
                        refreshTopicDetail(position, topic);
                    }
                }
            });
        }
    }

    /**
     * Fetches one topic by id and swaps it in through updateComment, so like, dislike and delete
     * changes all redraw through the same path; on failure a toast says updating the liking users
     * failed.
     */
    protected void refreshTopicDetail(final int position, final Topic topic) {
        RefreshTopicDetailRequest req = new RefreshTopicDetailRequest(getActivity(), UserInfoModel.getInstance().getToken(getActivity()), topic.topicId);
        req.get(new IDataStatusChangedListener<RefreshTopicDetailResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RefreshTopicDetailResponse> source, RefreshTopicDetailResponse data, int status, Throwable error) {
                if (BaseResponse.isOk(data)) {
                    updateComment(position, data.topic);
                } else {
                    ToastUtil.showToast(getActivity(), "更新点赞用户失败");
                }
            }
        });
    }

    private void initCreateTopic() {
        mCreateTopicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTopic();
            }
        });
    }

    void createTopic() {
        Intent intent = new Intent(getActivity(), CreateTopicActivity.class);
        // Started without a result code, so coming back from topic creation does not clear the
        // list; onResume then requests only if the list is empty or flagged for refresh.
        startActivity(intent);
    }

    private void gotoTopicList(CircleUser user) {
        // A null user means the current user's own topics (code 300); otherwise the given user's
        // topics (code 400). Both codes clear the list on return.
        if (user == null) {
            Intent intent = new Intent(getActivity(), MyTopicsActivity.class);
            intent.putExtra("com.ixrovel.ddtc.circle.usertopic.UserTopicActivity.user", mCircleModel.getCircleUser());
            startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(getActivity(), OtherTopicsActivity.class);
            intent.putExtra("com.ixrovel.ddtc.circle.usertopic.UserTopicActivity.user", user);
            startActivityForResult(intent, 400);
        }
    }

    public void setCircleFragmentListener(CircleFragmentListener circleFragmentListener) {
        mCircleFragmentListener = circleFragmentListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the circle user only when none is cached, titles and topics only
        // when their lists are empty or topics are flagged for refresh, and the new-info check
        // always.
        reqCircleUser();
        reqNotificationTitles(false);
        reqTopics(false);
        reqHasFreshInfo();
    }

    private void reqCircleUser() {
        if (mCircleModel.getCircleUser() == null) {
            mCircleModel.reqCircleUser(new CircleModel.ReqCircleUserListener() {
                @Override
                public void onSuccess(RefreshCircleUserResp resp) {
                    // canCreateTopic is a string: parseBoolean is true only for "true" in any
                    // letter case, so null or any other value hides the button, and INVISIBLE
                    // keeps its space in the layout.
                    if (Boolean.parseBoolean(resp.canCreateTopic)) {
                        mCreateTopicBtn.setVisibility(View.VISIBLE);
                    } else {
                        mCreateTopicBtn.setVisibility(View.INVISIBLE);
                    }
                    // The catch swallows any failure in this block, for example getActivity()
                    // being null when the reply arrives after the fragment detached, which skips
                    // storing the user and updating the avatar.
                    try {
                        DdtcApplication application = (DdtcApplication) getActivity().getApplication();
                        if (resp.user != null) {
                            application.setCircleUser(resp.user);
                        }
                        updateCircleUser();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(BaseResponse errorResponse) {
                    onDefaultErrorProc(errorResponse);
                }
            });
        }
    }

    private void reqHasFreshInfo() {
        mCircleModel.reqHasFreshInfo(new CircleModel.ReqHasFreshInfoListener() {
            @Override
            public void onSuccess(HasFreshInfoResp resp) {
                try {
                    // The first menu item carries the news icon; the catch absorbs a reply that
                    // lands after the fragment has left its activity.
                    if (resp.hasNew) {
                        mToolbar.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_fresh_info_has));
                    } else {
                        mToolbar.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.icon_fresh_info_normal));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                onDefaultErrorProc(errorResponse);
            }
        });
    }

    private void updateCircleUser() {
        // Reads the avatar of the model's circle user, so it expects that user to be set.
        mTopicRecyclerAdapter.updateUserAvatar(mCircleModel.getCircleUser().avatar);
    }

    private void reqTopics(boolean bForce) {
        // A refresh flag kept by the model overrides the cache: when set, the list is cleared and
        // the flag reset, and the now-empty list forces a request below. With 20 cached topics,
        // the flag unset and bForce false, nothing is sent.
        boolean needRefreshTopic = mCircleModel.isNeedRefreshTopics(getActivity());
        if (needRefreshTopic) {
            mCircleModel.clearTopics();
            mCircleModel.setNeedRefreshTopics(getActivity(), false);
        }

        List<Topic> topicList = mCircleModel.getTopicList();

        if (bForce || topicList.isEmpty()) {
            mCircleModel.reqTopicList(
                    getReqTopicListListener()
            );

            // Shows the loading indicator that both reply handlers hide.
            sendLoadingMsg();
        }
    }

    private void reqNotificationTitles(boolean bForce) {
        List<NotificationTitle> notificationTitleList = mCircleModel.getNotificationTitleList();

        // onResume always passes false, so titles are fetched only while the list is empty.
        if (bForce || notificationTitleList.isEmpty()) {
            mCircleModel.reqNotificationTitles(
                    getReqNotificationTitlesListener()
            );
        }
    }

    private CircleModel.ReqTopicListListener getReqTopicListListener() {

        return new CircleModel.ReqTopicListListener() {
            @Override
            public void onSuccess(QueryTopicsResp resp) {
                // The catch discards any exception from the UI updates below, such as one from a
                // reply landing after the fragment has left its activity.
                try {
                    hideLoading();
                    if (mIsSwipe) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsSwipe = false;
                    }
                    // An empty list after the reply gets a toast as well as a redraw.
                    if (mCircleModel.getTopicList().isEmpty()) {
                        mTopicRecyclerAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(getActivity(), "您的邻居还未更新过状态");
                    } else {
                        // Error code "2002" on a non-empty list shows the server's message and
                        // skips the redraw; any other reply redraws the rows.
                        if (resp != null && resp.errNo.equals("2002")) {
                            Toast.makeText(getActivity(), resp.errMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            mTopicRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                try {
                    hideLoading();
                    if (mIsSwipe) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsSwipe = false;
                    }
                } catch (Exception e) {

                }

                // Default error handling runs outside the try, so it still happens if hiding the
                // indicators throws.
                onDefaultErrorProc(errorResponse);
            }
        };
    }

    private CircleModel.ReqNotificationTitlesListener getReqNotificationTitlesListener() {
        return new CircleModel.ReqNotificationTitlesListener() {
            @Override
            public void onSuccess(QueryNotificationTitlesResp resp) {
                // Only the adapter's title display is refreshed; the titles themselves are read
                // from the model through the adapter listener.
                mTopicRecyclerAdapter.updateNotificationTitles();
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                onDefaultErrorProc(errorResponse);
            }
        };
    }

    private void generateTestTopics() { //测试用
    }

    private void generateTestNotificationTitles() {
    }
}
