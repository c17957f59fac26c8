/*
 * Screen that shows a parking lot's billing rules as a web page. onCreate binds the views and
 * reads the lock id and area name from the launching Intent. It then wires the title bar's back
 * action and calls initWebView from BaseWebActivity. getUrl builds the page address from the two
 * extras plus the stored user token, so the extras are read before the web view is set up.
 */
package com.ixrovel.ddtc.search.monthlyplateno;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.BaseWebActivity;
import com.ixrovel.ddtc.base.model.UserInfoModel;

public class MonthlyFeeDescActivity extends BaseWebActivity {
    /**
     * Intent extra keys that callers use to pass the lock id and area name. If an extra is absent,
     * its field stays null, and String.format then writes the text null into the URL.
     */
    public static final String KEY_LOCK_ID
            = "com.ixrovel.ddtc.search.monthlyplateno.monthlyfeedescactivity.lockid";
    public static final String KEY_AREANAME
            = "com.ixrovel.ddtc.search.monthlyplateno.monthlyfeedescactivity.areaname";
    String mLockId;
    String mAreaName;

    @Bind(R.id.layout_title)
    MonthlyFeeTitleLayout mTitleLayout;
    @Bind(R.id.webview)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_fee_desc);
        ButterKnife.bind(this);

        mLockId = getIntent().getStringExtra(KEY_LOCK_ID);
        mAreaName = getIntent().getStringExtra(KEY_AREANAME);

        initTitleLayout();
        initWebView();
    }

    void initTitleLayout() {
        // Only the left button acts, and it falls back to the normal back handling; a right click
        // is ignored.
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onLeftClick() {
                MonthlyFeeDescActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getUrl() {
        // The query string takes the token from UserInfoModel, then the lock id and area name, in
        // that order of placeholders.
        String token = UserInfoModel.getInstance().getToken(this);
        return String.format("https://public.parking.example/ddServer/html/feeRate.html?token=%s&lockId=%s&areaName=%s",
                             token, mLockId, mAreaName);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }
}
