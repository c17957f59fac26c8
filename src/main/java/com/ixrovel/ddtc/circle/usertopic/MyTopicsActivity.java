/*
 * Shows one circle user's header above a paged list of their topics, and lets the reader open,
 * comment on, like, dislike and delete comments on those topics. onCreate binds the views, reads
 * the CircleUser extra and builds the header, toolbar, adapter and scroll listener; onResume loads
 * the first page only while the list is empty, and scrolling to the end loads the next page using
 * the list size as offset. Each row action sends a request and, on success, refetches that one
 * topic and swaps it into mTopicList at the row's position through updateComment. The adapter
 * reads mTopicList through the listener's getTopicList, so changes to it become visible only after
 * a notify call.
 */
package com.ixrovel.ddtc.circle.usertopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.homepage.CommentEditFragment;
import com.ixrovel.ddtc.circle.homepage.ReplyCommentEditFragment;
import com.ixrovel.ddtc.circle.homepage.TopicRecyclerAdapter;
import com.ixrovel.ddtc.circle.request.DeleteCommentReq;
import com.ixrovel.ddtc.circle.request.DeleteTopicRequest;
import com.ixrovel.ddtc.circle.request.DisLikeTopicRequest;
import com.ixrovel.ddtc.circle.request.LikeTopicRequest;
import com.ixrovel.ddtc.circle.request.QueryMyTopicsReq;
import com.ixrovel.ddtc.circle.request.RefreshTopicDetailRequest;
import com.ixrovel.ddtc.circle.response.DeleteCommentResp;
import com.ixrovel.ddtc.circle.response.DeleteTopicResp;
import com.ixrovel.ddtc.circle.response.DisLikeTopicResp;
import com.ixrovel.ddtc.circle.response.LikeTopicResp;
import com.ixrovel.ddtc.circle.response.QueryMyTopicsResp;
import com.ixrovel.ddtc.circle.response.RefreshTopicDetailResponse;
import com.ixrovel.ddtc.circle.topic.TopicActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyTopicsActivity extends BaseExActivity {
    /**
     * Intent extra key for the Serializable CircleUser read in onCreate; the header shows this
     * user and OtherTopicsActivity queries by its circleUserId.
     */
    public static final String KEY_CIRCLE_USER = "com.ixrovel.ddtc.circle.usertopic.UserTopicActivity.user";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.layout_user_title)
    UserTitleLayout mUserTitleLayout;
    @Bind(R.id.layout_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.layout_no_topics)
    RelativeLayout mNoTopicsLayout;

    private CircleUser mCircleUser;
    /**
     * Loaded topics in display order; its size is the offset of the next page request, and an
     * empty list is what lets onResume load again.
     */
    private List<Topic> mTopicList = new ArrayList<>();
    private UserTopicRecyclerAdapter mUserTopicRecyclerAdapter;
    /**
     * Row holder of the last comment, like or dislike tap, kept weakly so the activity does not
     * keep a recycled row alive; updateLike reads it.
     */
    private WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> mCurrentCommentHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_topics);
        ButterKnife.bind(this);
        // May be null if the extra was not set; UserTitleLayout.update then leaves the header
        // unchanged.
        mCircleUser = (CircleUser) getIntent().getSerializableExtra(KEY_CIRCLE_USER);
        initUserTitleLayout();
        initToolBar();
        // Must run before initTopicsScorll, whose listener reads mUserTopicRecyclerAdapter to know
        // the item count.
        initRecycler();
        initTopicsScorll();
    }

    private void initToolBar() {
        // Empty title so the toolbar shows only the back arrow, which acts like the system back
        // key.
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUserTitleLayout() {
        mUserTitleLayout.update(mCircleUser);
        mUserTitleLayout.hideTakePhoto();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyTopicsActivity.this);
        // Lets the RecyclerView measure itself from its children when its size is wrap_content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // fromMyTopic() is overridden in OtherTopicsActivity, so the same adapter gets false
        // there.
        mUserTopicRecyclerAdapter = new UserTopicRecyclerAdapter(fromMyTopic(), new TopicRecyclerAdapter.TopicRecyclerAdapterListener() {
            @Override
            public void onTopicSelect(Topic topic) {
                gotoTopic(topic);
            }

            @Override
            public void onCommentEdit(int position, Topic topic, Comment comment, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> holder) {
                // Recorded before the request starts so updateLike can still reach this row when
                // the result arrives.
                mCurrentCommentHolder = holder;
                comment(position, topic, comment);
            }

            @Override
            public void onLikeClick(int position, Topic topic, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> holder) {
                mCurrentCommentHolder = holder;
                likeTopic(position, topic);
            }

            @Override
            public void onDisLikeClick(int position, Topic topic, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> holder) {
                mCurrentCommentHolder = holder;
                dislikeTopic(position, topic);
            }

            @Override
            public void onDeleteComment(int position, Topic topic, Comment comment) {
                deleteComment(position, topic, comment);
            }

            @Override
            public void onDeleteTopic(Topic topic) {

            }

            @Override
            public void notifyReqComments() {

            }

            @Override
            public FragmentManager getFragmentManager() {
                return null;
            }

            @Override
            public List<NotificationTitle> getNotificationTitles() {
                return null;
            }

            @Override
            public Context getContextEx() {
                return MyTopicsActivity.this;
            }

            // Hands the adapter the current field, so a list set later through setTopicList is
            // also what it reads.
            @Override
            public List<Topic> getTopicList() {
                return mTopicList;
            }

            @Override
            public void gotoMineTopics() {

            }

            @Override
            public void gotoOtherTopics(CircleUser circleUser) {

            }
        });
        mRecyclerView.setAdapter(mUserTopicRecyclerAdapter);
    }

    /**
     * Passes the signed-in user from the application, not the profile owner in mCircleUser;
     * request code 100 makes onActivityResult reload the list on return.
     */
    private void gotoTopic(Topic topic) {
        DdtcApplication application = (DdtcApplication) getApplication();
        CircleUser circleUser = application.getCircleUser();
        Intent intent = new Intent(MyTopicsActivity.this, TopicActivity.class);
        intent.putExtra("com.ixrovel.ddtc.circle.topic.TopicActivity.topic", topic);
        intent.putExtra("com.ixrovel.ddtc.circle.topic.TopicActivity.user", circleUser);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 100 clears the list whatever the resultCode; onResume runs next,
        // finds the list empty and reqTopics(false) fetches the first page again, so edits made in
        // the detail screen show up.
        if (requestCode == 100) {
            mTopicList.clear();
            mUserTopicRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void initTopicsScorll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions from the latest onScrolled, read once scrolling settles.
            private int mLastVisibleItem = 0;
            private int mFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last adapter item visible and the
                // first visible item past 0; with 10 items, last visible 9 and first visible 3 it
                // fetches, but a list short enough to show item 0 never triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mLastVisibleItem + 1 == mUserTopicRecyclerAdapter.getItemCount() &&
                        mFirstVisibleItem != 0) {
                    reqTopics(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.
                        getLayoutManager();
                mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                mLastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void comment(final int position, final Topic topic, Comment comment) {
        // A null comment opens a new comment on the topic, otherwise a reply to that comment; both
        // report the updated topic to updateComment with the position captured now.
        if (comment == null) {
            CommentEditFragment commentEditFragment = new CommentEditFragment();
            commentEditFragment.setTopic(topic);
            commentEditFragment.setCircleUser(mCircleUser);
            commentEditFragment.setCommentEditFragmentListener(new CommentEditFragment.CommentEditFragmentListener() {
                @Override
                public void onCommentSuccess(Topic topicComment) {
                    updateComment(position, topicComment);
                }
            });
            commentEditFragment.show(getSupportFragmentManager(), commentEditFragment.getClass().toString());
        } else {
            ReplyCommentEditFragment replyCommentEditFragment = new ReplyCommentEditFragment();
            replyCommentEditFragment.setTopic(topic);
            replyCommentEditFragment.setComment(comment);
            replyCommentEditFragment.setCommentEditFragmentListener(new CommentEditFragment.CommentEditFragmentListener() {
                @Override
                public void onCommentSuccess(Topic topicComment) {
                    updateComment(position, topicComment);
                }
            });
            replyCommentEditFragment.show(getSupportFragmentManager(), replyCommentEditFragment.getClass().toString());
        }
    }

    /**
     * Swaps the topic at position in place, and a null topic only rebinds the row. position was
     * captured when the action began, so the call is ignored when it no longer indexes the same
     * topic.
     */
    public void updateComment(int position, Topic topic) {
        if (position < 0 || position >= mTopicList.size()) {
            return;
        }
        if (null != topic) {
            // For example, if rows shifted so position 3 now holds a different topicId, the result
            // is dropped instead of overwriting that row.
            if (!TextUtils.equals(mTopicList.get(position).topicId, topic.topicId)) {
                return;
            }
            // Remove then add at the same index keeps the size and every other position unchanged.
            mTopicList.remove(position);
            mTopicList.add(position, topic);
        }
        mUserTopicRecyclerAdapter.notifyItemChanged(position);
    }

    private void likeTopic(final int position, final Topic topic) {
        // On success the whole topic is refetched instead of patched locally, so the like state
        // and counts come from the server; failures go to errProc.
        LikeTopicRequest request = new LikeTopicRequest(this, UserInfoModel.getInstance().getToken(this), topic.topicId);
        request.get(new IDataStatusChangedListener<LikeTopicResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<LikeTopicResp> data,
                                            LikeTopicResp rsp, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(rsp)) {
                    refreshTopicDetail(position, topic);
                } else {
                    errProc(rsp);
                }
            }
        });
    }

    /**
     * Same flow as likeTopic with the dislike request.
     */
    private void dislikeTopic(final int position, final Topic topic) {
        DisLikeTopicRequest request = new DisLikeTopicRequest(this, UserInfoModel.getInstance().getToken(this), topic.topicId);
        request.get(new IDataStatusChangedListener<DisLikeTopicResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<DisLikeTopicResp> data,
                                            DisLikeTopicResp rsp, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(rsp)) {
                    refreshTopicDetail(position, topic);
                } else {
                    errProc(rsp);
                }
            }
        });
    }

    /**
     * comment must be non-null for its commentId; unlike the like paths, a failed response here is
     * neither passed to errProc nor shown.
     */
    private void deleteComment(final int position, final Topic topic, Comment comment) {
        DeleteCommentReq request = new DeleteCommentReq(this, UserInfoModel.getInstance().getToken(this), comment.commentId);
        request.get(new IDataStatusChangedListener<DeleteCommentResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<DeleteCommentResp> data,
                                            DeleteCommentResp rsp, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(rsp)) {
                    refreshTopicDetail(position, topic);
                }
            }
        });
    }

    private void deleteTopic(final int position, final Topic topic) {
        DeleteTopicRequest request = new DeleteTopicRequest(this, UserInfoModel.getInstance().getToken(this), topic.topicId);
        request.get(new IDataStatusChangedListener<DeleteTopicResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<DeleteTopicResp> data,
                                            DeleteTopicResp rsp, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(rsp)) {
                    refreshTopicDetail(position, topic);
                } else {
                    errProc(rsp);
                }
            }
        });
    }

    /**
     * Fetches the topic by id and hands rsp.topic to updateComment, which rechecks the position
     * and topicId; on failure the same fixed toast is shown whichever action started the refresh.
     */
    protected void refreshTopicDetail(final int position, final Topic topic) {
        RefreshTopicDetailRequest request = new RefreshTopicDetailRequest(this, UserInfoModel.getInstance().getToken(this), topic.topicId);
        request.get(new IDataStatusChangedListener<RefreshTopicDetailResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RefreshTopicDetailResponse> data,
                                            RefreshTopicDetailResponse rsp, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(rsp)) {
                    updateComment(position, rsp.topic);
                } else {
                    ToastUtil.showToast(MyTopicsActivity.this, "更新点赞用户失败");
                }
            }
        });
    }

    /**
     * Updates the like display of the row recorded by the last comment, like or dislike tap;
     * nothing happens if no row was recorded yet.
     */
    public void updateLike(boolean isLike) {
        if (null != mCurrentCommentHolder) {
            TopicRecyclerAdapter.TopicRecyclerViewHolder holder = mCurrentCommentHolder.get();
            // The holder may already have been collected
            if (holder != null) {
                holder.updateLike(isLike);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // false means a first load only: when rows are already present nothing is requested, so
        // coming back to the screen does not add the same topics again.
        reqTopics(false);
    }

    protected void reqTopics(boolean isMore) {
        if (isMore || mTopicList.isEmpty()) {
            // Offset is the current size and the page size is 10: with 20 topics loaded it asks
            // for offset 20, count 10.
            QueryMyTopicsReq request = new QueryMyTopicsReq(this, UserInfoModel.getInstance().getToken(this), String.valueOf(mTopicList.size()), String.valueOf(10));
            request.get(new IDataStatusChangedListener<QueryMyTopicsResp>() {
                @Override
                public void onDataStatusChanged(BaseRequest<QueryMyTopicsResp> data,
                                                QueryMyTopicsResp rsp, int dataStatus, Throwable error) {
                    // Runs first in every callback, so the loading indicator ends whatever the
                    // outcome.
                    hideLoading();
                    if (BaseResponse.isOk(rsp)) {
                        updateTopics(rsp.topics);
                    } else if (rsp != null && TextUtils.equals(rsp.errNo, "2002")) {
                        updateTopics(new ArrayList<Topic>());
                    } else {
                        errProc(rsp);
                    }
                }
            });
            // Sent after get() so the indicator starts once the request is under way.
            sendLoadingMsg();
        }
    }

    /**
     * Appends a page, so topics must not be null; the empty-state layout shows only when nothing
     * at all is loaded, and an empty page with earlier rows still present keeps the list visible
     * and notified.
     */
    protected void updateTopics(List<Topic> topics) {
        mTopicList.addAll(topics);
        if (mTopicList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mNoTopicsLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoTopicsLayout.setVisibility(View.GONE);
            mUserTopicRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public CircleUser getCircleUser() {
        return mCircleUser;
    }

    public List<Topic> getTopicList() {
        return mTopicList;
    }

    /**
     * Replaces the list reference; the adapter picks it up through getTopicList after the next
     * notify.
     */
    public void setTopicList(List<Topic> topicList) {
        mTopicList = topicList;
    }

    private void generateTest() {
        mTopicList.clear();
        for (int i = 0; i < 10; i++) {
            Topic topic = new Topic();
            topic.generateTest();
            mTopicList.add(topic);
        }
    }

    /**
     * Passed to the adapter in initRecycler; OtherTopicsActivity overrides it to return false.
     */
    public boolean fromMyTopic() {
        return true;
    }
}
