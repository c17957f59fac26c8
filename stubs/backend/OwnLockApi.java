/*
 * Each route looks up the caller by token and answers 403 when there is none. Every route except
 * the feedback report then finds the lock through lockOf and answers 408 when it is missing.
 * lockOf searches the user's own, authorised and rented lists in turn. The features map is loaded
 * once by install. The feedback list is shared by all callers and is guarded by its lock, so a
 * report's number is the list's size right after that report is added.
 */
package backend;

import com.ixrovel.ddtc.entity.LockBattery;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.response.QueryLockInfoResponse;
import com.ixrovel.ddtc.response.QueryRotaryLockStatusResponse;
import com.ixrovel.ddtc.response.ReportLockResponse;
import com.ixrovel.ddtc.response.ReportUserFeedbackResponse;
import com.ixrovel.ddtc.usercenter.locks.resp.LockFeature;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockFeatureResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see Backend): the owner's lock. The locks are the users' own,
 * authorised and rented ones (seed.json); a lock a user holds none of is refused with 408. A rise
 * or drop reported as done over Bluetooth sets the lock's state and battery in every user's copy,
 * so the lock info then reads them; a failed one changes nothing. The locks' features are in
 * seed-ownlock.json (none: f433 "0"), beside a rotary garage's owner, and each problem report is
 * kept and answered with its number.
 */
public class OwnLockApi {

    static class Seed {
        Backend.User[] users;
        Map<String, LockFeature> features;
    }

    /** A user's report that a lock could not be worked. */
    static class Feedback {
        String userId, lockId, rssi;
    }

    private static Map<String, LockFeature> sFeatures;
    private static final List<Feedback> sFeedbacks = new ArrayList<Feedback>();

    static void install(final Backend b) {
        Seed seed = Backend.seed("seed-ownlock.json", Seed.class);
        b.addUsers(seed.users);
        sFeatures = seed.features;

        b.route("/ddServer/user/reportLock", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new ReportLockResponse(), "403");
            }
            String lockId = p.get("lockid");
            if (lockOf(user, lockId) == null) {
                return Backend.error(new ReportLockResponse(), "408");
            }
            if ("bleSuc".equals(p.get("lockResult"))) {
                String state = "rise".equals(p.get("oper")) ? "rised" : "droped";
                for (Backend.User u : b.mUsers.values()) {
                    LockInfo lock = lockOf(u, lockId);
                    if (lock != null) {
                        lock.state = state;
                        if (lock.lockBattery == null) {
                            lock.lockBattery = new LockBattery();
                        }
                        lock.lockBattery.battery = p.get("battery");
                    }
                }
            }
            return Backend.ok(new ReportLockResponse());
        });
        b.route("/ddServer/user/queryLockInfo", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryLockInfoResponse(), "403");
            }
            LockInfo lock = lockOf(user, p.get("lockId"));
            if (lock == null) {
                return Backend.error(new QueryLockInfoResponse(), "408");
            }
            QueryLockInfoResponse resp = Backend.ok(new QueryLockInfoResponse());
            resp.lockInfo = Backend.copy(lock, LockInfo.class);
            return resp;
        });
        b.route("/ddServer/user/queryLockFeature", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryLockFeatureResp(), "403");
            }
            String lockId = p.get("lockId");
            if (lockOf(user, lockId) == null) {
                return Backend.error(new QueryLockFeatureResp(), "408");
            }
            QueryLockFeatureResp resp = Backend.ok(new QueryLockFeatureResp());
            resp.lockFeature = sFeatures.get(lockId);
            if (resp.lockFeature == null) {
                resp.lockFeature = new LockFeature();
                resp.lockFeature.f433 = LockFeature.LockFeatureValue.NO.getValue();
            }
            return resp;
        });
        b.route("/ddServer/user/queryRotaryLockStatus", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new QueryRotaryLockStatusResponse(), "403");
            }
            LockInfo lock = lockOf(user, p.get("lockId"));
            if (lock == null) {
                return Backend.error(new QueryRotaryLockStatusResponse(), "408");
            }
            QueryRotaryLockStatusResponse resp = Backend.ok(new QueryRotaryLockStatusResponse());
            resp.status = lock.rotaryLockStatus;
            return resp;
        });
        b.route("/ddServer/user/reportUserFeedback", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) {
                return Backend.error(new ReportUserFeedbackResponse(), "403");
            }
            Feedback feedback = new Feedback();
            feedback.userId = user.info.userid;
            feedback.lockId = p.get("lockId");
            feedback.rssi = p.get("rssi");
            int number;
            synchronized (sFeedbacks) {
                sFeedbacks.add(feedback);
                number = sFeedbacks.size();
            }
            ReportUserFeedbackResponse resp = Backend.ok(new ReportUserFeedbackResponse());
            resp.message = "您的问题已受理（编号" + number + "），客服将尽快与您联系。";
            return resp;
        });
    }

    /** The user's own, authorised or rented lock of that id, or null. */
    static LockInfo lockOf(Backend.User user, String lockId) {
        List<LockInfo> locks = new ArrayList<LockInfo>();
        for (List<LockInfo> list : new List[]{user.info.lockInfos, user.info.creditLockInfos, user.info.rentLockInfos}) {
            if (list != null) {
                locks.addAll(list);
            }
        }
        for (LockInfo lock : locks) {
            if (lock.lockid.equals(lockId)) {
                return lock;
            }
        }
        return null;
    }
}
