/*
 * Screen that raises or lowers one lock over Bluetooth LE after a server approves the request,
 * then reports the outcome back to the server. A rise or drop tap sends an OrderLock request
 * through Volley, and an approved reply leads to bleOp. bleOp writes the lock's command if a
 * device is already connected; otherwise it starts a scan. The scan callback matches devices
 * against the lock id and connects. The lock's text replies arrive in onReceive, which updates the
 * lock image and sends a ReportLock request. Connection state lives in the shared app.manager
 * fields, and handlerConnect drives the status animation.
 */
package com.ixrovel.ddtc.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.app.AppManager;
import com.ixrovel.ddtc.model.LockInfoModel;
import com.ixrovel.ddtc.model.UserInfoModel;
import com.ixrovel.ddtc.net.BaseNet;
import com.ixrovel.ddtc.net.OrderLock;
import com.ixrovel.ddtc.net.ReportLock;
import com.ixrovel.ddtc.params.BLEDevice;
import com.ixrovel.ddtc.params.CubicBLEDevice;
import com.ixrovel.ddtc.response.OrderLockResponse;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.StringUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.ixrovel.ddtc.util.WebConfig;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class OpLockActivity extends BaseActivity implements BLEDevice.RFStarBLEBroadcastReceiver,
		AppManager.RFStarManageListener {
	private static final String TAG = "OpLockActivity";
	/**
	 * Limit in milliseconds on the connecting animation, compared with count * countTime. At 300
	 * ms per frame, count 16 gives 4800 and keeps going, while count 17 gives 5100 and stops, so
	 * about 17 frames (about 5.1 s) are shown.
	 */
	private static final int CHECK_MAX_CNT = 5000;

	private LockInfoModel lockInfoModel;

	private ImageView mRise;
	private ImageView mDrop;
	private ImageView mSettings;
	private ImageView mImageConnect;
	private ImageView mImageLockState;
	private TextView mTextConnect;
	private TextView mTextConnectDes;
	private TextView mLockName;
	private ImageView mSwitchLock;

	/**
	 * Suffixes that bleOp appends to the current lock's instruction prefix to build the text
	 * written to the device.
	 */
	private final String ORDER_UP = ":100100110";
	private final String ORDER_DOWN = ":100100101";
	private final String ORDER_STATUS = ":CheckStatus";

	int mCheckConnectingCnt = 0;
	/**
	 * Message codes for handlerConnect: an animation tick, a final disconnected state, and a final
	 * connected state.
	 */
	int connectingWhat = 0;
	int failedWhat = 1;
	int succWhat = 2;

	private static final int countTime = 300;
	/**
	 * Number of frames shown in the current connecting animation; the failed and success messages
	 * reset it to 0.
	 */
	private int count = 0;
	int[] connectingPics = { R.drawable.connecting_1, R.drawable.connecting_2, R.drawable.connecting_3,
			R.drawable.connecting_4 };

	/**
	 * The connecting message redraws itself and reposts itself every countTime ms. Callers clear
	 * this handler's queue before posting, so only one loop runs at a time.
	 */
	private Handler handlerConnect = new Handler() {
		public void handleMessage(android.os.Message msg) {
			LogUtil.i(TAG, "handleMessage..." + msg.what);
			if (msg.what == connectingWhat) {
				// Runs before drawing, so once the limit is reached the final state is queued and
				// the return below ends the loop.
				checkTimeOut();
				if (count * countTime >= CHECK_MAX_CNT) {
					return;
				}
				// count % 4 cycles the four frames: count 5 shows frame index 1.
				mImageConnect.setImageResource(connectingPics[count % connectingPics.length]);
				LogUtil.i("count", "count..." + count);
				count++;
				mTextConnect.setText(R.string.text_connecting);
				mTextConnect.setTextColor(getResources().getColor(R.color.color_lock_connneted));
				mTextConnectDes.setVisibility(View.INVISIBLE);
				handlerConnect.sendEmptyMessageDelayed(connectingWhat, countTime);
			} else if (msg.what == failedWhat) {
				count = 0;
				mImageConnect.setImageResource(R.drawable.disconnect);
				mTextConnect.setText(R.string.text_disconnect);
				mTextConnect.setTextColor(getResources().getColor(R.color.color_lock_disconnneted));
				mImageConnect.setImageResource(R.drawable.disconnect);
				mTextConnectDes.setVisibility(View.VISIBLE);
			} else if (msg.what == succWhat) {
				count = 0;
				mTextConnect.setText(R.string.text_connect);
				mTextConnect.setTextColor(getResources().getColor(R.color.color_lock_connneted));
				mImageConnect.setImageResource(R.drawable.connect);
				mTextConnectDes.setVisibility(View.INVISIBLE);
			}
		}
	};

	static final String OPER_RISE = "rise";
	static final String OPER_DROP = "drop";

	static final String METHOD_BLE = "ble";
	static final String METHOD_MMS = "mms";

	/**
	 * Routes WebConfig message codes to the activity. It holds the activity through a
	 * WeakReference, so queued messages do not by themselves keep a finished activity reachable.
	 */
	static class OpLockHandler extends Handler {
		WeakReference<OpLockActivity> mActivity;

		OpLockHandler(OpLockActivity activity) {
			mActivity = new WeakReference<OpLockActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WebConfig.OPLOCK_MSG_SHOW_LOADING:
				mActivity.get().showLoading();
				break;
			case WebConfig.OPLOCK_MSG_BLE_RISE_SUC:
				mActivity.get().bleOpSuc(OpLockActivity.OPER_RISE, null);
				break;
			case WebConfig.OPLOCK_MSG_BLE_RISE_FAIL:
				mActivity.get().bleOpFail(OpLockActivity.OPER_RISE);
				break;
			case WebConfig.OPLOCK_MSG_BLE_DROP_SUC:
				mActivity.get().bleOpSuc(OpLockActivity.OPER_DROP, null);
				break;
			case WebConfig.OPLOCK_MSG_BLE_DROP_FAIL:
				mActivity.get().bleOpFail(OpLockActivity.OPER_DROP);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * initLockInfoModel must run before updateUI, which reads lockInfoModel. initViews must run
	 * before initListeners, which attaches to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		setContentView(R.layout.activity_oplock);
		initLockInfoModel();
		initViews();
		initListeners();
		updateUI();
		mVolleyQue = Volley.newRequestQueue(this);
		mHandler = new OpLockHandler(this);
	}

	/**
	 * Picks the first owned lock, or the first credit lock if the user owns none.
	 */
	private void initLockInfoModel() {
		LogUtil.i(TAG, "initLockInfoModel");
		UserInfoModel userInfoModel = UserInfoModel.getInstance();
		if (!userInfoModel.getLockInfos().isEmpty()) {
			lockInfoModel = (LockInfoModel) userInfoModel.getLockInfos().get(0);
		} else if (!userInfoModel.getCreditLockInfos().isEmpty()) {
			lockInfoModel = (LockInfoModel) userInfoModel.getCreditLockInfos().get(0);
		}
		LogUtil.i(TAG, "lockInfo..." + lockInfoModel.getLockId());
	}

	/**
	 * Searches owned locks and then credit locks by id. If neither list has the id, the current
	 * lockInfoModel is left unchanged.
	 */
	private void initLockInfoModelById(String lockId) {
		LogUtil.i(TAG, "initLockInfoModelById");
		UserInfoModel userInfoModel = UserInfoModel.getInstance();

		List<LockInfoModel> lockList = userInfoModel.getLockInfos();
		if (lockList != null) {
			for (LockInfoModel lock : lockList) {
				if (TextUtils.equals(lock.getLockId(), lockId)) {
					lockInfoModel = lock;
					break;
				}
			}
		}

		// a match among the credit locks takes precedence
		List<LockInfoModel> creditLocks = userInfoModel.getCreditLockInfos();
		if (creditLocks != null) {
			for (LockInfoModel lock : creditLocks) {
				if (TextUtils.equals(lock.getLockId(), lockId)) {
					lockInfoModel = lock;
					return;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		appUpgradeBackground(false);

		if (app.manager.cubicBLEDevice == null && app.manager.bluetoothDevice == null) {
			app.manager.startScanBluetoothDevice();
			app.manager.isEdnabled(this); // 如果没有打开提示用户打开
			enableReceived(true);// 打开接收通知
		}
	}

	/**
	 * Builds the label from the area name, then the area id, then a fixed suffix; String.valueOf
	 * turns a null name into "null".
	 */
	private void updateUI() {
		LogUtil.i(TAG, "updateUI");
		if (lockInfoModel != null) {
			mLockName.setText(new StringBuilder(String.valueOf(lockInfoModel.getAreaName()))
					.append(lockInfoModel.getAreaId()).append("号").toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i(TAG, "onPause");
		app.manager.stopScanBluetoothDevice();
		handlerConnect.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		clostConnect();
	}

	/**
	 * Disconnects and clears both shared device references. Afterwards bleOp treats the lock as
	 * not found and scans again.
	 */
	private void clostConnect() {
		LogUtil.i(TAG, "clostConnect");
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.disconnectedDevice();
			app.manager.cubicBLEDevice = null;
		}

		if (app.manager.bluetoothDevice != null) {
			app.manager.bluetoothDevice = null;
		}
	}

	/**
	 * Registers this activity with the manager so the scan callbacks below reach it.
	 */
	void initViews() {
		app.manager.setRFstarBLEManagerListener(this);
		mRise = (ImageView) findViewById(R.id.button_rise);
		mDrop = (ImageView) findViewById(R.id.button_drop);
		mSettings = (ImageView) findViewById(R.id.button_settings);
		mImageConnect = (ImageView) findViewById(R.id.image_lock_connect);
		mImageLockState = (ImageView) findViewById(R.id.image_lock_state);
		mTextConnect = (TextView) findViewById(R.id.text_lock_connect);
		mTextConnectDes = (TextView) findViewById(R.id.text_lock_connect_des);
		mLockName = (TextView) findViewById(R.id.text_lock_name);
		mSwitchLock = (ImageView) findViewById(R.id.image_switch_lock);
	}

	void initListeners() {
		mRise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "单击升");
				checkBluetoothState();
				operLock(OPER_RISE, METHOD_BLE);
			}
		});

		mDrop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "单击降");
				checkBluetoothState();
				operLock(OPER_DROP, METHOD_BLE);
			}
		});

		mSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoUserCenter();
			}
		});

		// The selector opens only when there are at least two locks; request code 1 is matched in
		// onActivityResult.
		mSwitchLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserInfoModel.getInstance().getAllLockInfoModels() == null
						|| UserInfoModel.getInstance().getAllLockInfoModels().size() < 2) {
					ToastUtil.showToast(OpLockActivity.this, "目前您只有一个地锁哦：）");
				} else {
					startActivityForResult(new Intent(OpLockActivity.this, SelectLocksPopupWindow.class), 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		if (requestCode == 1 && resultCode == 1 && data.getExtras().containsKey("lockId")) {
			String selectLockId = data.getExtras().getString("lockId");
			LogUtil.i(TAG, "selectLockId..." + selectLockId);
			initLockInfoModelById(selectLockId);
			LogUtil.i(TAG, "lockInfo..." + lockInfoModel.getLockId());
			clostConnect();
			updateUI();
			handlerConnect.sendEmptyMessage(failedWhat);
		}
	}

	/**
	 * BluetoothAdapter.enable returns before the radio is on, so the adapter may still be off when
	 * operLock runs right after.
	 */
	private void checkBluetoothState() {
		if (!app.manager.bleAdapter.isEnabled()) {
			app.manager.bleAdapter.enable(); // 确保蓝牙是开着的
		}
	}

	/**
	 * The final state depends on whether the scan set bluetoothDevice during the animation.
	 */
	private void checkTimeOut() {
		LogUtil.i(TAG, "checkTimeOut");
		if (count * countTime >= CHECK_MAX_CNT) {
			handlerConnect.removeCallbacksAndMessages(null);
			if (app.manager.bluetoothDevice == null) {
				handlerConnect.sendEmptyMessage(failedWhat);
			} else {
				handlerConnect.sendEmptyMessage(succWhat);
			}
		}
	}

	void gotoUserCenter() {
		Intent intent = new Intent(this, UserCenterActivity.class);
		startActivity(intent);
	}

	/**
	 * Stores the device on the shared manager and wraps it in a CubicBLEDevice built with the
	 * application context. Setting this activity as the delegate routes the device's broadcasts to
	 * onReceive.
	 */
	public void connectToDevice(BluetoothDevice device) {
		LogUtil.i(TAG, "connectToDevice...." + device.getAddress());
		app.manager.bluetoothDevice = device;
		app.manager.cubicBLEDevice = new CubicBLEDevice(this.getApplicationContext(), app.manager.bluetoothDevice);
		app.manager.cubicBLEDevice.setBLEBroadcastDelegate(this);
	}

	private void sendOrder(String order) {
		LogUtil.i(TAG, "sendOrder..." + order);
		// Notifications are re-enabled before every write so the lock's reply reaches onReceive.
		// Both calls do nothing when no device is connected.
		enableReceived(true);
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.writeValue("ffe5", "ffe9", order);
		}
	}

	private void enableReceived(boolean isChecked) {
		if (app.manager.cubicBLEDevice != null) {
			app.manager.cubicBLEDevice.setNotification("ffe0", "ffe4", isChecked);
		}
	}

	/**
	 * Cancels earlier requests tagged with this class name so only the latest operation is
	 * pending. Error number "200" continues to the Bluetooth step, while other replies and network
	 * errors go to orderLockFailed. No request is queued if orderLock returns null.
	 */
	void operLock(final String oper, final String method) {
		LogUtil.i(TAG, "operLock");
		UserInfoModel userInfo = UserInfoModel.getInstance();
		if (mVolleyQue != null) {
			mVolleyQue.cancelAll(getClass().toString());
		}

		OrderLock orderLock = new OrderLock(new BaseNet.BaseNetListener() {

			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, "onResponse..." + response);
				OrderLockResponse json = OrderLockResponse.parseJson(response);
				if ("200".equalsIgnoreCase(json.getErrNo())) {
					orderLockSuccess(json, oper);
				} else {
					orderLockFailed(json);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i(TAG, "onErrorResponse..." + error.getMessage());
				orderLockFailed(null);
			}
		});
		StringRequest strReq = orderLock.orderLock(this, mVolleyQue, userInfo.getToken(), oper, method, lockInfoModel.getLockId());
		if (strReq != null) {
			strReq.setTag(getClass().toString());
			mVolleyQue.add(strReq);
		}
	}

	void orderLockSuccess(OrderLockResponse resp, String oper) {
		bleOp(resp.getBleInstruction(), oper);
	}

	/**
	 * Stops the connecting animation and hides the loading view. resp is null when the request
	 * failed at network level.
	 */
	void orderLockFailed(OrderLockResponse resp) {
		handlerConnect.removeMessages(connectingWhat);
		hideLoading();
		errProc(resp);
	}

	/**
	 * If no device is known, this only starts a scan and the animation, and the command is not
	 * sent. It goes out on a later call made after the lock has connected.
	 */
	void bleOp(String instruction, String oper) {
		if (OPER_RISE.equalsIgnoreCase(oper)) {
			Log.i(TAG, "bleOp   OPER_RISE");
			if (app.manager.bluetoothDevice == null) {
				Log.i(TAG, "app.manager.bluetoothDevice == null 406");
				app.manager.startScanBluetoothDevice(); // 扫描设备
				handlerConnect.removeCallbacksAndMessages(null);
				handlerConnect.sendEmptyMessage(connectingWhat);
			} else {
				sendOrder(new StringBuilder(String.valueOf(lockInfoModel.getInstructionPrefix())).append(ORDER_UP)
						.toString()); // 命令发送接口
			}
		} else if (OPER_DROP.equalsIgnoreCase(oper)) {
			Log.i(TAG, "bleOp   OPER_DROP");
			if (app.manager.bluetoothDevice == null) {
				Log.i(TAG, "app.manager.bluetoothDevice == null 416");
				app.manager.startScanBluetoothDevice(); // 扫描设备
				handlerConnect.removeCallbacksAndMessages(null);
				handlerConnect.sendEmptyMessage(connectingWhat);
			} else {
				sendOrder(new StringBuilder(String.valueOf(lockInfoModel.getInstructionPrefix())).append(ORDER_DOWN)
						.toString());
			}
		}
	}

	/**
	 * Reports the operation as a Bluetooth success, passing along the formatted battery value when
	 * onReceive supplies one.
	 */
	void bleOpSuc(String oper, String battery) {
		reportLock(METHOD_BLE, oper, oper.equalsIgnoreCase(OPER_RISE) ? "bleSuc"
				: "bleSuc",battery);
	}

	void bleOpFail(String oper) {
		reportLock(METHOD_BLE, oper, oper.equalsIgnoreCase(OPER_RISE) ? "bleLockFinishErr"
				: "bleLockFinishErr",null);
	}

	/**
	 * Sends the report only when the user has owned locks. Either outcome just stops the animation
	 * and hides the loading view; the reply content is not read.
	 */
	void reportLock(String method, String oper, String lockResult, String battery) {
		UserInfoModel userInfo = UserInfoModel.getInstance();
		String token = UserInfoModel.getInstance().getToken();

		if (!userInfo.getLockInfos().isEmpty()) {
			String lockId = lockInfoModel.getLockId();
			ReportLock rl = new ReportLock(new BaseNet.BaseNetListener() {

				@Override
				public void onResponse(String response) {
					handlerConnect.removeMessages(connectingWhat);
					hideLoading();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					handlerConnect.removeMessages(connectingWhat);
					hideLoading();
				}
			});
			StringRequest strReq = rl.reportLock(this, mVolleyQue, token, lockId, oper, method, lockResult,battery);
			if (strReq != null) {
				strReq.setTag(getClass().toString());
				mVolleyQue.add(strReq);
			}
		}
	}

	@Override
	public void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord) {
		Log.i(TAG, "扫描到设备..." + device.getAddress());
		String mac = lockInfoModel.getLockId().substring(2);
		Log.i(TAG, "目标..." + StringUtil.getFormatMac(mac));
		if (TextUtils.equals(StringUtil.getFormatMac(mac), device.getAddress())) { // 扫描到设备
			if (app.manager.cubicBLEDevice != null) {
				app.manager.cubicBLEDevice.disconnectedDevice();
			}
			app.manager.cubicBLEDevice = null;
			app.manager.bluetoothDevice = null;
			connectToDevice(device); // 重新连接
		}
	}

	@Override
	public void RFstarBLEManageStartScan() {
		Log.i(TAG, "开始扫描设备");
		handlerConnect.removeCallbacksAndMessages(null);
		handlerConnect.sendEmptyMessage(connectingWhat);
	}

	@Override
	public void RFstarBLEManageStopScan() {
		Log.i(TAG, "扫描设备结束");
		handlerConnect.removeCallbacksAndMessages(null);
		if (app.manager.bluetoothDevice == null) {
			LogUtil.i(TAG, "扫面结束fail");
			handlerConnect.sendEmptyMessage(failedWhat);
		} else {
			handlerConnect.sendEmptyMessage(succWhat);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
		String action = intent.getAction();
		Log.i("onReceive", "action..." + action);
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(action)) {
			byte[] databyte = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
			String dataString = new String(databyte);
			Log.i("onReceive", "dataString..." + dataString);

			if (dataString.startsWith("Lock:Finish")) {
				Toast.makeText(this, "地锁升起成功！", Toast.LENGTH_SHORT).show();
				mImageLockState.setImageResource(R.drawable.lock_up);
				bleOpSuc(OPER_RISE,getFormatBattery(dataString));
			} else if (dataString.startsWith("UnLock:Finish")) {
				Toast.makeText(this, "地锁降下成功！", Toast.LENGTH_SHORT).show();
				mImageLockState.setImageResource(R.drawable.lock_down);
				String battery = dataString.substring(dataString.indexOf("-")+1);
				bleOpSuc(OPER_DROP,getFormatBattery(dataString));
			} else if (dataString.equals("Status00")) {
				mImageLockState.setImageResource(R.drawable.lock_up);
			} else if (dataString.equals("Status11")) {
				mImageLockState.setImageResource(R.drawable.lock_down);
			}
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			LogUtil.i("onReceive", "ACTION_GATT_SERVICES_DISCOVERED");
		} else if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {
			LogUtil.i(TAG, "onReceive已连接");
			handlerConnect.removeCallbacksAndMessages(null);
			LogUtil.i(TAG, "连接成功succWhat");
			handlerConnect.sendEmptyMessage(succWhat);
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
			LogUtil.i(TAG, "onReceive断开连接");
			handlerConnect.removeCallbacksAndMessages(null);
			handlerConnect.sendEmptyMessage(failedWhat);
			clostConnect();
		}
	}
	
	// the battery value follows the first "-" of the lock's reply
	private String getFormatBattery(final String reply){
		final String battery = reply.substring(reply.indexOf("-")+1);
		DecimalFormat df2  = new DecimalFormat("###.000");
		return df2.format(Double.valueOf(battery));
	}

}
