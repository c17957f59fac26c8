/*
 * Renders each ParkingRecord of a list it shares with the activity as a row showing date, area,
 * negative amount and order id. Count and items are read straight from that list, so new records
 * show once the owner calls notifyDataSetChanged.
 */
package com.ixrovel.ddtc.usercenter.historyorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.util.DecimalFormatUtil;
import com.ixrovel.ddtc.util.StringUtil;

import java.util.ArrayList;

public class HistoryOrderAdapter extends BaseAdapter {
    
    private static final String TAG = "HistoryOrderAdapter";
    // 界面显示内容
    private  TextView orderDate;
    private  TextView orderArea;
    private  TextView orderMoney;
    private  TextView orderId;
    // 用来展示listview
    private LayoutInflater layoutInflater;
    private Context context;// 上下文
    // 这个即代表了你要给每个listViewItem填充的内容的集合
    public ArrayList<ParkingRecord> HOLists;// 里面显示历史订单的一些信息
    
    
    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public HistoryOrderAdapter(Context context,ArrayList<ParkingRecord> HOLists) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.HOLists = HOLists;
    }
        
    @Override
    public int getCount() {
        return HOLists.size();// 条目数就是集合的长度
}

    @Override
    public Object getItem(int position) {
        return HOLists.get(position);
}

    @Override
    public long getItemId(int position) {
        
        // The row id is simply the position.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A recycled row is reused as it is; a new row is inflated only when none is offered.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_history_order, null);
        }
        ParkingRecord hoInfo = HOLists.get(position);
        // 查找控件
        orderDate = (TextView) convertView.findViewById(R.id.tv_historyorder_date);
        orderArea = (TextView) convertView.findViewById(R.id.tv_historyorder_area);
        orderMoney = (TextView) convertView.findViewById(R.id.tv_historyorder_money);
        orderId = (TextView) convertView.findViewById(R.id.tv_orderid);
        
        
        String areaCode = hoInfo.areaCode;
        String areaName = hoInfo.areaName;
        String storey = hoInfo.storey;
        String fee = hoInfo.fee;
        String id = hoInfo.orderId;

        // Keeps the text before the first space, so a "date time" value shows only its date part;
        // with no space the whole string is kept.
        String startTimeDate = hoInfo.startTime.split(" ")[0];
        // 给控件赋值
        orderDate.setText(startTimeDate);
        // The storey is reformatted by StringUtil before it is used in the area text.
        storey = StringUtil.setStoreyString(storey);
        // For orderType "1" only the area name is shown. For any other type it is name, storey and
        // area code joined with no separator.
        if(TextUtils.equals(hoInfo.orderType, "1")) {
            orderArea.setText(areaName);
        } else {
            orderArea.setText(areaName + storey + areaCode);
        }
        // The fee goes through DecimalFormatUtil.strHoldTwoNum and is shown with a leading minus
        // sign and the 元 suffix.
        orderMoney.setText("-"+ DecimalFormatUtil.strHoldTwoNum(fee)+"元");
        orderId.setText(id);
        return convertView;
    }

}
