/*
 * A feed update that can carry a topic, notification title, comment and user, with an operation
 * type, a new-item flag and a time; isComment and isLike compare operType with the enum names, so
 * null gives false.
 */
package com.ixrovel.ddtc.circle.entity;

import android.text.TextUtils;

import com.ixrovel.ddtc.entity.BaseEntity;

public class FreshInformation extends BaseEntity{
	public String freshType;
	public Topic topic;
	public NotificationTitle notificationTitle;
	public Comment comment;
	public CircleUser user;
	public String operType;
	public boolean isNewInfo;
	public String operTime;
	

	public boolean isComment(){
		return TextUtils.equals(operType, OperTypeValue.comment.toString());
	}
	
	public boolean isLike(){
		return TextUtils.equals(operType, OperTypeValue.like.toString());
	}
	
	public enum OperTypeValue{
		comment, like
	}
	
	public enum FreshTypeValue{
		topic, notification, comment
	}
	

}
