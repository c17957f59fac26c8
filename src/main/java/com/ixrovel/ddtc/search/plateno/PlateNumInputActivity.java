/*
 * Rents the lock named in the extras for a typed plate number. The lockId, idleEndTime and
 * optional overtime extras build the info text. The plate history, kept in preferences, is listed
 * under the box and fills it when an entry is tapped. Confirm trims and upper-cases the plate,
 * saves it to the front of the history, and then calls rentLock. On "200" the activity opens
 * MonthlyPrePayActivity and finishes, on "415" it shows a toast and stays, and anything else goes
 * to errProc.
 */
package com.ixrovel.ddtc.search.plateno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.request.RentLockRequest;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.search.locks.BuyLockAdapter;
import com.ixrovel.ddtc.search.monthlyplateno.MonthlyPrePayActivity;
import com.ixrovel.ddtc.search.monthlyplateno.PlateNoAdapter;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入车牌号：extras 带着所选的车位锁（lockId、idleEndTime，可带 overtime 超时费率和 lockType）。
 * 用过的车牌号记在本机，列在输入框下，点一下即可填入。确定后租用车位，去预付。
 */
public class PlateNumInputActivity extends BaseActivity {

    /**
     * This is the preference key for this screen's plate history list.
     */
    static final String KEY_PLATENOS = "platenos";

    Toolbar mToolBar;
    TextView mLockInfoText;
    EditText mPlateNoEdit;
    Button mConfirmBtn;
    ListView mPlateNoListView;

    String mLockId;
    List<String> mPlateNoList;
    PlateNoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plateno_input);
        // initValues fills views, so it must follow initViews; listeners come last, once the list
        // and adapter exist.
        initViews();
        initValues();
        initListeners();
    }

    void initViews() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitle("输入车牌号");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        mLockInfoText = (TextView) findViewById(R.id.textview_lock_info);
        mPlateNoEdit = (EditText) findViewById(R.id.edittext_plateno);
        mConfirmBtn = (Button) findViewById(R.id.button_confirm);
        mPlateNoListView = (ListView) findViewById(R.id.listview_plateno);
    }

    @SuppressWarnings("unchecked")
    void initValues() {
        mLockId = getIntent().getStringExtra("lockId");
        // The end-time text from BuyLockAdapter is appended directly after the lock id.
        String info = "车位锁：" + mLockId + BuyLockAdapter.getEndTime(getIntent().getStringExtra("idleEndTime"));
        String overtime = getIntent().getStringExtra("overtime");
        // A missing or empty overtime leaves the rate line out; for example, "5" adds the line
        // "超时费率：5元/小时".
        if (!TextUtils.isEmpty(overtime)) {
            info += "\n超时费率：" + overtime + "元/小时";
        }
        mLockInfoText.setText(info);

        // The stored object is cast unchecked, which the annotation on this method suppresses;
        // with no saved history the list starts empty.
        mPlateNoList = (List<String>) PrefUtil.readObject(this, KEY_PLATENOS);
        if (mPlateNoList == null) {
            mPlateNoList = new ArrayList<String>();
        }
        mAdapter = new PlateNoAdapter(this, mPlateNoList);
        mPlateNoListView.setAdapter(mAdapter);
    }

    void initListeners() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mPlateNoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPlateNoEdit.setText(mPlateNoList.get(position));
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper-casing makes "abc123" and "ABC123" the same history entry.
                String plateNo = mPlateNoEdit.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(plateNo)) {
                    ToastUtil.showToast(PlateNumInputActivity.this, "请输入车牌号");
                    return;
                }
                // The plate is saved before the request, so it stays in the history even if
                // renting fails.
                savePlateNo(plateNo);
                rentLock(plateNo);
            }
        });
    }

    /**
     * 租用所选车位，成功后去预付（同 MonthlyDetailFragment）
     */
    void rentLock(String plateNo) {
        RentLockRequest req = new RentLockRequest(this, mLockId, plateNo);
        req.get(new IDataStatusChangedListener<RentLockResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<RentLockResponse> data, RentLockResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && TextUtils.equals(response.errNo, "200")) {
                    Intent intent = new Intent(PlateNumInputActivity.this, MonthlyPrePayActivity.class);
                    intent.putExtra(MonthlyPrePayActivity.KEY_RENTLOCK_RESP, response);
                    startActivity(intent);
                    // Finishing means that backing out of the prepay screen does not return here.
                    finish();
                } else if (response != null && TextUtils.equals(response.errNo, "415")) {
                    // The activity stays open with only a toast, since this lock is already
                    // rented.
                    ToastUtil.showToast(PlateNumInputActivity.this, "该车位已被租用");
                } else {
                    // Any other code, or a null response, goes to errProc.
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }

    /**
     * 最近用的车牌号排在最前
     */
    void savePlateNo(String plateNo) {
        // The plate moves to the front without a duplicate; for example, [X, Y] saving Y gives [Y,
        // X], and a new plate makes the list one longer.
        mPlateNoList.remove(plateNo);
        mPlateNoList.add(0, plateNo);
        PrefUtil.saveObject(this, KEY_PLATENOS, new ArrayList<String>(mPlateNoList));
        mAdapter.notifyDataSetChanged();
    }
}
