package backend;

import com.ixrovel.ddtc.entity.Coupon;
import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.entity.UnionOrderInfo;
import com.ixrovel.ddtc.response.GetThirdTokenResponse;
import com.ixrovel.ddtc.response.GetUserUnionOrdersResp;
import com.ixrovel.ddtc.response.ParkingRecordResponse;
import com.ixrovel.ddtc.response.QueryMyCouponsResponse;
import com.ixrovel.ddtc.response.QueryUserCouponRecordCountResponse;
import com.ixrovel.ddtc.response.QueryUserMonthlyCountResponse;
import com.ixrovel.ddtc.response.QueryUserParkingCardCountResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in (see Backend): the me tab's routes (the circle profile is
 * CircleApi's). Per user it keeps the coupons, the orders (parking records) and, for the union
 * server, the union orders and a third-party token made on first asking. Seeded from
 * seed-usercenter.json; times are "yyyy-MM-dd HH:mm:ss" strings, compared as text. The counts of
 * monthly passes and parking cards are of what MonthlyApi holds.
 */
public class UserCenterApi {

    /** What the stand-in holds for one user. */
    static class Data {
        List<Coupon> coupons = new ArrayList<Coupon>();
        List<ParkingRecord> parkingRecords = new ArrayList<ParkingRecord>();
        List<UnionOrderInfo> unionOrders = new ArrayList<UnionOrderInfo>();
        String thirdToken;
    }

    static class Seed {
        Map<String, Data> users;
    }

    private static final Map<String, Data> sData = new HashMap<String, Data>();

    static void install(final Backend b) {
        sData.putAll(Backend.seed("seed-usercenter.json", Seed.class).users);

        // The coupons received (effTime) within the window the app asks for.
        b.route("/ddServer/user/queryCoupons", p -> {
            Data d = data(b, p);
            if (d == null) {
                return Backend.error(new QueryMyCouponsResponse(), "403");
            }
            QueryMyCouponsResponse resp = Backend.ok(new QueryMyCouponsResponse());
            resp.couponRecords = new ArrayList<Coupon>();
            for (Coupon coupon : d.coupons) {
                if (coupon.effTime.compareTo(p.get("startTime")) >= 0 && coupon.effTime.compareTo(p.get("endTime")) <= 0) {
                    resp.couponRecords.add(coupon);
                }
            }
            return resp;
        });
        b.route("/ddServer/user/queryUserCouponRecordCount", p -> {
            Data d = data(b, p);
            if (d == null) {
                return Backend.error(new QueryUserCouponRecordCountResponse(), "403");
            }
            int count = 0;
            for (Coupon coupon : d.coupons) {
                if ("unused".equals(coupon.status)) {
                    count++;
                }
            }
            QueryUserCouponRecordCountResponse resp = Backend.ok(new QueryUserCouponRecordCountResponse());
            resp.count = String.valueOf(count);
            return resp;
        });
        b.route("/ddServer/user/queryUserMonthlyCount", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryUserMonthlyCountResponse(), "403");
            }
            QueryUserMonthlyCountResponse resp = Backend.ok(new QueryUserMonthlyCountResponse());
            resp.count = String.valueOf(MonthlyApi.memberships(user.info.userid).size());
            return resp;
        });
        b.route("/ddServer/user/queryUserParkingCardCount", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryUserParkingCardCountResponse(), "403");
            }
            QueryUserParkingCardCountResponse resp = Backend.ok(new QueryUserParkingCardCountResponse());
            resp.count = String.valueOf(MonthlyApi.parkingCards(user.info.userid).size());
            return resp;
        });

        // The order history holds every kind of order; the parking record query takes only the
        // orderType asked for. Both page newest first and answer "430" past the last record.
        b.route("/ddServer/user/historyOrder", p -> records(b, p, null));
        b.route("/ddServer/user/parkingRecord", p -> records(b, p, p.get("orderType")));

        b.route("/ddtcUnionLifeServer/ddtc/getUserOrders", p -> {
            Data d = data(b, p);
            if (d == null) {
                return Backend.error(new GetUserUnionOrdersResp(), "403");
            }
            String base = System.getProperty("ddtc.union.server");
            GetUserUnionOrdersResp resp = Backend.ok(new GetUserUnionOrdersResp());
            resp.orderInfos = new ArrayList<UnionOrderInfo>();
            for (UnionOrderInfo order : d.unionOrders) {
                UnionOrderInfo o = Backend.copy(order, UnionOrderInfo.class);
                o.orderDetailUrl = base + order.orderDetailUrl;
                resp.orderInfos.add(o);
            }
            resp.defaultUrl = base + "/purchase.html";
            return resp;
        });
        b.route("/ddtcUnionLifeServer/ddtc/getThirdToken", p -> {
            Data d = data(b, p);
            if (d == null) {
                return Backend.error(new GetThirdTokenResponse(), "403");
            }
            if (d.thirdToken == null) {
                d.thirdToken = UUID.randomUUID().toString();
            }
            GetThirdTokenResponse resp = Backend.ok(new GetThirdTokenResponse());
            resp.thirdToken = d.thirdToken;
            return resp;
        });
    }

    private static ParkingRecordResponse records(Backend b, Map<String, String> p, String orderType) {
        Data d = data(b, p);
        if (d == null) {
            return Backend.error(new ParkingRecordResponse(), "403");
        }
        List<ParkingRecord> records = new ArrayList<ParkingRecord>();
        for (ParkingRecord record : d.parkingRecords) {
            if (orderType == null || orderType.equals(record.orderType)) {
                records.add(record);
            }
        }
        Collections.sort(records, (r1, r2) -> r2.startTime.compareTo(r1.startTime));
        int offset = Integer.parseInt(p.get("offset"));
        if (offset >= records.size()) {
            return Backend.error(new ParkingRecordResponse(), "430");
        }
        ParkingRecordResponse resp = Backend.ok(new ParkingRecordResponse());
        resp.parkingRecords = new ArrayList<ParkingRecord>(
                records.subList(offset, Math.min(records.size(), offset + Integer.parseInt(p.get("count")))));
        return resp;
    }

    /** The caller's data, made empty the first time; null for a bad token. */
    private static synchronized Data data(Backend b, Map<String, String> p) {
        Backend.User user = b.byToken(p);
        if (user == null) {
            return null;
        }
        Data d = sData.get(user.info.userid);
        if (d == null) {
            d = new Data();
            sData.put(user.info.userid, d);
        }
        return d;
    }
}
