/*
 * A full notification: its title, either content pieces or a web URL, comments, liking users and
 * counts kept as strings. generateText builds a test detail from a given title.
 */
package com.ixrovel.ddtc.circle.entity;

import android.text.TextUtils;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationDetail extends BaseEntity implements Serializable{

	public List<NotificationContent> contents;
	public String webUrl;
	public List<Comment> comments;
	public List<CircleUser> likeUsers;
	public NotificationTitle notificationTitle;
	public String likeCount;
	public String commentCount;
	public String browseCount;
	
	/**
	 * title must not be null, as its type is read; a "textimage" title gets six random pieces
	 * indexed "0" to "5", any other type gets only webUrl.
	 */
	public void generateText(NotificationTitle title){
		notificationTitle = title;
		if(TextUtils.equals(title.type, NotificationTitle.NotificationType.textimage.toString())){
			contents = new ArrayList<NotificationContent>();
			for(int i=0; i<6; i++){
				NotificationContent content = new NotificationContent();
				content.generateTest();
				content.index = String.valueOf(i);
				contents.add(content);
			}
		}
		else{
			webUrl = "http://www.baidu.com";
		}
		
		generateCommentsTest();
	}
	
	private void generateCommentsTest(){
		int index = 0;
		comments = new ArrayList<Comment>();
		// Creates between 0 and 19 comments.
		index = (int) (Math.random() * 20);
		for(int i=0; i<index; i++){
			Comment comment = new Comment();
			comment.generateTest();
			comments.add(comment);
		}
	}
}
