/*
 * install reads the seed once, adds its users and keeps the seed's share, reward and record maps,
 * which the routes then change in place. Every route finds the caller by token and then uses
 * ownLock, which matches only the caller's own lockInfos by the field lockId, so an authorised or
 * rented lock gets 408 as well. records gives an empty list the first time a lock is asked for and
 * keeps that list in the map. parse tries the form with seconds first, reads it strictly, and
 * gives null on a bad or missing time. rentOutLock and makeUnrentable answer with the caller's
 * user info, rebuilt by loginResponse after the change.
 */
package backend;

import com.ixrovel.ddtc.entity.LockIdleRange;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.LockRentableStatus;
import com.ixrovel.ddtc.entity.RentableRecord;
import com.ixrovel.ddtc.entity.RewardInfo;
import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.response.ChangeLockIdleResponse;
import com.ixrovel.ddtc.response.MakeRentableResponse;
import com.ixrovel.ddtc.response.QueryRentableRecordsResponse;
import com.ixrovel.ddtc.response.QueryRewardInfoResponse;
import com.ixrovel.ddtc.response.QueryShareLockStateResponse;
import com.ixrovel.ddtc.response.ShareLockResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: an owner renting a space out. The owner's locks (in the users of
 * seed-rentout.json) keep their weekly idle ranges, whether they are offered for rent and until
 * when, and the times they were offered; beside them each lock's application to be rented out
 * (share state) and the reward offered for renting it out. Only the lock's owner may change it
 * ("408"); a rented lock cannot be changed ("446"); a range that does not end after its start and
 * after now is refused ("451"). Share states are answered as their codes: "611" not applied,
 * "610" applied and waiting, "612" passed, "613" refused.
 */
class RentOutApi {

    /** A lock's application to be rented out. */
    static class Share {
        String state;
        String areaName;
        String storey;
        String areaCode;
    }

    /** The reward for renting a lock out: the offer's text, and the money (fen) paid when it stops. */
    static class Reward {
        String rewardMsg;
        String money;
    }

    static class Seed {
        Backend.User[] users;
        Map<String, Share> shares;
        Map<String, Reward> rewards;
        Map<String, List<RentableRecord>> records;
    }

    final Backend mBackend;
    final Map<String, Share> mShares;
    final Map<String, Reward> mRewards;
    /** The times each lock was offered for rent, newest first. */
    final Map<String, List<RentableRecord>> mRecords;

    private RentOutApi(Backend backend, Seed seed) {
        mBackend = backend;
        mShares = seed.shares;
        mRewards = seed.rewards;
        mRecords = seed.records;
    }

