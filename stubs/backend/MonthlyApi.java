package backend;

import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.entity.AreaParkingCard;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.MemberAreaGroupInfo;
import com.ixrovel.ddtc.entity.MemberAreaInfo;
import com.ixrovel.ddtc.entity.MemberInfo;
import com.ixrovel.ddtc.entity.MemberSpotInfo;
import com.ixrovel.ddtc.entity.MonthlyDayInfo;
import com.ixrovel.ddtc.entity.ParkingCard;
import com.ixrovel.ddtc.entity.ParkingCardPaymentRecord;
import com.ixrovel.ddtc.entity.PaymentReq;
import com.ixrovel.ddtc.entity.PaymentReqAlipay;
import com.ixrovel.ddtc.entity.PaymentReqWeixin;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.entity.UserParkingCard;
import com.ixrovel.ddtc.response.CancelMemberSoptResponse;
import com.ixrovel.ddtc.response.CancelParkingCardOrderResponse;
import com.ixrovel.ddtc.response.CancelRentalResponse;
import com.ixrovel.ddtc.response.OrderMemberSpotResponse;
import com.ixrovel.ddtc.response.OrderParkingCardResponse;
import com.ixrovel.ddtc.response.PaymentRequestResponse;
import com.ixrovel.ddtc.response.PaymentResponse;
import com.ixrovel.ddtc.response.QueryLocksInAreaMonthlyResponse;
import com.ixrovel.ddtc.response.QueryMemberAreasResponse;
import com.ixrovel.ddtc.response.QueryMemberLocksInAreaResponse;
import com.ixrovel.ddtc.response.QueryParkingCardAreasResponse;
import com.ixrovel.ddtc.response.QueryParkingCardInAreaResponse;
import com.ixrovel.ddtc.response.QueryParkingCardPaymentRecordsResponse;
import com.ixrovel.ddtc.response.QueryPaymentResultResponse;
import com.ixrovel.ddtc.response.QueryUserParkingCardsResponse;
import com.ixrovel.ddtc.response.RentLockResponse;
import com.ixrovel.ddtc.usercenter.vip.MonthlyType;
import com.ixrovel.ddtc.usercenter.vip.QueryUserMonthlyTypeResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the monthly side (VIP areas and memberships, monthly spaces and
 * their rental, parking cards and what was paid with them) and the billing of WeChat pay and
 * Alipay. Each order opens a trade that stays unpaid; only a test's own call (payLastTrade), as
 * the user paying in the payment app, sets it paid, and a paid trade completes its order. A rental
 * ends with RentApi's bill, paid as payment of type rentFee.
 */
public class MonthlyApi {

    static class Rule {
        String ruleId, ruleName, fee, monthlyFee;
        int totalCount;
    }

    static class Area {
        String areaId, areaName;
        List<Rule> rules;
        List<ParkingCard> cards;
    }

    static class Group {
        String groupId, groupName, cityName;
        List<Area> areas;
    }

    static class Lock {
        String areaId, areaName;
        String prepayment;
        /** A space kept for the area's VIP members. */
        boolean member;
        RentLockInfo info;
    }

    /** A membership: its period is given in the seed as a month from now (monthOffset). */
    static class Membership {
        String userid, ruleId, orderId, tradeNo;
        int monthOffset;
        boolean cancelled;
        MonthlyType type;
    }

    static class CardOrder {
        String userid, orderId, tradeNo;
        boolean cancelled;
        UserParkingCard card;
        List<ParkingCardPaymentRecord> records = new ArrayList<ParkingCardPaymentRecord>();
    }

    static class Rental {
        String userid, orderId, lockId, plateNo, startTime;
        /** When a seeded parking ended, its bill still unpaid (the user's unpayOrder). */
        String endTime;
        boolean cancelled, ended;
        RentLockResponse resp;
        /** The bill of a parking the renter has ended (see RentApi), until it is paid. */
        PaymentRequestResponse bill;
    }

    static class Trade {
        String tradeNo, userid;
        boolean paid;
        Runnable onPaid;
    }

