/*
 * A comment on a topic or notification, with the commenting user, an optional replied-to user and
 * the text, plus two builders that render it as coloured display text. Both return an empty
 * builder when commentUser is null.
 */
package com.ixrovel.ddtc.circle.entity;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixrovel.ddtc.entity.BaseEntity;

public class Comment extends BaseEntity{
	
	public String commentId;
	public CircleUser commentUser;
	public CircleUser replyUser;
	public String text;
	public String createTime;
	public String topicId;
	public String notificationId;
	
	/**
	 * Builds "commenter回复replied：text", or "commenter：text" when there is no replied user with a
	 * nickname; names are blue and the rest is grey.
	 */
	public SpannableStringBuilder getCommentText(){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int start = 0;
		int end = 0;
		if(commentUser != null){
			if(replyUser != null && !TextUtils.isEmpty(replyUser.nickname) && commentUser != null){
				builder.append(commentUser.nickname);
				end = builder.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#017cca")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				start = builder.length();
				builder.append("回复");
				end = builder.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				
				start = builder.length();
				builder.append(replyUser.nickname);
				end = builder.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#017cca")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				start = builder.length();
			} else {
				start = 0;
				builder.append(commentUser.nickname);
				end = builder.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#017cca")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				start = builder.length();
			}
			builder.append("："+text);
			// end still marks the end of the last name, so the grey span begins at the colon; e.g.
			// nickname "Al" and text "hi" give "Al：hi", blue over 0–2 and grey over 2–5.
			start = end;
			end = builder.length();
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	/**
	 * Same rendering without the commenter's name: "回复replied：text" when both nicknames are
	 * non-empty, otherwise only the text, which is then grey from position 0.
	 */
	public SpannableStringBuilder getCommentNoNickname(){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int start = 0;
		int end = 0;
		if(commentUser != null){
			if(replyUser != null && !TextUtils.isEmpty(replyUser.nickname) &&!TextUtils.isEmpty(commentUser.nickname)){
				start = builder.length();
				builder.append("回复");
				end = builder.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
				
				start = builder.length();
				builder.append(replyUser.nickname);
				end = builder.length();
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#017cca")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				// start sits before the colon, so the grey span below covers the colon and the
				// text.
				start = builder.length();
				builder.append("：");
			}
			builder.append(text);
			end = builder.length();
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	/**
	 * Sets text to a label ending in a random digit from 0 to 9.
	 */
	public void generateTest(){
		int index = 0;
		index = (int) (Math.random() * 10);
		text = String.format("评论-----------%d", index);
	}

}
