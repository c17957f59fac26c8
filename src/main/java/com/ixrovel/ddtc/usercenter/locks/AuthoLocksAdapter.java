/*
 * Adapts a list of lock models into rows that show each lock's area name with its area code
 * highlighted and, when a user id is present, a line saying that user authorised the lock for you.
 */
package com.ixrovel.ddtc.usercenter.locks;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;

import java.util.List;

/**
 * 授权地锁列表适配器。
 */
public class AuthoLocksAdapter extends BaseAdapter {
    private Context mContext;

    private List<LockInfoModel> infoModels;

    public AuthoLocksAdapter(Context mContext, List<LockInfoModel> infoModels) {
        this.mContext = mContext;
        this.infoModels = infoModels;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return infoModels.size();
    }

    @Override
    public Object getItem(int position) {
        return infoModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockInfoModel lockInfoModel = infoModels.get(position);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_select_lock_autho, null);
        TextView mLockName = (TextView) mView.findViewById(R.id.text_lock_name);
        TextView mAuthoNum = (TextView) mView.findViewById(R.id.text_autho_num);
        // Builds HTML so that only the area code is colored, followed by the 号 suffix; area A with
        // code 12 shows as A12号 with 12 in color.
        String name = lockInfoModel.getAreaName() +
                "<font color='#fb4a83'>" + lockInfoModel.getAreaCode() + "</font>号";
        mLockName.setText(Html.fromHtml(name));

        // When the user id is null or empty, the authorisation text keeps whatever the row layout
        // defines.
        if (!TextUtils.isEmpty(lockInfoModel.getUserid())) {
            String authoText = "<font color='#fb4a83'>" + lockInfoModel.getUserid() + "</font>" + "已授权您使用此地锁";
            mAuthoNum.setText(Html.fromHtml(authoText));
        }

        return mView;
    }
}
