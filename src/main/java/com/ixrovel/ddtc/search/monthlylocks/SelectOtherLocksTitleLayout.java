/*
 * Compound title bar that inflates its three-text layout into itself, binds the views, and
 * forwards clicks to one listener. The left button and the left image both map to onLeftClick, and
 * the right button maps to onRightClick. Clicks made before a listener is set are ignored, and the
 * default texts are applied during construction.
 */
package com.ixrovel.ddtc.search.monthlylocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

/**
 *@file SelectOtherLocksTitleLayout.java
 *@brief 标题栏布局
 */
public class SelectOtherLocksTitleLayout extends RelativeLayout {
	
	public SelectOtherLocksTitleLayout(Context context) {
		super(context);
		// Every constructor calls init, so the views exist however the layout is created.
		init();
	}
	
	public SelectOtherLocksTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SelectOtherLocksTitleLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 标题栏布局监听器
	 */
	public interface TitleLayoutListener{
		/**
		 * 左按钮点击回调
		 */
		public void onLeftClick();
		
		/**
		 * 右按钮点击回调
		 */
		public void onRightClick();
	}
	
	/**
	 * 为标题栏布局添加监听器
	 */
	public void setListener(TitleLayoutListener listener){
		mListener = listener;
	}
	
	public TitleLayoutListener getListener(){
		return mListener;
	}
	
/*--------------------- 私有变量 ---------------------*/
	
	/**
	 * 标题栏布局监听器
	 */
	TitleLayoutListener mListener;
	
/*------------------------ 控件对象 ---------------------*/
	
	///左按钮
	@Bind(R.id.button_left)
	protected Button mLeftBtn;
	
	///标题文本
	@Bind(R.id.textview_title)
	protected TextView mTitleText;
	
	///右按钮
	@Bind(R.id.button_right)
	protected Button mRightBtn;
	
	//左imageview
	@Bind(R.id.image_left)
	protected ImageView mLeftImage;
	
/*-------------------------- 自定义方法 ---------------------*/
	
	/**
	 * 初始化
	 */
	protected void init(){
		// With attachToRoot true, inflate returns this layout itself, so binding searches the
		// children just added.
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.layout_title_three_text, this, true);
		
		ButterKnife.bind(this, view);
		
		//左按钮点击监听
		mLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Guard, since construction finishes before any listener is set.
				if( mListener != null ){
					mListener.onLeftClick();
				}
			}
		});
		
		//左图片点击监听
		mLeftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mListener != null ){
					mListener.onLeftClick();
				}
			}
		});
		//右按钮点击监听
		mRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if( mListener != null ){
					mListener.onRightClick();
				}
			}
		});
		// Default texts are set in init, so a caller that wants other texts must set them after
		// construction.
		setTitle("停车位列表");
		setLeft("其他小区");
		mRightBtn.setText("小区地图");

	}
	
	/**
	 * 设置标题的文本内容
	 */
	protected void setTitle(String title){
		mTitleText.setText(title);
	}
	
	/**
	 * 设置左侧按钮的内容
	 */
	protected void setLeft(String left){
		mLeftBtn.setText(left);
	}

}
