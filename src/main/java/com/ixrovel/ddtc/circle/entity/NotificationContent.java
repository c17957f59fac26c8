/*
 * One piece of a notification body: type names an image or text entry, content holds the image URL
 * or the text, and index holds its position as a string. generateTest picks one kind at random.
 */
package com.ixrovel.ddtc.circle.entity;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.io.Serializable;

public class NotificationContent extends BaseEntity implements Serializable{
	
	public String type;
	public String content;
	public String index;
	
	public void generateTest() {
		int index = 0;
		index = (int) (Math.random() * 2);
		if(index % 2 == 0){
			type = ContentType.image.toString();
			content = "http://images.example/activity/20151014.jpg";
		}
		else{
			type = ContentType.text.toString();
			content = "test notification text";
		}
	}
	
	public enum ContentType {
		image, text;
	}

}
