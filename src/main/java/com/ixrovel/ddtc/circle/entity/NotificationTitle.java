/*
 * A notification header: id, title, author, type stored as a NotificationType name, creation time,
 * title image and liked flag. generateTest randomly makes it a webview or textimage entry, using
 * the type name as the title too.
 */
package com.ixrovel.ddtc.circle.entity;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;

public class NotificationTitle extends BaseEntity implements Serializable{

	public String notificationId;
	public String title;
	public CircleUser user;
	public String type; // NotificationType
	public String createTime;
	public String titleImage;
	public boolean isLike;
	
	public void generateTest() {
		int index = 0;
		index = (int) (Math.random() * 2);
		if(index %2 == 0) {
			type = NotificationType.webview.toString();
			title = NotificationType.webview.toString();
		} else {
			type = NotificationType.textimage.toString();
			title = NotificationType.textimage.toString();
		}
	}
	public enum NotificationType{
		webtitle, webview, textimage, likeusers, comments;
	}

}
