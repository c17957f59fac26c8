package com.ixrovel.ddtc.rentout;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.model.LockInfoModel;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.ownlocks.RentOutCancelDialog;
import com.ixrovel.ddtc.ownlocks.RentOutDialog;
import com.ixrovel.ddtc.ownlocks.RentOutStopDialog;
import com.ixrovel.ddtc.ownlocks.RentRewardDialog;
import com.ixrovel.ddtc.ownlocks.ownparking.ChangeRentEndFragment;
import com.ixrovel.ddtc.ownlocks.ownparking.LockRent;
import com.ixrovel.ddtc.request.MakeRentableRequest;
import com.ixrovel.ddtc.request.MakeUnRentableRequest;
import com.ixrovel.ddtc.request.QueryRewardInfoRequest;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.response.QueryRewardInfoResponse;
import com.ixrovel.ddtc.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rent-out pieces as the lock tab (OperFragmentH) and the older lock screen (OpLockActivity)
 * join them. Those hosts are not in the build yet (they wait for the own-lock area), so each test
 * hosts the pieces in a bare activity and does what the host's code does with them.
 */
@RunWith(RobolectricTestRunner.class)
public class RentOutTest {

    static AppCompatActivity host(String userId) {
        RentPlanTest.signInWithLock(userId);
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    static LockInfo serverLock(String userId) {
        return Backend.start().loginResponse(userId).userInfo.lockInfos.get(0);
    }

    /**
     * OperFragmentH.showTimePickerDialog and sendRentRequest: the picker opens on today at the end
     * of today's range; the owner moves it by the given days and confirms; the rent runs from
     * today's midnight to the picked time. Returns the server's answers.
     */
    static List<MakeRentableResponse> rentOut(final AppCompatActivity host, int days) {
        final LockInfoModel lock = UserInfoModel.getInstance().getUsingLockInfoModel(host);
        final List<MakeRentableResponse> answers = new ArrayList<>();
        final ChangeRentEndFragment dlg = new ChangeRentEndFragment();
        dlg.setChangeRentEndFragmentListener(new ChangeRentEndFragment.ChangeRentEndFragmentListener() {
            @Override
            public void onConfirmClick(Date dateSelected) {
                new MakeRentableRequest(host, lock.getLockId(), DateUtil.getCurrentDate() + " 00:00",
                        DateUtil.getDateStringByDate(dateSelected)).get(new IDataStatusChangedListener<MakeRentableResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse response, int status) {
                        if (response.isOk()) {
                            dlg.dismiss();
                            UserInfoModel.getInstance().setWithRentoutResp(host, response);
                        }
                        answers.add(response);
                    }
                });
            }

            @Override
            public void onCancelClick() {
            }
        });
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.getDateByString(DateUtil.getCurrentDate() + " " + lock.getIdleRanges().get(0).endTime));
        dlg.setDate(calendar);
        dlg.show(host.getSupportFragmentManager(), null);
        Backends.waitFor(() -> dlg.getView() != null);

        DatePicker date = (DatePicker) dlg.getView().findViewById(R.id.datePicker);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        date.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dlg.getView().findViewById(R.id.btn_set).performClick();
        Backends.waitFor(() -> !answers.isEmpty());
        return answers;
    }

    @Test
    public void ownerRentsTheSpaceOutUntilAPickedTime() {
        AppCompatActivity host = host("13900000031M");
        assertTrue(rentOut(host, 1).get(0).isOk());

        Date tomorrow = new Date(DateUtil.getDateByString(DateUtil.getCurrentDate() + " 23:59").getTime() + 24 * 3600 * 1000L);
        String end = DateUtil.getDateStringByDate(tomorrow).substring(0, 16);
        assertEquals("rentable", serverLock("13900000031M").lockRentableStatus.rentable);
        assertEquals(end, serverLock("13900000031M").lockRentableStatus.idleEndTime);

        // The tab's panel (LockRent) then shows the space offered and not rented.
        final LockInfoModel lock = UserInfoModel.getInstance().getLockInfos(host).get(0);
        LockRent panel = new LockRent(host);
        panel.setLockRentListener(new LockRent.LockRentListener() {
            @Override
            public LockInfoModel getCurLockInfoModel() {
                return lock;
            }

            @Override
            public void call() {
            }
        });
        panel.setNotRent();
        assertEquals(DateUtil.proceedStr(end), ((TextView) panel.findViewById(R.id.tv_endtime)).getText().toString());
    }

    @Test
    public void rentEndingBeforeNowIsRefused() {
        AppCompatActivity host = host("13900000037M");
        assertEquals("451", rentOut(host, -1).get(0).errNo);
        assertEquals("unrentable", serverLock("13900000037M").lockRentableStatus.rentable);
    }

    /** OperFragmentH.showStopRentDialog, stopRent and unRentableSucc. */
    @Test
    public void ownerStopsRentingAndGetsTheReward() {
        final AppCompatActivity host = host("13900000034M");
        final RentOutStopDialog stop = new RentOutStopDialog(host);
        stop.setClicklistener(new RentOutStopDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                new MakeUnRentableRequest(host, "L-RO-034").get(new IDataStatusChangedListener<MakeRentableResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<MakeRentableResponse> data, MakeRentableResponse resp, int status) {
                        new RentRewardDialog(host, resp.rewardRecord.money).show();
                    }
                });
                stop.dismiss();
            }

            @Override
            public void doCancel() {
                stop.dismiss();
            }
        });
        assertTrue(stop.isShowing());
        stop.findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RentRewardDialog);
        assertEquals("恭喜您获得出租奖励5.00元",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content)).getText().toString());
        assertEquals("unrentable", serverLock("13900000034M").lockRentableStatus.rentable);
    }

    /**
     * OpLockActivity.queryRewardInfo and showRentoutDialog after a rise: the offer shows the
     * reward and today's end time; giving up asks first.
     */
    @Test
    public void rentOutOfferShowsTheRewardAndAsksBeforeGivingUp() {
        final AppCompatActivity host = host("13900000031M");
        final List<QueryRewardInfoResponse> answers = new ArrayList<>();
        new QueryRewardInfoRequest(host, UserInfoModel.getInstance().getToken(host), "L-RO-031")
                .get(new IDataStatusChangedListener<QueryRewardInfoResponse>() {
                    @Override
                    public void onDataStatusChanged(BaseRequest<QueryRewardInfoResponse> data, QueryRewardInfoResponse resp, int status) {
                        answers.add(resp);
                    }
                });
        Backends.waitFor(() -> !answers.isEmpty());

        final RentOutDialog offer = new RentOutDialog(host, answers.get(0).rewardInfo);
        offer.setRentoutTime("23:59");
        offer.setRentoutDate(DateUtil.getCurrentDate());
        offer.show();
        offer.setClicklistener(new RentOutDialog.ClickListenerInterface() {
            public void doRentoutState() {
            }

            public void doRentoutChange() {
            }

            public void doConfirm() {
            }

            public void doCancel() {
                final RentOutCancelDialog cancel = new RentOutCancelDialog(host);
                cancel.show();
                cancel.setClicklistener(new RentOutCancelDialog.ClickListenerInterface() {
                    public void doConfirm() {
                        offer.dismiss();
                        cancel.dismiss();
                    }

                    public void doCancel() {
                        cancel.dismiss();
                    }
                });
            }
        });
        assertEquals("今天出租车位可获得5元奖励", text(offer, R.id.text_rentout_reward));
        assertEquals("出租截止时间：" + DateUtil.getCurrentDate() + " 23:59", text(offer, R.id.text_rentout_endtime));

        offer.findViewById(R.id.button_cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.button_confirm).performClick();
        assertFalse(ask.isShowing());
        assertFalse(offer.isShowing());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
