/*
 * A serializable circle feed item holding a topic, notification title, comment and user, with its
 * operation and news kind stored as enum names. generateTest fills those two strings at random.
 */
package com.ixrovel.ddtc.circle.entity;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;

public class CircleNews extends BaseEntity implements Serializable{
	
	public String circleNewsType;
	public Topic topic;
	public NotificationTitle notificationTitle;
	public Comment comment;
	public CircleUser user;
	public String operType;

	
	
	public void generateTest() {
		int index = 0;
		index = (int) (Math.random() * 2);
		if(index % 2 == 0) {
			operType = OperTypeValue.comment.toString();
			circleNewsType = CircleNewsType.topic.toString();
		}
		else {
			operType = OperTypeValue.like.toString();
		}
		// This second draw always overwrites circleNewsType; e.g. 4 gives "topic" and 7 gives
		// "notification".
		index = (int) (Math.random() * 10);
		if(index % 2 == 0)
			circleNewsType = CircleNewsType.topic.toString();
		else
			circleNewsType = CircleNewsType.notification.toString();
		
	}
	
	public enum OperTypeValue{
		comment, like
	}
	
	public enum CircleNewsType{
		topic, notification;
	}
}
