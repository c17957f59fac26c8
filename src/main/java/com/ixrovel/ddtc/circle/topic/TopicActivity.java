/*
 * Shows one topic with its comments and lets the user like it, dislike it, comment, reply, and
 * delete comments or the topic. The topic passed in the Intent is used only for its id:
 * refreshTopicDetail fetches the current copy from the server. The first successful reply seeds
 * mTopicList, builds the adapter and requests the first page of comments. After that, each
 * successful like, dislike or comment deletion calls refreshTopicDetail again, which replaces the
 * list entry. reqComments appends further comment pages to that same topic whenever scrolling
 * stops. mTopicList is shared with the adapter through getTopicList, so changes appear after
 * notifyDataSetChanged.
 */
package com.ixrovel.ddtc.circle.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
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
import com.ixrovel.ddtc.circle.request.QueryTopicCommentsReq;
import com.ixrovel.ddtc.circle.request.RefreshTopicDetailRequest;
import com.ixrovel.ddtc.circle.response.DeleteCommentResp;
import com.ixrovel.ddtc.circle.response.DeleteTopicResp;
import com.ixrovel.ddtc.circle.response.DisLikeTopicResp;
import com.ixrovel.ddtc.circle.response.LikeTopicResp;
import com.ixrovel.ddtc.circle.response.QueryTopicCommentsResp;
import com.ixrovel.ddtc.circle.response.RefreshTopicDetailResponse;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseExActivity {
   /**
    * Intent extra keys read in initTopic. The user extra must be present, because initRecycler
    * dereferences it.
    */
   public static final String KEY_TOPIC = "com.ixrovel.ddtc.circle.topic.TopicActivity.topic";
   public static final String KEY_CIRCLE_USER = "com.ixrovel.ddtc.circle.topic.TopicActivity.user";
   @Bind(R.id.toolbar)
   Toolbar mToolbar;
   @Bind(R.id.layout_recycler)
   RecyclerView mRecyclerView;
   private TopicDetailRecyclerAdapter mTopicDetailRecyclerAdapter;
   /**
    * Holds only the displayed topic, at index 0; the adapter reads this list through getTopicList,
    * and reqComments reads get(0).
    */
   private List<Topic> mTopicList = new ArrayList<Topic>();
   private CircleUser mCircleUser;
   /**
    * Stays true until the first successful detail reply. It chooses between building the list and
    * adapter and replacing the existing entry.
    */
   private boolean isFirst = true;
   /**
    * True while a comment page request is in flight, so a second one is not sent with the same offset.
    */
   private boolean isLoadingComments = false;

   public boolean isStartTopicActivity() {
      return false;
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_topic);
      ButterKnife.bind(this);
      // initTopic only sends a request; the adapter is created later, inside its reply callback.
      initTopic();
      initToolBar();
      initTopicsScorll();
   }

   private void initTopicsScorll() {
      mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            super.onScrollStateChanged(recyclerView, state);
            switch(state){
               // Each time scrolling settles, the next comment page is requested. reqComments
               // skips the call while a request is in flight, and before the topic has loaded.
               case RecyclerView.SCROLL_STATE_IDLE:
                  TopicActivity.this.reqComments();
                  break;
            }
         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
         }
      });
   }

   private void initToolBar() {
      mToolbar.setTitle("详情");
      setSupportActionBar(mToolbar);
      mToolbar.setNavigationIcon(R.drawable.icon_back_selector);

      mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TopicActivity.this.onBackPressed();
         }
      });
   }

   private void initTopic() {
      mCircleUser = (CircleUser) getIntent().getSerializableExtra(KEY_CIRCLE_USER);
      Topic topic = (Topic) getIntent().getSerializableExtra(KEY_TOPIC);

      // Position 0 is where the only topic will sit.
      refreshTopicDetail(0, topic);
   }

   private void initRecycler(Topic topic) {
      // The delete flag is true only when the viewer's circleUserId equals the topic author's.
      boolean isDel = mCircleUser.circleUserId.equals(topic.user.circleUserId);

      // Listener methods this screen has no use for are left empty or return null; the others
      // route back to this activity's handlers.
      mTopicDetailRecyclerAdapter = new TopicDetailRecyclerAdapter(isDel, new TopicRecyclerAdapter.TopicRecyclerAdapterListener() {
         @Override
         public Context getContextEx() {
            return TopicActivity.this;
         }

         @Override
         public void gotoMineTopics() {
         }

         @Override
         public void gotoOtherTopics(CircleUser circleUser) {
         }

         @Override
         public List<NotificationTitle> getNotificationTitles() {
            return null;
         }

         @Override
         public List<Topic> getTopicList() {
            return TopicActivity.this.mTopicList;
         }

         @Override
         public void onCommentEdit(int position, Topic topic, Comment comment, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> holder) {
            TopicActivity.this.comment(position, topic, comment);
         }

         @Override
         public void onLikeClick(int position, Topic topic, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> holder) {
            TopicActivity.this.likeTopic(position, topic);
         }

         @Override
         public void onDisLikeClick(int position, Topic topic, WeakReference<TopicRecyclerAdapter.TopicRecyclerViewHolder> holder) {
            TopicActivity.this.dislikeTopic(position, topic);
         }

         @Override
         public void onDeleteComment(int position, Topic topic, Comment comment) {
            TopicActivity.this.deleteComment(position, topic, comment);
         }

         @Override
         public void onDeleteTopic(Topic topic) {
            TopicActivity.this.deleteTopic(topic);
         }

         @Override
         public void onTopicSelect(Topic topic) {
         }

         @Override
         public FragmentManager getFragmentManager() {
            return null;
         }

         @Override
         public void notifyReqComments() {
            TopicActivity.this.reqComments();
         }
      });

      mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

      mRecyclerView.setAdapter(mTopicDetailRecyclerAdapter);
   }

   private void comment(final int position, final Topic topic, final Comment comment) {
      // A null comment opens a new-comment dialog for the topic; a non-null one opens a reply to
      // that comment. Both dialogs report the updated topic, which replaces the entry at position.
      if (comment == null) {
         CommentEditFragment commentEditFragment = new CommentEditFragment();
         commentEditFragment.setTopic(topic);
         commentEditFragment.setCircleUser(mCircleUser);
         commentEditFragment.setCommentEditFragmentListener(new CommentEditFragment.CommentEditFragmentListener() {
            @Override
            public void onCommentSuccess(Topic newTopic) {
               TopicActivity.this.updateComment(position, newTopic, true);
            }
         });

         commentEditFragment.show(getSupportFragmentManager(), commentEditFragment.getClass().toString());
      } else {
         ReplyCommentEditFragment replyCommentEditFragment = new ReplyCommentEditFragment();
         replyCommentEditFragment.setTopic(topic);
         replyCommentEditFragment.setComment(comment);
         replyCommentEditFragment.setCommentEditFragmentListener(new CommentEditFragment.CommentEditFragmentListener() {
            @Override
            public void onCommentSuccess(Topic newTopic) {
               TopicActivity.this.updateComment(position, newTopic, true);
            }
         });

         replyCommentEditFragment.show(getSupportFragmentManager(), replyCommentEditFragment.getClass().toString());
      }
   }

   private void updateComment(int position, Topic topic, boolean append) {
      // Swaps the entry at position in place, so the list length is unchanged; with one topic at
      // 0, remove(0) then add(0, topic) still leaves one item. A null topic leaves the list as it
      // is, but the adapter is refreshed anyway.
      if (topic != null) {
         mTopicList.remove(position);
         mTopicList.add(position, topic);
      }

      mTopicDetailRecyclerAdapter.notifyDataSetChanged();
   }

   private void likeTopic(final int position, final Topic topic) {
      LikeTopicRequest likeTopicRequest = new LikeTopicRequest(this,
              UserInfoModel.getInstance().getToken(this),
              topic.topicId);

      likeTopicRequest.get(new IDataStatusChangedListener<LikeTopicResp>() {
         @Override
         public void onDataStatusChanged(BaseRequest<LikeTopicResp> request, LikeTopicResp data, int status, Throwable e) {
            // On success the whole topic is reloaded, so its like state comes from the server; any
            // other reply goes to errProc.
            if (BaseResponse.isOk(data)) {
               TopicActivity.this.refreshTopicDetail(position, topic);
            } else {
               TopicActivity.this.errProc(data);
            }
         }
      });
   }

   private void dislikeTopic(final int position, final Topic topic) {
      DisLikeTopicRequest disLikeTopicRequest = new DisLikeTopicRequest(this, UserInfoModel.getInstance().getToken(this), topic.topicId);
      disLikeTopicRequest.get(new IDataStatusChangedListener<DisLikeTopicResp>() {
         @Override
         public void onDataStatusChanged(BaseRequest<DisLikeTopicResp> request, DisLikeTopicResp data, int status, Throwable e) {
            if (BaseResponse.isOk(data)) {
               TopicActivity.this.refreshTopicDetail(position, topic);
            } else {
               TopicActivity.this.errProc(data);
            }
         }
      });
   }

   private void deleteComment(final int position, final Topic topic, Comment comment) {
      DeleteCommentReq deleteCommentReq = new DeleteCommentReq(this,
              UserInfoModel.getInstance().getToken(this),
              comment.commentId);
      deleteCommentReq.get(new IDataStatusChangedListener<DeleteCommentResp>() {
         @Override
         public void onDataStatusChanged(BaseRequest<DeleteCommentResp> request, DeleteCommentResp data, int status, Throwable e) {
            // Only a successful delete triggers a reload; other replies are not passed to errProc
            // here.
            if (BaseResponse.isOk(data)) {
               TopicActivity.this.refreshTopicDetail(position, topic);
            }
         }
      });
   }

   private void deleteTopic(Topic topic) {
      DeleteTopicRequest deleteTopicRequest = new DeleteTopicRequest(this,
              UserInfoModel.getInstance().getToken(this),
              topic.topicId);
      deleteTopicRequest.get(new IDataStatusChangedListener<DeleteTopicResp>() {
         @Override
         public void onDataStatusChanged(BaseRequest<DeleteTopicResp> request, DeleteTopicResp data, int status, Throwable e) {
            // With the topic deleted there is nothing left to show, so the screen closes.
            if (BaseResponse.isOk(data)) {
               TopicActivity.this.finish();
            } else {
               TopicActivity.this.errProc(data);
            }
         }
      });
   }

   protected void refreshTopicDetail(final int position, Topic topic) {
      RefreshTopicDetailRequest refreshTopicDetailRequest = new RefreshTopicDetailRequest(this,
              UserInfoModel.getInstance().getToken(this),
              topic.topicId);

      refreshTopicDetailRequest.get(new IDataStatusChangedListener<RefreshTopicDetailResponse>() {
         @Override
         public void onDataStatusChanged(BaseRequest<RefreshTopicDetailResponse> request, RefreshTopicDetailResponse data, int status, Throwable e) {
            if(BaseResponse.isOk(data)){
               // On the first success the topic is added, the adapter is built (it needs
               // mCircleUser and the topic's author), and the first comment page is requested. A
               // failed first reply leaves isFirst true and no adapter set, so a later successful
               // reply still takes this branch.
               if(isFirst){
                  mTopicList.add(data.topic);
                  initRecycler(data.topic);

                  TopicActivity.this.reqComments();
                  isFirst = false;
               }else{
                  TopicActivity.this.updateComment(position, data.topic, false);
               }
            }else{
               // Any non-OK reply, the first load included, only shows a toast.
               ToastUtil.showToast(TopicActivity.this, "更新点赞用户失败");
            }
         }
      });
   }

   private void reqComments() {
      // Keeps a second scroll-idle event from sending a request with the same offset.
      if (isLoadingComments) {
         return;
      }
      try {
         // Before the first detail reply the list is empty, and get(0) throws; the catch below
         // turns that into a no-op.
         final Topic topic = mTopicList.get(0);
         QueryTopicCommentsReq queryTopicCommentsReq = new QueryTopicCommentsReq(this,
                 UserInfoModel.getInstance().getToken(this),
                 topic.topicId,
                 String.valueOf(topic.comments.size()), String.valueOf(20));

         // Set only once the request has been built, and cleared first thing in the callback
         // whatever the outcome, so the next idle scroll can load again.
         isLoadingComments = true;
         queryTopicCommentsReq.get(new IDataStatusChangedListener<QueryTopicCommentsResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryTopicCommentsResp> request, QueryTopicCommentsResp data, int status, Throwable e) {
               isLoadingComments = false;
               if (BaseResponse.isOk(data)) {
                  // Comments are appended to the same Topic object held in mTopicList, so the
                  // adapter sees them without replacing the entry.
                  topic.comments.addAll(data.comments);
                  mTopicDetailRecyclerAdapter.notifyDataSetChanged();
               } else {
                  // A failure is reported only when more than 20 comments are already held. With 0
                  // or 20 comments it stays silent; with 40 it goes to errProc.
                  if (topic.comments != null && topic.comments.size() > 20)
                     TopicActivity.this.errProc(data);
               }
            }
         });
      } catch (Exception e) {
         // Covers an empty topic list and a null comments list; clearing the flag keeps later
         // calls possible.
         isLoadingComments = false;
      }
   }
}
