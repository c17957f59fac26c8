/*
 * Lists the coupons passed in through the launching intent and draws one row per coupon with its
 * usage text, expiry, amount, minimum-spend rule and status. initViews finds the views and then
 * calls initValues, which reads the list from the intent extras. The inner adapter reads that same
 * list for count, items and rows. The title layout's right button opens CouponQuestionActivity and
 * its left button acts as back. Rows whose status is anything but "unused" are drawn in the
 * disabled colour with the invalid money background.
 */
package com.ixrovel.ddtc.usercenter.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.entity.Coupon;
import com.ixrovel.ddtc.entity.CouponUsage;
import com.ixrovel.ddtc.util.DateUtil;

import java.util.List;

public class MyCouponListActivity extends BaseActivity {
    
    /**
     * Extra key under which the caller puts a serializable List of Coupon; initValues reads it
     * back with getSerializable.
     */
    public static String KEY_COUPON_LIST = "com.ixrovel.ddtc.activity.user.MyShareParkingListActivity.CouponList";
    public static String KEY_COUPON_SELECTED = "com.ixrovel.ddtc.activity.user.MyShareParkingListActivity.CouponSelected";
    
    protected MyCouponListTitleLayout mTitleLayout;
    protected ListView mShareParkingListView;
    
    protected MyShareParkingListAdapter mShareParkingListAdapter;
    protected List<Coupon> mShareParkingList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_parking);
        initViews();
        initListeners();
    }
    
    protected void initViews(){
        
        mTitleLayout = (MyCouponListTitleLayout)findViewById(R.id.layout_title);
        mShareParkingListView = (ListView)findViewById(R.id.listview_shareparking);
        
        initValues();
        
    }
    
    protected void initValues(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The cast is unchecked, so the extra must hold a List of Coupon objects, or a
        // ClassCastException surfaces later when the adapter reads an element.
        mShareParkingList = (List<Coupon>) bundle.getSerializable(KEY_COUPON_LIST);
        // The adapter keeps no copy and reads mShareParkingList on every call, so that field must
        // be set before the list view asks for rows.
        mShareParkingListAdapter = new MyShareParkingListAdapter();
        mShareParkingListView.setAdapter(mShareParkingListAdapter);
    }
    
    protected void initShareParkingListViewListener(){

    }
    
    protected void initListeners(){
        mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener(){

            @Override
            public void onRightClick() {
                Intent intent = new Intent(MyCouponListActivity.this, CouponQuestionActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftClick() {
                MyCouponListActivity.this.onBackPressed();
            }
            
        });
        
        // Called last, after the title bar listener is attached; it has no body here.
        initShareParkingListViewListener();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Adapter over mShareParkingList; item ids are simply the positions.
     */
    public class MyShareParkingListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mShareParkingList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShareParkingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row
            // starts from the layout's defaults and no colour or visibility from another coupon
            // carries over.
            View view = LayoutInflater.from(MyCouponListActivity.this)
                    .inflate(R.layout.view_shareparking_item, parent, false);
            initViews(view, position);
            return view;
        }
        
        protected void initViews(View view, int position){
            TextView typeText = (TextView)view.findViewById(R.id.textview_type);
            TextView validityText = (TextView)view.findViewById(R.id.textview_validity);
            TextView feeText = (TextView)view.findViewById(R.id.textview_fee);
            TextView restrictText = (TextView)view.findViewById(R.id.textview_restrict);
            
            Coupon coupon = mShareParkingList.get(position);
            typeText.setText(getUsageText(coupon.usage));
            validityText.setText(getValidityText(coupon.expTime));
            feeText.setText(getAmount(coupon.amount));
            // The minimum-spend line is made visible only when feeThreshold is present and not
            // "0". For example "2000" becomes "满20.00元使用".
            if ((null != coupon.feeThreshold) && (!coupon.feeThreshold.equalsIgnoreCase("0"))){
                restrictText.setText(getThresHold(coupon.feeThreshold));
                restrictText.setVisibility(View.VISIBLE);
            }
            
            ImageView stateImage = (ImageView)view.findViewById(R.id.image_state);
            // setState returns true only for "unused". For "invalid", "used" or any other status,
            // every text view in the row is greyed and the money block gets the invalid
            // background.
            if (!setState(coupon.status, stateImage)){
                typeText.setTextColor(getResources().getColor(R.color.color_coupon_disable));
                validityText.setTextColor(getResources().getColor(R.color.color_coupon_disable));
                feeText.setTextColor(getResources().getColor(R.color.color_coupon_disable));
                restrictText.setTextColor(getResources().getColor(R.color.color_coupon_disable));
                TextView titleText = (TextView)view.findViewById(R.id.textview_title);
                titleText.setTextColor(getResources().getColor(R.color.color_coupon_disable));
                TextView symbolText = (TextView)view.findViewById(R.id.textview_money_symbol);
                symbolText.setTextColor(getResources().getColor(R.color.color_coupon_disable));
                LinearLayout moneyLayout = (LinearLayout)view.findViewById(R.id.layout_money);
                moneyLayout.setBackground(getResources().getDrawable(R.drawable.coupon_bg_invalid));
            }
            LinearLayout backgroundLayout = (LinearLayout)view.findViewById(R.id.layout_coupon_background);
            setCouponItemBackground(position, backgroundLayout);
        }
        
        String getUsageText(CouponUsage usage){
            return usage.explanation;
        }
        
        /**
         * Appends the expiry formatted by DateUtil to the prefix; if that call throws, only the
         * prefix is returned.
         */
        String getValidityText(String date){
            String returnStr = "有效期至";
            try {
                returnStr += DateUtil.getCouponExpDate(date);
            } catch (Exception e) {

            }
            return returnStr;
        }
        
        /**
         * Treats the amount as hundredths: "1500" → 1500 / 100.0 → "15.00". A value that does not
         * parse, or a null, lands in the catch and gives an empty string.
         */
        String getAmount(String money){
            String returnStr = "";
            try {
                returnStr += String.format("%.2f", Float.valueOf(money)/100.0);
            } catch (Exception e) {
                
            }
            return returnStr;
        }
        
        /**
         * Same hundredths scaling, wrapped in the minimum-spend text; a bad number leaves the
         * prefix and suffix with nothing between them.
         */
        String getThresHold(String money){
            String returnStr = "满";
            try {
                returnStr += String.format("%.2f", Float.valueOf(money)/100.0);
            } catch (Exception e) {
                
            }
            returnStr += "元使用";
            return returnStr;
        }
        
        /**
         * Matches the status case-insensitively. "invalid" and "used" set their stamp images and
         * return false, and "unused" hides the stamp and returns true. An unknown status leaves
         * the image as inflated and returns false.
         */
        Boolean setState(String state, ImageView imageView){
            Boolean returnFlag = false;
            if (state.equalsIgnoreCase("invalid")){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.coupon_invalid));
            }else if (state.equalsIgnoreCase("used")){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.coupon_used));
            }else if (state.equalsIgnoreCase("unused")){
                imageView.setVisibility(View.INVISIBLE);
                returnFlag = true;
            }
            return returnFlag;
        }
        
    }
    
    /**
     * Called for every row, after the row's other setup, with the row position; it has no body
     * here, so rows keep the layout's background.
     */
    protected void setCouponItemBackground(int position, LinearLayout layout){
        
    }
}
