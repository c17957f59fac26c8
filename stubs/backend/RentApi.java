package backend;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.entity.RotaryLockOperAttr;
import com.ixrovel.ddtc.entity.RotaryLockStatus;
import com.ixrovel.ddtc.entity.ServiceInfo;
import com.ixrovel.ddtc.entity.UnPayOrder;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.response.OperRotaryLockResponse;
import com.ixrovel.ddtc.response.OrderLockResponse;
import com.ixrovel.ddtc.response.PaymentRequestResponse;
import com.ixrovel.ddtc.response.QueryAreaServiceInfoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see Backend): renting a space of the find tab. The rentals
 * themselves are MonthlyApi's (rentLock, payment, cancelRental); here the renter ends the parking
 * and gets its bill, asks leave to work the rented lock, works a rented rotary garage, asks for the
 * area's service number and uploads the proof of an occupied space. Spaces, users and service
 * numbers come from seed-rent.json; the find tab (SearchApi) lists its areas too.
 */
public class RentApi {

    static class Seed {
        String prepayment;
        Backend.User[] users;
        List<SearchApi.Area> areas;
        List<ServiceInfo> serviceInfos;
        RotaryLockOperAttr rotaryOperAttr;
        /** The Bluetooth locks' instruction prefixes (see the lock stand-in), by lock id. */
        Map<String, String> instructionPrefixes;
    }

    /** What was uploaded to prove an order's space occupied. */
    public static class Proof {
        /** The photo's size in bytes (see Multipart). */
        public String userid, lockId, plateNo, photoSize;
    }

    private static RentApi sApi;

    private final Seed mSeed = Backend.seed("seed-rent.json", Seed.class);
    private final List<SearchApi.Area> mFindTabAreas = new ArrayList<SearchApi.Area>();
    private final Map<String, Proof> mProofs = new HashMap<String, Proof>();

