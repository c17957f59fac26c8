/*
 * A title bar view that inflates a layout with a left image, a title text and a right button, and
 * passes clicks on the image and button to one listener. Every constructor calls init, which
 * inflates the children into this view, finds them by id and then wires the click handlers.
 */
package com.ixrovel.ddtc.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

public class BaseTitleLayout extends RelativeLayout {

	
	protected ImageView mLeftImage;
	protected TextView mTitleText;
	protected Button mRightBtn;
	/**
	 * May stay null, in which case clicks are ignored; the handlers read it at click time, so it
	 * can be set or replaced after construction.
	 */
	public BaseTitleListener mListener;
	
	
	public BaseTitleLayout(Context context) {
		super(context);
		init(context);
	}
	
	public BaseTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BaseTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	protected void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.layout_title_left_right, this, true);
		mTitleText = (TextView) findViewById(R.id.textview_title);
		mLeftImage = (ImageView) findViewById(R.id.imageview_left);
		mRightBtn = (Button) findViewById(R.id.button_right);
		// Must come after the lookups above, because the listeners are attached to mLeftImage and
		// mRightBtn.
		initListeners();
	}
	
	protected void initListeners(){
		mLeftImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mListener != null)
					mListener.onLeftClick();
			}
		});
		mRightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mListener != null)
					mListener.onRightClick();
			}
		});
	}
	
	
	public interface BaseTitleListener{
		void onLeftClick();
		void onRightClick();
	}

}
