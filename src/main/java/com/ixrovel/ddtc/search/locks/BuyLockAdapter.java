/*
 * Fills one ListView row per RentLockInfo with the area code, an icon chosen by usage and storey,
 * day and night fee texts and a "rentable until" text. getView reuses or inflates a row and passes
 * it to initViews, which calls the icon, fee and end-time helpers in turn. Fee font sizes are
 * computed once in the constructor from screen density. The list is held by reference, so the
 * owning activity changes it and then calls notifyDataSetChanged.
 */
package com.ixrovel.ddtc.search.locks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.util.DateUtil;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 类功能说明：（买车锁列表的adapter）<br>
 *
 */
@SuppressLint({"ViewHolder", "InflateParams", "SimpleDateFormat"})
public class BuyLockAdapter extends BaseAdapter {

    // Unit suffix appended after each fee amount, drawn smaller than the amount.
    static final String FEERATE = "元/小时";
    private Context mContext;

    private List<RentLockInfo> mLockRentInfos;
    
    // Usage string from the activity; the value "charge" switches every row to the charging icon.
    String mUsage;
    
    int mFeeSize = 0;
    int mFeeUnitSize = 0;

    public BuyLockAdapter(Context context, List<RentLockInfo> lockRentInfos, String usage) {
        mContext = context;
        mLockRentInfos = lockRentInfos;
        mUsage = usage;
        
        // Converts dp to pixels, adding 0.49 before truncating. At density 3.0 this gives 51 px
        // for the fee and 30 px for the unit; at density 1.5 it gives 25 px, because 25.5 + 0.49
        // truncates to 25.
        float den = mContext.getResources().getDisplayMetrics().density;
        mFeeSize = (int) (17 * den + 0.49f);
        mFeeUnitSize = (int) (10 * den + 0.49f);
    }

    @Override
    public int getCount() {
        return mLockRentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mLockRentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_buy_lock, parent,
                    false);
        }

        // Views are looked up again on each call, so recycled rows are fully refilled.
        initViews(convertView, position);

        return convertView;
    }

    void initViews(View convertView, int pos) {        
        ImageView parkingImageView = (ImageView) convertView.findViewById(R.id.imageview_parking);
        TextView areaCodeText = (TextView) convertView.findViewById(R.id.textview_areacode);
        TextView endTimeText = (TextView) convertView.findViewById(R.id.textview_endtime);
        TextView dayFeeText = (TextView) convertView.findViewById(R.id.textview_dayfee);
        TextView nightFeeText = (TextView) convertView.findViewById(R.id.textview_nightfee);
        
        // Any parse or substring failure is logged here. The remaining fields of that row then
        // keep whatever a recycled view last showed.
        try {
            RentLockInfo rentInfo = mLockRentInfos.get(pos);

            areaCodeText.setText(StringUtil.setStoreyString(rentInfo.storey) + rentInfo.areaCode);               
            initParkingImageView(parkingImageView, rentInfo);
            initFeeTextView(dayFeeText, rentInfo.daytimeRate);
            initFeeTextView(nightFeeText, rentInfo.nighttimeRate);
            
            String endTime = getEndTime(rentInfo.idleEndTime);
            endTimeText.setText(endTime);
        } catch (Exception e) {
            LogUtil.e(getClass().toString(), e.toString());
        }
    }
    
    void initParkingImageView(ImageView imageView, RentLockInfo info){
        // Parsed before the usage check, so a non-numeric storey throws even for charge usage. The
        // icon and every later field of the row are then skipped.
        int storey = Integer.parseInt(info.storey);
        
        if( mUsage.equalsIgnoreCase("charge")){
            imageView.setImageResource(R.drawable.icon_charge);
        } else if( storey >= 0 ){
            imageView.setImageResource(R.drawable.icon_park_up);
        } else {
            imageView.setImageResource(R.drawable.icon_park_down);
        }
    }
    
    void initFeeTextView(TextView textview, String feeRate){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start =0, end = 0;
        // A fee string such as "3.5" is formatted as "3.50" with the large span, and the unit
        // follows with the small span.
        float fee = Float.parseFloat(feeRate);
        ssb.append(String.format("%.2f", fee));
        ssb.setSpan(new AbsoluteSizeSpan(mFeeSize), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        start = ssb.length();
        ssb.append(FEERATE);
        end = ssb.length();
        
        ssb.setSpan(new AbsoluteSizeSpan(mFeeUnitSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        textview.setText(ssb);
    }
    
    // Builds " rentable until" plus a day word and time. The time part keeps everything from the
    // first space, so "yyyy-MM-dd HH:mm" yields " HH:mm". An input with no space makes indexOf
    // return -1, and substring then throws.
    public static String getEndTime(String strEndTime) {
        String day = "";
        String time = strEndTime.substring(strEndTime.indexOf(" "));

        // A day difference below 1, including past dates, shows today; 1 shows tomorrow; 2 shows
        // the day after tomorrow.
        if (DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
                DateUtil.splitDateDate(strEndTime)) < 1) {
            day = " 可租用至：今天";
        } else if (DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
                DateUtil.splitDateDate(strEndTime)) == 1) {
            // 明天
            day = " 可租用至：明天";
        } else if (DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
                DateUtil.splitDateDate(strEndTime)) == 2) {
            // 后天
            day = " 可租用至：后天";
        } else {
            // Three or more days ahead shows only the date, and the time part is cleared. If
            // parsing fails, day stays empty, so the result is an empty string.
            try {
                SimpleDateFormat endTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date endDate = endTimeFormat.parse(strEndTime);
                day = " 可租用至：" + dayFormat.format(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time = "";
        }
        return day + time;
    }
}