    static void install(final Backend b) {
        final RentApi api = new RentApi();
        sApi = api;
        b.addUsers(api.mSeed.users);
        api.mFindTabAreas.addAll(Backend.seed("seed-search.json", SearchApi.Seed.class).areas);
        api.mFindTabAreas.addAll(api.mSeed.areas);

        // Ends the parking of the caller's rented space at endTime (a seeded unpaid order's at its
        // own) and answers its bill, which stays unpaid (UserInfo.unpayOrder) until MonthlyApi's
        // payment of type rentFee is paid.
        b.route("/ddServer/user/paymentRequest", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new PaymentRequestResponse(), "403");
            }
            MonthlyApi.Rental rental = null;
            for (MonthlyApi.Rental r : MonthlyApi.sApi.mRentals) {
                if (r.userid.equals(user.info.userid) && r.lockId.equals(p.get("lockId"))
                        && !r.cancelled && !r.ended && r.resp == null) {
                    rental = r;
                }
            }
            if (rental == null) {
                return Backend.error(new PaymentRequestResponse(), "431");
            }
            if (rental.bill == null) {
                rental.bill = api.bill(rental, rental.endTime != null ? rental.endTime : p.get("endTime"));
                user.info.unpayOrder = new UnPayOrder();
                user.info.unpayOrder.lockId = rental.lockId;
            }
            return rental.bill;
        });

        // Leave to work a lock over Bluetooth: its owner's, a user's it is lent to, or its renter's.
        b.route("/ddServer/user/orderLock", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new OrderLockResponse(), "403");
            }
            if (OwnLockApi.lockOf(user, p.get("lockid")) == null) {
                return Backend.error(new OrderLockResponse(), "408");
            }
            return Backend.ok(new OrderLockResponse());
        });

        b.route("/ddServer/user/queryAreaServiceInfo", p -> {
            for (ServiceInfo info : api.mSeed.serviceInfos) {
                if (info.areaId.equals(p.get("areaId"))) {
                    QueryAreaServiceInfoResponse resp = Backend.ok(new QueryAreaServiceInfoResponse());
                    resp.serviceInfo = info;
                    return resp;
                }
            }
            return Backend.error(new QueryAreaServiceInfoResponse(), "404");
        });

        // The garage takes the car in ("in") or hands it out ("out") for its renter, owner or
        // authorised user; the lock's status in the user info follows, as the app reads it with
        // refreshUserInfo (or queryRotaryLockStatus).
        b.route("/ddServer/user/operRotaryLock", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new OperRotaryLockResponse(), "403");
            }
            LockInfo info = OwnLockApi.lockOf(user, p.get("lockId"));
            if (info != null && info.rotaryLockStatus != null) {
                info.rotaryLockStatus.setStatus("in".equals(p.get("oper")) ? "used" : "unused");
                OperRotaryLockResponse resp = Backend.ok(new OperRotaryLockResponse());
                resp.operAttr = api.mSeed.rotaryOperAttr;
                return resp;
            }
            return Backend.error(new OperRotaryLockResponse(), "404");
        });

        b.route("/ddServer/user/uploadProof", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new BaseResponse(), "403");
            }
            Proof proof = new Proof();
            proof.userid = user.info.userid;
            proof.lockId = p.get("lockId");
            proof.plateNo = p.get("plateNo");
            proof.photoSize = String.valueOf(p.get("file").length());
            api.mProofs.put(p.get("orderId"), proof);
            return Backend.ok(new BaseResponse());
        });
    }

    /** The proof uploaded for an order, or null. */
    public static Proof proofOf(String orderId) {
        return sApi.mProofs.get(orderId);
    }

    /** A space of the find tab as MonthlyApi rents it: the seed's prepayment is paid ahead. */
    static MonthlyApi.Lock findTabLock(String lockId) {
        for (SearchApi.Area area : sApi.mFindTabAreas) {
            for (SearchApi.Lock lock : area.locks) {
                if (lock.info.lockId.equals(lockId)) {
                    MonthlyApi.Lock rentable = new MonthlyApi.Lock();
                    rentable.areaId = area.info.areaId;
                    rentable.areaName = area.info.areaName;
                    rentable.prepayment = sApi.mSeed.prepayment;
                    rentable.info = lock.info;
                    return rentable;
                }
            }
        }
        return null;
    }

    /** Fills in what the rent tab reads of a space whose prepayment was just paid. */
    static void rented(LockInfo info, MonthlyApi.Lock lock, MonthlyApi.Rental rental) {
        MonthlyApi.Area area = MonthlyApi.sApi.area(lock.areaId);
        info.areaName = lock.areaName != null ? lock.areaName : area == null ? null : area.areaName;
        info.lockType = lock.info.lockType;
        info.instructionPrefix = sApi.mSeed.instructionPrefixes.get(info.lockid);
        info.rentLockInfo = Backend.copy(lock.info, RentLockInfo.class);
        if (info.rentLockInfo.areaMaps != null) {
            for (MapUrlEntity map : info.rentLockInfo.areaMaps) {
                map.url = System.getProperty("ddtc.server") + "/" + map.url;
            }
        }
        rental.startTime = now();
        info.currParkingRecord = new ParkingRecord();
        info.currParkingRecord.orderId = rental.orderId;
        info.currParkingRecord.lockId = info.lockid;
        info.currParkingRecord.plateNo = rental.plateNo;
        info.currParkingRecord.areaName = info.areaName;
        info.currParkingRecord.areaCode = info.areaCode;
        info.currParkingRecord.startTime = rental.startTime;
        if ("rotary".equals(info.lockType)) {
            info.rotaryLockStatus = new RotaryLockStatus();
            info.rotaryLockStatus.setLockId(info.lockid);
            info.rotaryLockStatus.setStatus("unused");
        }
    }

    /** The rent fee was paid: the space leaves the renter and can be rented again. */
    static void paid(Backend.User user, MonthlyApi.Rental rental) {
        rental.ended = true;
        user.info.unpayOrder = null;
        for (LockInfo info : new ArrayList<LockInfo>(user.info.rentLockInfos)) {
            if (info.lockid.equals(rental.lockId)) {
                user.info.rentLockInfos.remove(info);
            }
        }
    }

    /** Each hour begun costs the day rate (yuan); what was paid ahead is taken off. */
    private PaymentRequestResponse bill(MonthlyApi.Rental rental, String endTime) {
        MonthlyApi.Lock lock = MonthlyApi.sApi.lock(rental.lockId);
        long minutes = Math.max(0, (parse(endTime) - parse(rental.startTime)) / 60000);
        long hours = Math.max(1, (minutes + 59) / 60);
        int rate = lock.info.daytimeRate == null ? 0 : Integer.parseInt(lock.info.daytimeRate);
        long orderMoney = hours * rate * 100;
        PaymentRequestResponse bill = Backend.ok(new PaymentRequestResponse());
        bill.orderId = rental.orderId;
        bill.plateNo = rental.plateNo;
        bill.startTime = rental.startTime;
        bill.endTime = endTime;
        bill.duration = minutes + "分钟";
        bill.orderMoney = String.valueOf(orderMoney);
        bill.actualMoney = bill.orderMoney;
        bill.money = String.valueOf(Math.max(0, orderMoney - Integer.parseInt(lock.prepayment)));
        bill.monthlyFlag = PaymentRequestResponse.flagType.n.toString();
        return bill;
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
