/*
 * Adapts the shared topic adapter to a single topic. The item count is fixed at 1, every row uses
 * the topic view type, and positions map one to one onto the topic list. The constructor passes
 * the delete flag on to the base class.
 */
package com.ixrovel.ddtc.circle.topic;

import com.ixrovel.ddtc.circle.homepage.TopicRecyclerAdapter;

public class TopicDetailRecyclerAdapter extends TopicRecyclerAdapter {

   private TopicRecyclerViewHolder mCommentViewHolder;

   public TopicDetailRecyclerAdapter(boolean delFlag, TopicRecyclerAdapterListener topicRecyclerAdapterListener) {
      super(topicRecyclerAdapterListener);

      setDeleteFlag(delFlag);
   }

   @Override
   public int getItemCount() {
      return 1;
   }

   @Override
   public boolean getRole() {
      return false;
   }

   @Override
   public boolean getStartFlag() {
      return false;
   }

   @Override
   public boolean isFromMyTopic(){
      return false;
   }

   @Override
   public int getTopicPosition(int position) {
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      return TopicType.topic.ordinal();
   }

}
