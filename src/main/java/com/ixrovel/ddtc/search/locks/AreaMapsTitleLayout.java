/*
 * Title bar for the area maps screen. It fills BaseTitleLayout's title text from a string resource
 * and hides the right-hand text view, which leaves the left action that AreaMapsExActivity wires
 * to back.
 */
package com.ixrovel.ddtc.search.locks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseTitleLayout;

public class AreaMapsTitleLayout extends BaseTitleLayout {

	public AreaMapsTitleLayout(Context context) {
		super(context);
	}

	public AreaMapsTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaMapsTitleLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initTitleText() {
		String title = getContext().getString(R.string.text_title_area_maps);
		mTitleText.setText(title);
	}

	@Override
	protected void initRightImage() {
		mRightText.setVisibility(View.GONE);
	}
}
