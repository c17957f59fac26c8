/*
 * Holds one row of the user center, inflated from a shared layout. Each constructor inflates the
 * row, finds its views and then calls initViews, where subclasses set their title, icon and
 * background. Subclasses fill the value text through their own setters once the row exists.
 */
package com.ixrovel.ddtc.usercenter.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * 个人中心的一行：图标、标题、右侧的值和箭头。Subclasses set their title, icon and background in
 * initViews, which every constructor calls once the row is inflated.
 */
public class UserCenterBaseItemLayout extends LinearLayout {

    protected RelativeLayout mLayout;
    protected ImageView mIconImage;
    protected TextView mTitleText;
    protected TextView mValueText;
    protected ImageView mIndicatorImage;

    public UserCenterBaseItemLayout(Context context) {
        super(context);
        init(context);
    }

    public UserCenterBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserCenterBaseItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor runs this, so the views are found before initViews uses them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_usercenter_item, this, true);
        mLayout = (RelativeLayout) findViewById(R.id.layout_item);
        mIconImage = (ImageView) findViewById(R.id.image_icon);
        mTitleText = (TextView) findViewById(R.id.text_title);
        mValueText = (TextView) findViewById(R.id.text_value);
        mIndicatorImage = (ImageView) findViewById(R.id.image_indicator);
        // Runs inside the base constructor. A subclass override therefore sees its own fields
        // before their initializers have run, and may use only the views found above.
        initViews();
    }

    /**
     * The plain row background; subclasses set their own texts and icon.
     */
    protected void initViews() {
        mLayout.setBackgroundResource(R.drawable.bg_usercenter_normal_item_selector);
    }
}