    static void install(Backend b) {
        Seed seed = Backend.seed("seed-rentout.json", Seed.class);
        b.addUsers(seed.users);
        RentOutApi api = new RentOutApi(b, seed);
        b.route("/ddServer/user/rentOutLock", p -> {
            Backend.User user = b.byToken(p);
            LockInfo lock = api.ownLock(user, p);
            String errNo = lock == null ? (user == null ? "403" : "408") : lock.renterInfo != null ? "446" : null;
            Date start = parse(p.get("startTime"));
            Date end = parse(p.get("endTime"));
            if (errNo == null && (start == null || end == null || !end.after(start) || !end.after(new Date()))) {
                errNo = "451";
            }
            if (errNo != null) return Backend.error(new MakeRentableResponse(), errNo);
            lock.lockRentableStatus = new LockRentableStatus();
            lock.lockRentableStatus.rentable = LockRentableStatus.RENT_STATE.rentable.name();
            lock.lockRentableStatus.idleStartTime = format(start);
            lock.lockRentableStatus.idleEndTime = format(end);
            RentableRecord record = new RentableRecord();
            record.lockId = lock.lockid;
            record.areaCode = lock.areaCode;
            record.startTime = format(start);
            record.endTime = format(end);
            record.duration = String.valueOf((end.getTime() - start.getTime()) / 60000);
            api.records(lock.lockid).add(0, record);
            MakeRentableResponse resp = Backend.ok(new MakeRentableResponse());
            resp.userInfo = b.loginResponse(user).userInfo;
            return resp;
        });
        b.route("/ddServer/user/makeUnrentable", p -> {
            Backend.User user = b.byToken(p);
            LockInfo lock = api.ownLock(user, p);
            if (lock == null) return Backend.error(new MakeRentableResponse(), user == null ? "403" : "408");
            if (lock.renterInfo != null) return Backend.error(new MakeRentableResponse(), "446");
            MakeRentableResponse resp = Backend.ok(new MakeRentableResponse());
            if (lock.lockRentableStatus != null
                    && LockRentableStatus.RENT_STATE.rentable.name().equals(lock.lockRentableStatus.rentable)) {
                lock.lockRentableStatus.rentable = LockRentableStatus.RENT_STATE.unrentable.name();
                Reward reward = api.mRewards.remove(lock.lockid);
                if (reward != null) {
                    resp.rewardRecord = new RewardRecord();
                    resp.rewardRecord.rewardType = RewardRecord.RewardType.share.name();
                    resp.rewardRecord.rewardTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    resp.rewardRecord.money = reward.money;
                }
            }
            resp.userInfo = b.loginResponse(user).userInfo;
            return resp;
        });
        b.route("/ddServer/user/queryRewardInfo", p -> {
            Backend.User user = b.byToken(p);
            if (api.ownLock(user, p) == null) return Backend.error(new QueryRewardInfoResponse(), user == null ? "403" : "408");
            QueryRewardInfoResponse resp = Backend.ok(new QueryRewardInfoResponse());
            Reward reward = api.mRewards.get(p.get("lockId"));
            if (reward != null) {
                resp.rewardInfo = new RewardInfo();
                resp.rewardInfo.lockId = p.get("lockId");
                resp.rewardInfo.rewardMsg = reward.rewardMsg;
            }
            return resp;
        });
        b.route("/ddServer/user/queryRentableRecords", p -> {
            Backend.User user = b.byToken(p);
            if (api.ownLock(user, p) == null) return Backend.error(new QueryRentableRecordsResponse(), user == null ? "403" : "408");
            QueryRentableRecordsResponse resp = Backend.ok(new QueryRentableRecordsResponse());
            resp.rentableRecords = IncomeApi.page(api.records(p.get("lockId")), p);
            return resp;
        });
        b.route("/ddServer/user/changeLockIdleRange", p -> {
            Backend.User user = b.byToken(p);
            LockInfo lock = api.ownLock(user, p);
            if (lock == null) return Backend.error(new ChangeLockIdleResponse(), user == null ? "403" : "408");
            List<LockIdleRange> ranges = Arrays.asList(Backend.GSON.fromJson(p.get("idleRanges"), LockIdleRange[].class));
            for (LockIdleRange range : ranges) {
                if (range.endTime.compareTo(range.startTime) <= 0) {
                    ChangeLockIdleResponse resp = Backend.error(new ChangeLockIdleResponse(), "451");
                    resp.errMessage = "出租截止时间需晚于开始时间";
                    return resp;
                }
            }
            lock.idleRanges = new ArrayList<LockIdleRange>(ranges);
            return Backend.ok(new ChangeLockIdleResponse());
        });
        b.route("/ddServer/user/shareLock", p -> {
            Backend.User user = b.byToken(p);
            if (api.ownLock(user, p) == null) return Backend.error(new ShareLockResponse(), user == null ? "403" : "408");
            Share share = new Share();
            share.state = "610";
            share.areaName = p.get("areaName");
            share.storey = p.get("storey");
            share.areaCode = p.get("areaCode");
            api.mShares.put(p.get("lockId"), share);
            return Backend.ok(new ShareLockResponse());
        });
        b.route("/ddServer/user/queryShareLockState", p -> {
            Backend.User user = b.byToken(p);
            if (api.ownLock(user, p) == null) return Backend.error(new QueryShareLockStateResponse(), user == null ? "403" : "408");
            Share share = api.mShares.get(p.get("lockId"));
            if (share == null) return Backend.error(new QueryShareLockStateResponse(), "611");
            QueryShareLockStateResponse resp = Backend.error(new QueryShareLockStateResponse(), share.state);
            resp.areaName = share.areaName;
            resp.storey = share.storey;
            resp.areaCode = share.areaCode;
            return resp;
        });
    }

    /** The caller's own lock named by the field lockId, or null. */
    LockInfo ownLock(Backend.User user, Map<String, String> params) {
        if (user == null || user.info.lockInfos == null) {
            return null;
        }
        for (LockInfo lock : user.info.lockInfos) {
            if (lock.lockid.equals(params.get("lockId"))) {
                return lock;
            }
        }
        return null;
    }

    List<RentableRecord> records(String lockId) {
        List<RentableRecord> list = mRecords.get(lockId);
        if (list == null) {
            list = new ArrayList<RentableRecord>();
            mRecords.put(lockId, list);
        }
        return list;
    }

    /** A time the app sends, "yyyy-MM-dd HH:mm" with or without seconds; null when it is none. */
    static Date parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(time);
            } catch (ParseException | NullPointerException e) {
                // try the next form
            }
        }
        return null;
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
