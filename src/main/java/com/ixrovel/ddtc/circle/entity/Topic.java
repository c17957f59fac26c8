/*
 * A circle post with author, text, image lists, like state, liking users, comments and counts.
 * isLike is a string, and getUserLike is true only for "true". generateTest fills text, a test
 * author, and the same random number of comments and images.
 */
package com.ixrovel.ddtc.circle.entity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixrovel.ddtc.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class Topic extends BaseEntity{
	
	public String topicId;
	public CircleUser user;
	public String text;
	public List<String> originalImages;
	public List<String> images;
	public String isLike;
	public String likeCount;
	public List<CircleUser> likeUsers;
	public List<Comment> comments;
	public String commentCount;
	public String createTime;
	
	/**
	 * Lists at most two nicknames joined by "、"; if a third user exists it adds a grey
	 * "等<likeCount>人" suffix. Returns null for a null or empty list.
	 */
	public SpannableStringBuilder getLikeUsers(){
		if(likeUsers != null && !likeUsers.isEmpty()) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			int start = 0;
			int end = 0;
			for(int i=0, count=0; i<likeUsers.size(); i++) {
				if(count < 2) {
					CircleUser likeUser = likeUsers.get(i);
					builder.append(likeUser.nickname);
					builder.append("、");
					count++;
				}
				else {
					start = builder.length();
					builder.append("等" + likeCount +"人");
					end = builder.length();
					builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
			// Removes the last "、"; e.g. users A, B, C with likeCount 5 give "A、B、等5人" and then
			// "A、B等5人", while users A, B give "A、B".
			int index = builder.toString().lastIndexOf("、");
			builder.delete(index, index+1);
			return builder;
		}
		return null;
	}
	
	public boolean getUserLike(){
		return TextUtils.equals(isLike, "true");
	}
	
	public void setUserLike(String isLike){
		this.isLike = isLike;
	}
	
	public void generateTest(){
		text = "测试topic";
		user = new CircleUser();
		user.generateText();
		
		int index = 0;
		// A draw from 0 to 9 sets both the comment count and the image count.
		index = (int) (Math.random() * 10);
		comments = new ArrayList<Comment>();
		for(int i=0; i<index; i++){
			Comment comment = new Comment();
			comment.generateTest();
			comments.add(comment);
		}
		
		images = new ArrayList<String>();
		for(int i=0; i<index; i++){
			images.add("http://images.example/activity/20151014.jpg");
		}
	}
}
