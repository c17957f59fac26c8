/*
 * Compound panel for one parking lock that shows its area name, a raised or lowered lock image, a
 * refresh button and two rent-info sub-layouts, plus a settings button that opens a drop-down
 * menu. Every constructor inflates the layout into this view, binds the fields and then wires the
 * click handlers. Those handlers forward to a SwitchLockLayoutListener supplied afterwards through
 * setSwitchLockLayoutListener. The state methods choose which sub-views are visible for each rent
 * state and read data from the listener's LockInfoModel, so the listener must be set before they
 * run. The only other state is the popup menu held in mPopupWindow and closed by dismissMenu.
 */
package com.ixrovel.ddtc.ownlocks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;

import java.lang.ref.WeakReference;

public class LockStateLayout extends LinearLayout {

    /**
     * Callbacks the panel needs from its host. User actions are forwarded out through them,
     * getActivityEx supplies the activity whose inflater builds the popup, and getLockInfoModel
     * supplies the lock data shown by the state methods.
     */
    public interface SwitchLockLayoutListener {
        /**
         * 切换
         */
        void onSwitch();
        
        /**
         * 刷新
         */
        void onRefresh();
        
        /**
         * 出租停车位
         */
        void onRentSettingsClick();
        
        /**
         * 证明停车位所有权
         */
        void onProofClick();
        
        /**
         * 返回Activity的弱引用
         */
        WeakReference<Activity> getActivityEx();
        
        /**
         * 返回LockInfoModel
         */
        LockInfoModel getLockInfoModel();
        
        /**
         * 查看超时占用原因
         */
        void gotoOverTimeIntro();
        
        /**
         * 拨打电话
         */
        void call();
    }

    @Bind(R.id.textview_areaname)
    TextView mAreaNameText;
    
    @Bind(R.id.imageview_switch)
    ImageView mSwitchImage;
    
    @Bind(R.id.button_settings_op)
    ImageView mSettingsImage;
    
    @Bind(R.id.image_refresh)
    ImageView mRefreshBtn;
    
    @Bind(R.id.layout_hasrentinfo)
    HasRentInfoLayout mHasRentInfoLayout;
    
    @Bind(R.id.layout_lock_stateinfo)
    RentLockInfoLayout mRentLockInfoLayout;
    
    @Bind(R.id.imageview_lock_state)
    ImageView mLockStateImage;
    
    /**
     * Null until setSwitchLockLayoutListener is called. The switch click skips its work when this
     * is null, while the refresh, menu and state methods call it directly and so need it set
     * first.
     */
    private SwitchLockLayoutListener mSwitchLockLayoutListener;
    
    public LockStateLayout(Context context) {
        super(context);
        init(context);
    }
    
