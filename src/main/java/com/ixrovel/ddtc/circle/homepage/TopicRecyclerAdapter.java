/*
 * Builds the feed from lists the listener owns. The adapter keeps no topic data and reads
 * getTopicList and getNotificationTitles at each count and bind, so after changing them the
 * listener must notify the adapter. The header holder forwards its calls to the adapter's
 * listener, and the adapter keeps the last bound header so that notice and avatar updates reach it
 * in place. Each topic holder builds its image and comment adapters once; they read the holder's
 * current mTopic, so a rebind only swaps the topic and notifies them. Clicks go back to the
 * listener with the row's position, the topic and a weak reference to the holder.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The circle feed: row 0 holds the notices and the user's avatar, each row after it one topic.
 * Subclasses that show topics only override getItemCount, getItemViewType and getTopicPosition,
 * and switch a row's parts with getRole, getStartFlag and the delete flag.
 */
public class TopicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals serve as view types: notification is 0, topic is 1. Both getItemViewType and
     * onCreateViewHolder use ordinal, so they stay in step.
     */
    public enum TopicType {
        notification, topic
    }

    private TopicRecyclerAdapterListener mTopicRecyclerAdapterListener;
    private boolean mDeleteFlag;
    /**
     * Null until row 0 is first bound, so updates before that only store state.
     */
    private NotificationInTopicViewHolder mNotificationInTopicViewHolder;
    /**
     * Kept so that a header bound later, or rebound after recycling, shows the avatar.
     */
    private String mUserAvatar;

    public TopicRecyclerAdapter(TopicRecyclerAdapterListener topicRecyclerAdapterListener) {
        mTopicRecyclerAdapterListener = topicRecyclerAdapterListener;
    }

    @Override
    public int getItemCount() {
        // One more row than topics for the header, e.g. 5 topics give 6 rows; an empty list still
        // gives the header row.
        return mTopicRecyclerAdapterListener.getTopicList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TopicType.notification.ordinal() : TopicType.topic.ordinal();
    }

    /**
     * The index in the topic list of the topic shown at an adapter position.
     */
    public int getTopicPosition(int position) {
        // Position 1 is topic 0; row 0 holds no topic.
        return position - 1;
    }

    /**
     * Whether a tap on a topic's author opens that author's topics.
     */
    public boolean getRole() {
        return true;
    }

    /**
     * Whether the "..." under a topic's comments opens the topic's screen; otherwise it asks the
     * listener for more comments.
     */
    public boolean getStartFlag() {
        return true;
    }

    /**
     * Whether the list holds the user's own topics.
     */
    public boolean isFromMyTopic() {
        return false;
    }

    /**
     * Whether each topic offers to delete it.
     */
    public void setDeleteFlag(boolean deleteFlag) {
        mDeleteFlag = deleteFlag;
    }

    public TopicRecyclerAdapterListener getTopicRecyclerAdapterListener() {
        return mTopicRecyclerAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the listener's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(mTopicRecyclerAdapterListener.getContextEx());
        if (viewType == TopicType.notification.ordinal()) {
            NotificationInTopicViewHolder holder = new NotificationInTopicViewHolder(
                    inflater.inflate(R.layout.recycler_item_notification_in_topic, parent, false));
            // Each call is forwarded when it happens, so the header always sees the listener's
            // current titles.
            holder.setNotificationInTopicListener(new NotificationInTopicViewHolder.NotificationInTopicListener() {
                @Override
                public FragmentManager getFragmentManager() {
                    return mTopicRecyclerAdapterListener.getFragmentManager();
                }

                @Override
                public List<NotificationTitle> getNotificationTitleList() {
                    return mTopicRecyclerAdapterListener.getNotificationTitles();
                }

                @Override
                public void gotoMineTopics() {
                    mTopicRecyclerAdapterListener.gotoMineTopics();
                }

                @Override
                public Context getContextEx() {
                    return mTopicRecyclerAdapterListener.getContextEx();
                }
            });
            return holder;
        }
        return new TopicRecyclerViewHolder(inflater.inflate(R.layout.recycler_item_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type.
        if (holder instanceof NotificationInTopicViewHolder) {
            mNotificationInTopicViewHolder = (NotificationInTopicViewHolder) holder;
            mNotificationInTopicViewHolder.bind();
            // The stored avatar is applied again because the holder may be new or recycled.
            mNotificationInTopicViewHolder.updateMineAvatar(mUserAvatar);
        } else {
            // Goes through getTopicPosition so that subclasses with no header row can map
            // positions one to one.
            Topic topic = mTopicRecyclerAdapterListener.getTopicList().get(getTopicPosition(position));
            ((TopicRecyclerViewHolder) holder).bind(position, topic);
        }
    }

    /**
     * Shows in the header the notice titles that the listener holds now.
     */
    public void updateNotificationTitles() {
        // Does nothing until the header has been bound once.
        if (mNotificationInTopicViewHolder != null) {
            mNotificationInTopicViewHolder.updateViewPager();
        }
    }

    public void updateUserAvatar(String avatar) {
        // Stored first, so a header bound later still gets it.
        mUserAvatar = avatar;
        if (mNotificationInTopicViewHolder != null) {
            mNotificationInTopicViewHolder.updateMineAvatar(avatar);
        }
    }

    /**
     * One topic: its author, time, text, photos, likes and comments.
     */
    public class TopicRecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatarImage;
        private TextView mNickText;
        private TextView mTimeText;
        private TextView mContentText;
        private RecyclerView mImageRecycler;
        private TextView mLikeText;
        private TextView mLikeUsersText;
        private TextView mCommentText;
        private TextView mDeleteText;
        private RecyclerView mCommentRecycler;
        private ImageInTopicRecyclerAdapter mImageInTopicRecyclerAdapter;
        private CommentInTopicRecyclerAdapter mCommentInTopicRecyclerAdapter;

        /**
         * The adapter position from the last bind, not the topic's list index; the listener gets
         * it back with each click.
         */
        private int mPosition;
        private Topic mTopic;

        public TopicRecyclerViewHolder(View itemView) {
            super(itemView);
            mAvatarImage = (ImageView) itemView.findViewById(R.id.image_avatar);
            mNickText = (TextView) itemView.findViewById(R.id.text_nickname);
            mTimeText = (TextView) itemView.findViewById(R.id.text_time);
            mContentText = (TextView) itemView.findViewById(R.id.text_content);
            mImageRecycler = (RecyclerView) itemView.findViewById(R.id.layout_images);
            mLikeText = (TextView) itemView.findViewById(R.id.text_like);
            mLikeUsersText = (TextView) itemView.findViewById(R.id.text_like_users);
            mCommentText = (TextView) itemView.findViewById(R.id.text_comment);
            mDeleteText = (TextView) itemView.findViewById(R.id.text_delete);
            mCommentRecycler = (RecyclerView) itemView.findViewById(R.id.layout_comments);

            // The views must be found first, since the adapters attach to the two lists.
            initImages();
            initComments();
            initClicks();
        }

        private void initImages() {
            mImageInTopicRecyclerAdapter = new ImageInTopicRecyclerAdapter(new ImageInTopicRecyclerAdapter.ImageInTopicListener() {
                @Override
                public Context getContextEx() {
                    return mTopicRecyclerAdapterListener.getContextEx();
                }

                @Override
                public List<String> getImageUrl() {
                    // Read from mTopic each time the adapter asks, so the grid follows whichever
                    // topic was bound last.
                    return mTopic.images;
                }

                @Override
                public List<String> getOriginalImageUrl() {
                    return mTopic.originalImages;
                }
            });
            // Photos are laid out three to a row.
            mImageRecycler.setLayoutManager(new GridLayoutManager(mTopicRecyclerAdapterListener.getContextEx(), 3));
            mImageRecycler.setAdapter(mImageInTopicRecyclerAdapter);
        }

        private void initComments() {
            // getStartFlag is read once, when the holder is built, so a subclass's value must not
            // change afterwards; existing holders would keep the old one.
            mCommentInTopicRecyclerAdapter = new CommentInTopicRecyclerAdapter(getStartFlag(), new CommentInTopicRecyclerAdapter.CommentInTopicListener() {
                @Override
                public Context getContextEx() {
                    return mTopicRecyclerAdapterListener.getContextEx();
                }

                @Override
                public Topic getTopic() {
                    return mTopic;
                }

                @Override
                public List<Comment> getCommentList() {
                    return mTopic.comments;
                }

                @Override
                public void notifyReqComments() {
                    mTopicRecyclerAdapterListener.notifyReqComments();
                }

                @Override
                public void onReplyComment(Topic topic, Comment comment) {
                    // A reply passes the comment being answered, while the comment button below
                    // passes null for a new comment.
                    mTopicRecyclerAdapterListener.onCommentEdit(mPosition, topic, comment, holder());
                }

                @Override
                public void onDeleteComment(Topic topic, Comment comment) {
                    mTopicRecyclerAdapterListener.onDeleteComment(mPosition, topic, comment);
                }
            });
            mCommentRecycler.setLayoutManager(new LinearLayoutManager(mTopicRecyclerAdapterListener.getContextEx()));
            mCommentRecycler.setAdapter(mCommentInTopicRecyclerAdapter);
        }

        private void initClicks() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTopicRecyclerAdapterListener.onTopicSelect(mTopic);
                }
            });
            mAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subclasses that return false from getRole make the avatar tap do nothing.
                    if (getRole()) {
                        mTopicRecyclerAdapterListener.gotoOtherTopics(mTopic.user);
                    }
                }
            });
            mLikeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only asks the listener; the button's look changes when updateLike
                    // is called.
                    if (mTopic.getUserLike()) {
                        mTopicRecyclerAdapterListener.onDisLikeClick(mPosition, mTopic, holder());
                    } else {
                        mTopicRecyclerAdapterListener.onLikeClick(mPosition, mTopic, holder());
                    }
                }
            });
            mCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTopicRecyclerAdapterListener.onCommentEdit(mPosition, mTopic, null, holder());
                }
            });
            mDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTopicRecyclerAdapterListener.onDeleteTopic(mTopic);
                }
            });
        }

        /**
         * A new weak reference on each click, so a listener that holds it across a request does
         * not keep the holder from being collected.
         */
        private WeakReference<TopicRecyclerViewHolder> holder() {
            return new WeakReference<TopicRecyclerViewHolder>(this);
        }

        public void bind(int position, Topic topic) {
            mPosition = position;
            mTopic = topic;
            CircleUser user = topic.user;
            // Relies on the ImageLoader that DdtcApplication set up.
            ImageLoader.getInstance().displayImage(user.avatar, mAvatarImage);
            mNickText.setText(user.nickname);
            mTimeText.setText(DateUtil.proceedStr(topic.createTime));
            mContentText.setText(topic.text);
            // An empty or null text hides the line instead of leaving a blank gap.
            mContentText.setVisibility(TextUtils.isEmpty(topic.text) ? View.GONE : View.VISIBLE);
            updateLike(topic.getUserLike());
            CharSequence likeUsers = topic.getLikeUsers();
            mLikeUsersText.setText(likeUsers);
            // Hidden only when getLikeUsers returns null.
            mLikeUsersText.setVisibility(likeUsers == null ? View.GONE : View.VISIBLE);
            // The flag is read at bind time, so after setDeleteFlag only rows bound again show the
            // change.
            mDeleteText.setVisibility(mDeleteFlag ? View.VISIBLE : View.GONE);
            // Both nested adapters read mTopic again, which now holds the new topic.
            mImageInTopicRecyclerAdapter.notifyDataSetChanged();
            mCommentInTopicRecyclerAdapter.notifyDataSetChanged();
        }

        /**
         * Shows the like button as liked or not.
         */
        public void updateLike(boolean isLike) {
            mLikeText.setSelected(isLike);
        }
    }

    public interface TopicRecyclerAdapterListener {
        Context getContextEx();

        List<Topic> getTopicList();

        void onTopicSelect(Topic topic);

        FragmentManager getFragmentManager();

        List<NotificationTitle> getNotificationTitles();

        /**
         * comment is null when a new comment is started, and the comment replied to otherwise.
         */
        void onCommentEdit(int position, Topic topic, Comment comment, WeakReference<TopicRecyclerViewHolder> holder);

        void onLikeClick(int position, Topic topic, WeakReference<TopicRecyclerViewHolder> holder);

        void onDisLikeClick(int position, Topic topic, WeakReference<TopicRecyclerViewHolder> holder);

        void onDeleteTopic(Topic topic);

        void onDeleteComment(int position, Topic topic, Comment comment);

        void gotoMineTopics();

        void gotoOtherTopics(CircleUser user);

        void notifyReqComments();
    }
}
