/*
 * Shows a user's topics as a flat list on top of TopicRecyclerAdapter. The listener's topic list
 * sets the row count, every row uses the topic view type, and a row index equals its topic index.
 * getRole always reports false, and isFromMyTopic returns the flag fixed at construction.
 */
package com.ixrovel.ddtc.circle.usertopic;

import com.ixrovel.ddtc.circle.homepage.TopicRecyclerAdapter;

public class UserTopicRecyclerAdapter extends TopicRecyclerAdapter
{
	private boolean isFromMyTopic;
	
	public UserTopicRecyclerAdapter( boolean isFromMyTopic , TopicRecyclerAdapterListener topicRecyclerAdapterListener)
	{
		super(topicRecyclerAdapterListener);
		this.isFromMyTopic = isFromMyTopic;
	}
	
	@Override
	public int getItemCount()
	{
		return getTopicRecyclerAdapterListener().getTopicList().size();
	}
	
	@Override
	public int getItemViewType( int itemPosition )
	{
		return TopicType.topic.ordinal();
	}
	
	@Override
	public int getTopicPosition( int itemPosition )
	{
		return itemPosition;
	}
	
	@Override
	public boolean getRole(){
		return false;
	}

	@Override
	public boolean isFromMyTopic(){
		return isFromMyTopic;
	}


}