    public LockStateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LockStateLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    @TargetApi(21)
    public LockStateLayout(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context);
    }
    
    /**
     * Inflates layout_lock_state with this view as parent and attachToRoot true, so the layout's
     * views become children of this LinearLayout. Binding has to happen before the init calls
     * because they set listeners on the bound views.
     */
    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_lock_state, this, true);
        ButterKnife.bind(this, v);
        initSwitch();
        initSettings();
        initRefreshBtn();
        if (mSwitchLockLayoutListener != null) {
            if (!TextUtils.isEmpty(mSwitchLockLayoutListener.getLockInfoModel().getFullAreaName()))
                setAreaName(mSwitchLockLayoutListener.getLockInfoModel());
        }
        
    }
    
    /**
     * Closes any open menu before handing the switch to the host, so the popup does not stay on
     * screen after the switch.
     */
    private void initSwitch() {
        mSwitchImage.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mSwitchLockLayoutListener != null) {
                    dismissMenu();
                    mSwitchLockLayoutListener.onSwitch();
                }
            }
        });
    }
    
    /**
     * Routes both refresh sources, the button inside HasRentInfoLayout and mRefreshBtn, to the
     * same host onRefresh, together with that layout's over-time and call actions.
     */
    private void initRefreshBtn() {
        mHasRentInfoLayout.setHasRentInfoListener(new HasRentInfoLayout.HasRentInfoListener() {
            
            @Override
            public void onRefresh() {
                mSwitchLockLayoutListener.onRefresh();
            }
            
            @Override
            public void gotoOverTimeIntro() {
                mSwitchLockLayoutListener.gotoOverTimeIntro();
            }
            
            @Override
            public void call() {
                mSwitchLockLayoutListener.call();
            }
        });
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mSwitchLockLayoutListener.onRefresh();
            }
        });
    }
    
    private void initSettings() {
        mSettingsImage.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 修改menu button样式
                mSettingsImage.setImageResource(R.drawable.menu_pressed);
                // Builds and shows a new popup on every click. The pressed icon set above is put
                // back to menu_op only by dismissMenu.
                initPopupWindowView();
            }
        });
    }
    
    /**
     * Shows the model's full area name as the title text.
     */
    public void setAreaName(LockInfoModel lockInfoModel) {
        String areaName = lockInfoModel.getFullAreaName();
        mAreaNameText.setText(areaName);
    }
    
    public void setSwitchLockLayoutListener(SwitchLockLayoutListener listener) {
        mSwitchLockLayoutListener = listener;
    }
    
    /**
     * The settings menu currently shown. It is null before the first settings click and is
     * replaced on each click.
     */
    private PopupWindow mPopupWindow = null;
    @SuppressLint("InflateParams")
    public void initPopupWindowView() {
        View customView = mSwitchLockLayoutListener.getActivityEx().get().getLayoutInflater().inflate(R.layout.window_op_popup, null);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(mSettingsImage, 0, -10);
        
        // rentout textview
        TextView textRent = (TextView) customView.findViewById(R.id.text_menu_rentout);
        textRent.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                mSwitchLockLayoutListener.onRentSettingsClick();
            }
        });
        
        // proof textview
        TextView textProof = (TextView) customView.findViewById(R.id.text_menu_out);
        textProof.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissMenu();
                mSwitchLockLayoutListener.onProofClick();
            }
        });
        
    }
    
    /**
     * Returns true only when a showing popup was closed here, and in that case also resets the
     * settings icon to menu_op. With no popup, or one already hidden, it does nothing and returns
     * false.
     */
    public boolean dismissMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mSettingsImage.setImageResource(R.drawable.menu_op);
            return true;
        }
        return false;
    }
    
    /**
     * Plain state: both rent panels are hidden, and the refresh button and the lock image are
     * shown.
     */
    public void setNormal() {
        mHasRentInfoLayout.setVisibility(GONE);
        mRefreshBtn.setVisibility(VISIBLE);
        mLockStateImage.setVisibility(VISIBLE);
        mLockStateImage.setVisibility(VISIBLE);
        mRentLockInfoLayout.setVisibility(GONE);
    }
    
    /**
     * Not-rented state: HasRentInfoLayout takes the place of the refresh button and shows the
     * model through setNormalRent. The rent-time panel stays hidden and the lock image stays
     * visible.
     */
    public void setNotRent() {
        mHasRentInfoLayout.setVisibility(VISIBLE);
        mRefreshBtn.setVisibility(GONE);
        LockInfoModel lockInfoModel = mSwitchLockLayoutListener.getLockInfoModel();
        mHasRentInfoLayout.setNormalRent(lockInfoModel);
        mRentLockInfoLayout.setVisibility(GONE);
        mLockStateImage.setVisibility(VISIBLE);
    }

    /**
     * Rented state: like setNotRent, but the rent-time panel is shown with the model's rent time.
     * The lock image becomes INVISIBLE rather than GONE, so it still takes up its space.
     */
    public void setHasRent() {
        mHasRentInfoLayout.setVisibility(VISIBLE);
        mRefreshBtn.setVisibility(GONE);
        LockInfoModel lockInfoModel = mSwitchLockLayoutListener.getLockInfoModel();
        mHasRentInfoLayout.setNormalRent(lockInfoModel);
        mRentLockInfoLayout.setVisibility(VISIBLE);
        mRentLockInfoLayout.setRentTimeText(mSwitchLockLayoutListener.getLockInfoModel());
        mLockStateImage.setVisibility(INVISIBLE);
    }
    
    /**
     * Only changes the rent-time panel's content; visibility stays as the last state method left
     * it.
     */
    public void setOffline() {
        mRentLockInfoLayout.setOffline();
    }
    
    /**
     * Over-time state: same visibility as setHasRent, but HasRentInfoLayout is filled by
     * setOverTime instead of setNormalRent.
     */
    public void setOverTimerRent() {
        mHasRentInfoLayout.setVisibility(VISIBLE);
        mRefreshBtn.setVisibility(GONE);
        mHasRentInfoLayout.setOverTime(mSwitchLockLayoutListener.getLockInfoModel());
        mRentLockInfoLayout.setVisibility(VISIBLE);
        mRentLockInfoLayout.setRentTimeText(mSwitchLockLayoutListener.getLockInfoModel());
        mLockStateImage.setVisibility(INVISIBLE);
    }
    
    /**
     * Picks lock_up when rised is true and lock_down otherwise. The Boolean is unboxed, so passing
     * null throws NullPointerException.
     */
    public void setLockState(final Boolean rised){
        if(rised){
            mLockStateImage.setImageResource(R.drawable.lock_up);
        } else {
            mLockStateImage.setImageResource(R.drawable.lock_down);
        }
    }
    
    /**
     * Counts as rented when the rent-time panel is VISIBLE. setHasRent and setOverTimerRent turn
     * that panel on, and setNormal and setNotRent turn it off.
     */
    public Boolean getRentState() {
        return mRentLockInfoLayout.getVisibility() == VISIBLE;
    }
}
