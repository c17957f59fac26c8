/*
 * A circle member with id, avatar URL, gender, nickname and string tags; TagValue pairs each tag
 * key with a Chinese display label read through getValue.
 */
package com.ixrovel.ddtc.circle.entity;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.util.List;

public class CircleUser extends BaseEntity{
	
	public String circleUserId;
	public String avatar;
	public String gender;
	public String nickname;
	public List<String> tags;
	public CircleUser() {
		super();
	}
	
	/**
	 * Sets only the avatar; the other fields stay null.
	 */
	public CircleUser(String url) {
		avatar = url;
	}
	
	public void generateText(){
		nickname = "testUser";
	}
	
	public enum TagValue{
		volunteer("志愿者"), owner("业主"), dingding("丁丁");
		
		private String mValue;
		
		TagValue(String s){
			mValue = s;
		}
		
		public String getValue(){
			return mValue;
		}
	}

}