    static class Seed {
        List<Group> groups;
        List<Lock> locks;
        List<Membership> memberships;
        List<CardOrder> cardOrders;
        List<Rental> rentals;
    }

    static MonthlyApi sApi;

    private final Backend mBackend;
    private final Seed mSeed;
    private final List<Membership> mMemberships = new ArrayList<Membership>();
    private final List<CardOrder> mCardOrders = new ArrayList<CardOrder>();
    final List<Rental> mRentals = new ArrayList<Rental>();
    private final Map<String, Trade> mTrades = new LinkedHashMap<String, Trade>();
    private int mNextId = 1;

    private MonthlyApi(Backend backend) {
        mBackend = backend;
        mSeed = Backend.seed("seed-monthly.json", Seed.class);
        for (Membership m : mSeed.memberships) {
            Calendar[] period = month(m.monthOffset);
            m.type.effTime = format(period[0]);
            m.type.expTime = format(period[1]);
            mMemberships.add(m);
        }
        mCardOrders.addAll(mSeed.cardOrders);
        mRentals.addAll(mSeed.rentals);
    }

    static void install(final Backend b) {
        final MonthlyApi api = new MonthlyApi(b);
        sApi = api;
        b.route("/ddServer/user/queryMemberAreas", p -> {
            QueryMemberAreasResponse resp = Backend.ok(new QueryMemberAreasResponse());
            resp.memberAreaGroupInfos = new ArrayList<MemberAreaGroupInfo>();
            for (Group group : api.mSeed.groups) {
                resp.memberAreaGroupInfos.add(api.groupInfo(group));
            }
            return resp;
        });
        b.route("/ddServer/user/queryMemberLocksInArea", p -> {
            QueryMemberLocksInAreaResponse resp = Backend.ok(new QueryMemberLocksInAreaResponse());
            for (Group group : api.mSeed.groups) {
                for (Area area : group.areas) {
                    if (area.areaId.equals(p.get("areaId"))) {
                        resp.memberAreaGroupInfo = api.groupInfo(group);
                    }
                }
            }
            return resp;
        });
        b.route("/ddServer/user/queryUserMonthlyType", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryUserMonthlyTypeResponse(), "403");
            }
            QueryUserMonthlyTypeResponse resp = Backend.ok(new QueryUserMonthlyTypeResponse());
            resp.monthlyTypes = new ArrayList<MonthlyType>();
            for (Membership m : api.mMemberships) {
                if (m.userid.equals(user.info.userid) && api.isPaid(m.tradeNo)
                        && (p.get("areaId") == null || p.get("areaId").equals(m.type.areaId))) {
                    resp.monthlyTypes.add(m.type);
                }
            }
            return resp;
        });
        b.route("/ddServer/user/orderMemberSpot", p -> {
            Backend.User user = b.byToken(p);
            Area area = api.area(p.get("areaId"));
            Rule rule = area == null ? null : api.rule(area, p.get("ruleId"));
            if (user == null || rule == null) {
                return Backend.error(new OrderMemberSpotResponse(), user == null ? "403" : "404");
            }
            final Membership m = new Membership();
            m.userid = user.info.userid;
            m.ruleId = rule.ruleId;
            m.orderId = api.newId("MO");
            m.type = new MonthlyType();
            m.type.areaId = area.areaId;
            m.type.areaName = area.areaName;
            m.type.ruleName = rule.ruleName;
            m.type.plateNo = p.get("plateNo");
            m.type.effTime = p.get("startTime");
            m.type.expTime = p.get("endTime");
            m.tradeNo = api.openTrade(user, null);
            api.mMemberships.add(m);
            OrderMemberSpotResponse resp = Backend.ok(new OrderMemberSpotResponse());
            resp.orderId = m.orderId;
            resp.tradeNo = m.tradeNo;
            resp.paymentReq = api.paymentReq(p.get("paymentChannel"), m.tradeNo, rule.fee);
            return resp;
        });
        b.route("/ddServer/user/cancelMemberSpot", p -> {
            for (Membership m : api.mMemberships) {
                if (m.orderId != null && m.orderId.equals(p.get("orderId")) && !api.isPaid(m.tradeNo)) {
                    m.cancelled = true;
                    api.mTrades.remove(m.tradeNo);
                    return Backend.ok(new CancelMemberSoptResponse());
                }
            }
            return Backend.error(new CancelMemberSoptResponse(), "404");
        });
        b.route("/ddServer/user/queryLocksInAreaMonthly", p -> {
            QueryLocksInAreaMonthlyResponse resp = Backend.ok(new QueryLocksInAreaMonthlyResponse());
            // The free spaces: those kept for members first, and only for a member of the area.
            boolean isMember = api.isMember(b.byToken(p), p.get("areaId"));
            List<RentLockInfo> members = new ArrayList<RentLockInfo>();
            List<RentLockInfo> locks = new ArrayList<RentLockInfo>();
            for (Lock lock : api.mSeed.locks) {
                String pattern = p.get("pattern");
                if (lock.areaId.equals(p.get("areaId")) && api.rentalOf(lock.info.lockId) == null
                        && (pattern == null || lock.info.areaCode.contains(pattern)) && (!lock.member || isMember)) {
                    (lock.member ? members : locks).add(lock.info);
                }
            }
            locks.addAll(0, members);
            int offset = Integer.parseInt(p.get("offset"));
            int count = Integer.parseInt(p.get("count"));
            if (offset >= locks.size()) {
                return Backend.error(resp, "415");
            }
            resp.memberLocks = new ArrayList<RentLockInfo>();
            resp.normalLocks = new ArrayList<RentLockInfo>();
            for (RentLockInfo info : locks.subList(offset, Math.min(locks.size(), offset + count))) {
                (members.contains(info) ? resp.memberLocks : resp.normalLocks).add(info);
            }
            resp.monthlyDayInfo = new MonthlyDayInfo();
            resp.monthlyDayInfo.type = MonthlyDayInfo.typeValue.y.toString();
            resp.monthlyDayInfo.startTime = MonthlyDayInfo.ALL_START_TIME;
            resp.monthlyDayInfo.endTime = MonthlyDayInfo.ALL_END_TIME;
            return resp;
        });
        b.route("/ddServer/user/rentLock", p -> {
            Backend.User user = b.byToken(p);
            Lock lock = api.lock(p.get("lockId"));
            if (user == null || lock == null) {
                return Backend.error(new RentLockResponse(), user == null ? "403" : "404");
            }
            if (api.rentalOf(lock.info.lockId) != null) {
                return Backend.error(new RentLockResponse(), "415");
            }
            Rental rental = new Rental();
            rental.userid = user.info.userid;
            rental.orderId = api.newId("RO");
            rental.lockId = lock.info.lockId;
            rental.plateNo = p.get("plateNo");
            rental.resp = Backend.ok(new RentLockResponse());
            rental.resp.orderId = rental.orderId;
            rental.resp.prepayment = lock.prepayment;
            rental.resp.actualPrepayment = lock.prepayment;
            api.mRentals.add(rental);
            return rental.resp;
        });
        b.route("/ddServer/user/cancelRental", p -> {
            for (Rental rental : api.mRentals) {
                if (rental.orderId.equals(p.get("orderId")) && !rental.cancelled) {
                    rental.cancelled = true;
                    return Backend.ok(new CancelRentalResponse());
                }
            }
            return Backend.error(new CancelRentalResponse(), "419");
        });
        b.route("/ddServer/user/payment", p -> {
            final Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new PaymentResponse(), "403");
            }
            for (final Rental rental : api.mRentals) {
                if ("rentFee".equals(p.get("paymentType"))) {
                    if (rental.userid.equals(user.info.userid) && rental.bill != null && !rental.ended) {
                        PaymentResponse resp = Backend.ok(new PaymentResponse());
                        resp.tradeNo = api.openTrade(user, () -> RentApi.paid(user, rental));
                        resp.paymentReq = api.paymentReq(p.get("paymentChannel"), resp.tradeNo, rental.bill.money);
                        return resp;
                    }
                } else if (rental.userid.equals(user.info.userid) && !rental.cancelled && rental.resp != null) {
                    final Lock lock = api.lock(rental.lockId);
                    PaymentResponse resp = Backend.ok(new PaymentResponse());
                    resp.tradeNo = api.openTrade(user, () -> {
                        LockInfo info = new LockInfo();
                        info.lockid = lock.info.lockId;
                        info.areaId = lock.areaId;
                        info.areaCode = lock.info.areaCode;
                        info.storey = lock.info.storey;
                        RentApi.rented(info, lock, rental);
                        user.info.rentLockInfos.add(info);
                        rental.resp = null;
                    });
                    resp.paymentReq = api.paymentReq(p.get("paymentChannel"), resp.tradeNo, rental.resp.actualPrepayment);
                    return resp;
                }
            }
            return Backend.error(new PaymentResponse(), "431");
        });
        b.route("/ddServer/user/queryPaymentResult", p -> {
            Trade trade = api.mTrades.get(p.get("tradeNo"));
            if (trade == null) {
                return Backend.error(new QueryPaymentResultResponse(), "404");
            }
            QueryPaymentResultResponse resp = Backend.ok(new QueryPaymentResultResponse());
            resp.resultCode = (trade.paid ? QueryPaymentResultResponse.RESULT_CODE.SUCCESS
                    : QueryPaymentResultResponse.RESULT_CODE.UNPAY).toString();
            if (!trade.paid) {
                resp.resultMsg = QueryPaymentResultResponse.RESULT_MSG.NOTPAY.toString();
            }
            return resp;
        });
        b.route("/ddServer/user/queryParkingCardAreas", p -> {
            QueryParkingCardAreasResponse resp = Backend.ok(new QueryParkingCardAreasResponse());
            resp.areaInfos = new ArrayList<AreaInfo>();
            for (Group group : api.mSeed.groups) {
                for (Area area : group.areas) {
                    if (area.cards != null) {
                        resp.areaInfos.add(api.areaInfo(area));
                    }
                }
            }
            return resp;
        });
        b.route("/ddServer/user/queryParkingCardInArea", p -> {
            QueryParkingCardInAreaResponse resp = Backend.ok(new QueryParkingCardInAreaResponse());
            resp.parkingCards = new ArrayList<AreaParkingCard>();
            Area area = api.area(p.get("areaId"));
            for (ParkingCard card : area.cards) {
                AreaParkingCard areaCard = new AreaParkingCard();
                areaCard.areaInfo = api.areaInfo(area);
                areaCard.parkingCard = card;
                resp.parkingCards.add(areaCard);
            }
            return resp;
        });
        b.route("/ddServer/user/orderParkingCard", p -> {
            Backend.User user = b.byToken(p);
            Area area = api.area(p.get("areaId"));
            if (user == null || area == null) {
                return Backend.error(new OrderParkingCardResponse(), user == null ? "403" : "404");
            }
            for (ParkingCard card : area.cards) {
                if (card.cardId.equals(p.get("cardId"))) {
                    CardOrder order = new CardOrder();
                    order.userid = user.info.userid;
                    order.orderId = api.newId("PO");
                    order.card = new UserParkingCard();
                    order.card.areaInfo = api.areaInfo(area);
                    order.card.parkingCard = card;
                    order.card.setOrderId(order.orderId);
                    order.card.setTotalBalance(card.money);
                    order.card.setUsedBalance("0");
                    order.tradeNo = api.openTrade(user, null);
                    api.mCardOrders.add(order);
                    OrderParkingCardResponse resp = Backend.ok(new OrderParkingCardResponse());
                    resp.orderId = order.orderId;
                    resp.tradeNo = order.tradeNo;
                    resp.paymentReq = api.paymentReq(p.get("paymentChannel"), order.tradeNo, card.price);
                    return resp;
                }
            }
            return Backend.error(new OrderParkingCardResponse(), "404");
        });
        b.route("/ddServer/user/cancelParkingCardOrder", p -> {
            for (CardOrder order : api.mCardOrders) {
                if (order.orderId.equals(p.get("orderId")) && !api.isPaid(order.tradeNo)) {
                    order.cancelled = true;
                    api.mTrades.remove(order.tradeNo);
                    return Backend.ok(new CancelParkingCardOrderResponse());
                }
            }
            return Backend.error(new CancelParkingCardOrderResponse(), "404");
        });
        b.route("/ddServer/user/queryUserParkingCards", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryUserParkingCardsResponse(), "403");
            }
            QueryUserParkingCardsResponse resp = Backend.ok(new QueryUserParkingCardsResponse());
            resp.parkingCards = new ArrayList<UserParkingCard>();
            for (CardOrder order : api.mCardOrders) {
                if (order.userid.equals(user.info.userid) && api.isPaid(order.tradeNo)) {
                    resp.parkingCards.add(order.card);
                }
            }
            return resp;
        });
        b.route("/ddServer/user/queryParkingCardPaymentRecords", p -> {
            QueryParkingCardPaymentRecordsResponse resp = Backend.ok(new QueryParkingCardPaymentRecordsResponse());
            resp.paymentRecords = new ArrayList<ParkingCardPaymentRecord>();
            for (CardOrder order : api.mCardOrders) {
                if (order.orderId.equals(p.get("orderId"))) {
                    resp.paymentRecords.addAll(order.records);
                }
            }
            return resp;
        });
    }

    /** A user's paid memberships and parking cards, as the two list routes give them (UserCenterApi counts them). */
    static List<MonthlyType> memberships(String userid) {
        List<MonthlyType> types = new ArrayList<MonthlyType>();
        for (Membership m : sApi.mMemberships) {
            if (m.userid.equals(userid) && sApi.isPaid(m.tradeNo)) {
                types.add(m.type);
            }
        }
        return types;
    }

    static List<UserParkingCard> parkingCards(String userid) {
        List<UserParkingCard> cards = new ArrayList<UserParkingCard>();
        for (CardOrder order : sApi.mCardOrders) {
            if (order.userid.equals(userid) && sApi.isPaid(order.tradeNo)) {
                cards.add(order.card);
            }
        }
        return cards;
    }

    /** As the user paying in the payment app: the user's last open trade becomes paid. */
    public static void payLastTrade(String userId) {
        Trade last = null;
        for (Trade trade : sApi.mTrades.values()) {
            if (trade.userid.equals(userId) && !trade.paid) {
                last = trade;
            }
        }
        last.paid = true;
        if (last.onPaid != null) {
            last.onPaid.run();
        }
    }

    String openTrade(Backend.User user, Runnable onPaid) {
        Trade trade = new Trade();
        trade.tradeNo = newId("T");
        trade.userid = user.info.userid;
        trade.onPaid = onPaid;
        mTrades.put(trade.tradeNo, trade);
        return trade.tradeNo;
    }

    /** Whether the user holds a paid membership of the area that was not cancelled. */
    boolean isMember(Backend.User user, String areaId) {
        for (Membership m : mMemberships) {
            if (user != null && m.userid.equals(user.info.userid) && m.type.areaId.equals(areaId)
                    && !m.cancelled && isPaid(m.tradeNo)) {
                return true;
            }
        }
        return false;
    }

    /** Seeded orders carry no trade: they were paid before. */
    boolean isPaid(String tradeNo) {
        return tradeNo == null || (mTrades.containsKey(tradeNo) && mTrades.get(tradeNo).paid);
    }

    /**
     * The payment request is built here with fixed values, unlike WeChat Pay, where the prepay id
     * comes from its unified order call and the sign is the merchant's signature over the
     * request's fields; here the trade number serves as both prepay id and nonce, and the app id,
     * partner id and sign are fixed strings. Nothing in this class reads the request back, since a
     * trade becomes paid only through payLastTrade.
     */
    PaymentReq paymentReq(String channel, String tradeNo, String fee) {
        PaymentReq req = new PaymentReq();
        req.paymentChannel = channel;
        if ("alipay".equals(channel)) {
            req.paymentReqAlipay = new PaymentReqAlipay();
            // Alipay expects a signed order string that names the app and the method; this one
            // holds only the trade number and the fee, with no signature.
            req.paymentReqAlipay.paymentMsg = "out_trade_no=" + tradeNo + "&total_fee=" + fee;
        } else {
            req.paymentReqWeixin = new PaymentReqWeixin();
            req.paymentReqWeixin.appId = "wx-standin";
            req.paymentReqWeixin.partnerId = "standin";
            req.paymentReqWeixin.prepayId = tradeNo;
            req.paymentReqWeixin.nonceStr = tradeNo;
            req.paymentReqWeixin.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            req.paymentReqWeixin.packageValue = "Sign=WXPay";
            req.paymentReqWeixin.sign = "standin";
        }
        return req;
    }

    String newId(String prefix) {
        return prefix + (mNextId++);
    }

    /** Offers of a group for this month and the next two, with what is left of each. */
    MemberAreaGroupInfo groupInfo(Group group) {
        MemberAreaGroupInfo info = new MemberAreaGroupInfo();
        info.groupId = group.groupId;
        info.groupName = group.groupName;
        info.cityName = group.cityName;
        info.memberAreaInfos = new ArrayList<MemberAreaInfo>();
        for (Area area : group.areas) {
            MemberAreaInfo areaInfo = new MemberAreaInfo();
            areaInfo.areaId = area.areaId;
            areaInfo.areaName = area.areaName;
            areaInfo.cityName = group.cityName;
            areaInfo.memberSpotInfos = new ArrayList<MemberSpotInfo>();
            for (int offset = 0; offset < 3; offset++) {
                Calendar[] period = month(offset);
                for (Rule rule : area.rules) {
                    MemberSpotInfo spot = new MemberSpotInfo();
                    spot.areaId = area.areaId;
                    spot.effTime = format(period[0]);
                    spot.expTime = format(period[1]);
                    spot.totalCount = String.valueOf(rule.totalCount);
                    spot.availableCount = String.valueOf(rule.totalCount - sold(rule, spot.effTime, spot.expTime));
                    spot.monthlyFee = rule.monthlyFee;
                    spot.fee = rule.fee;
                    spot.memberInfo = new MemberInfo();
                    spot.memberInfo.ruleId = rule.ruleId;
                    spot.memberInfo.ruleName = rule.ruleName;
                    areaInfo.memberSpotInfos.add(spot);
                }
            }
            info.memberAreaInfos.add(areaInfo);
        }
        return info;
    }

    /** Memberships of a rule that overlap a period, paid or still open. */
    int sold(Rule rule, String effTime, String expTime) {
        int sold = 0;
        for (Membership m : mMemberships) {
            if (m.ruleId.equals(rule.ruleId) && !m.cancelled
                    && m.type.effTime.compareTo(expTime) <= 0 && m.type.expTime.compareTo(effTime) >= 0) {
                sold++;
            }
        }
        return sold;
    }

    static Calendar[] month(int offset) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, offset);
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return new Calendar[]{start, end};
    }

    static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    AreaInfo areaInfo(Area area) {
        AreaInfo info = new AreaInfo();
        info.areaId = area.areaId;
        info.areaName = area.areaName;
        return info;
    }

    Area area(String areaId) {
        for (Group group : mSeed.groups) {
            for (Area area : group.areas) {
                if (area.areaId.equals(areaId)) {
                    return area;
                }
            }
        }
        return null;
    }

    Rule rule(Area area, String ruleId) {
        for (Rule rule : area.rules) {
            if (rule.ruleId.equals(ruleId)) {
                return rule;
            }
        }
        return null;
    }

    /** A monthly space, or else a space of the find tab (RentApi). */
    Lock lock(String lockId) {
        for (Lock lock : mSeed.locks) {
            if (lock.info.lockId.equals(lockId)) {
                return lock;
            }
        }
        return RentApi.findTabLock(lockId);
    }

    /** The rental that holds a lock: one neither cancelled nor ended. */
    Rental rentalOf(String lockId) {
        for (Rental rental : mRentals) {
            if (rental.lockId.equals(lockId) && !rental.cancelled && !rental.ended) {
                return rental;
            }
        }
        return null;
    }
}
