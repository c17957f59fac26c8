/*
 * Keeps every lock in mLocks by lock id, and after any change to a lock's LockInfo it calls
 * publish, which puts a Gson copy of that info into the owner's lockInfos and each shared person's
 * creditLockInfos, replacing the entry with the same lock id or appending one. Key changes skip
 * publish because keys live in Lock.keys, outside LockInfo. Uncredit calls unpublish before
 * publish, since publish only reaches persons still in credits. Binding is checked in refuseBind's
 * order (unknown lock "444", owned "407", wrong code "411"), and owner-only routes go through
 * own(). Credit and uncredit apply every valid change, yet answer "414" when any person or lock
 * was refused. Nearby areas are those within 5000 m, sorted nearest first. queryDfuInfo reports
 * the last firmware whose prefix matches, with an MD5 computed from the file on each call.
 */
package backend;

import com.google.gson.reflect.TypeToken;
import com.ixrovel.ddtc.entity.AreaInfo;
import com.ixrovel.ddtc.entity.AuthoPersonInfo;
import com.ixrovel.ddtc.entity.CityInfo;
import com.ixrovel.ddtc.entity.CreditInfo;
import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.response.AddAuthoPersonResponse;
import com.ixrovel.ddtc.response.AuthoResponse;
import com.ixrovel.ddtc.response.BindLockResponse;
import com.ixrovel.ddtc.response.DeleteAuthoPersonResponse;
import com.ixrovel.ddtc.usercenter.locks.resp.AddLockF433KeyResp;
import com.ixrovel.ddtc.usercenter.locks.resp.DfuUpdateInfo;
import com.ixrovel.ddtc.usercenter.locks.resp.F433Key;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryDfuUpdateInfoResp;
import com.ixrovel.ddtc.usercenter.locks.resp.QueryLockF433KeysResp;
import com.ixrovel.ddtc.usercenter.locks.resp.RemoveLockF433KeyResp;
import com.ixrovel.ddtc.usercenter.locksnew.response.LockResp;
import com.ixrovel.ddtc.usercenter.locksnew.response.QueryAreasResp;
import com.ixrovel.ddtc.util.MapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see Backend): the locks. Each lock keeps its owner (LockInfo.userid,
 * empty while unbound), bind code, area, the persons it is shared with and its remote-control keys
 * (whether it takes them is OwnLockApi's lock feature); the owner's lockInfos and each shared
 * person's creditLockInfos hold a copy of it, made again whenever it changes. Binding takes an unbound lock by its bind code;
 * sharing finds the person by phone number or user id. The parking areas a lock may stand in are
 * listed near a point or by city and name. The firmware for each lock prefix is a file beside this
 * class, served from /ddServer/firmware/. Seeded from seed-locks.json with users of its own.
 */
class LocksApi {

    static class Lock {
        LockInfo info;
        List<AuthoPersonInfo> credits = new ArrayList<AuthoPersonInfo>();
        List<F433Key> keys = new ArrayList<F433Key>();
    }

    static class Area {
        AreaInfo info;
        double latitude, longitude;
    }

    static class Firmware {
        String lockPrefix, latestVersion, file;
    }

    static class Seed {
        Backend.User[] users;
        CityInfo[] cities;
        Area[] areas;
        Lock[] locks;
        Firmware[] firmware;
    }

    /** How far (metres) an area may be to count as near. */
    static final double NEARBY = 5000;

    final Backend mBackend;
    final Seed mSeed;
    final Map<String, Lock> mLocks = new LinkedHashMap<String, Lock>();

    private LocksApi(Backend b) {
        mBackend = b;
        mSeed = Backend.seed("seed-locks.json", Seed.class);
        b.addUsers(mSeed.users);
        for (Lock lock : mSeed.locks) {
            mLocks.put(lock.info.lockid, lock);
            publish(lock);
        }
    }

    static void install(final Backend b) {
        final LocksApi api = new LocksApi(b);

        b.route("/ddServer/user/bindLock", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) return Backend.error(new BindLockResponse(), "403");
            LockInfo sent = Backend.GSON.fromJson(p.get("lockInfo"), LockInfo.class);
            Lock lock = api.mLocks.get(sent.lockid);
            String refused = api.refuseBind(lock, sent.bindCode);
            if (refused != null) return api.refused(new BindLockResponse(), refused);
            if (sent.areaCode != null && !sent.areaCode.isEmpty()) lock.info.areaCode = sent.areaCode;
            api.bind(lock, user);
            BindLockResponse resp = Backend.ok(new BindLockResponse());
            resp.lockInfo = lock.info;
            return resp;
        });
        b.route("/ddServer/user/bindLockV2", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) return Backend.error(new LockResp(), "403");
            Lock lock = api.mLocks.get(p.get("lockId"));
            String refused = api.refuseBind(lock, p.get("bindCode"));
            if (refused != null) return api.refused(new LockResp(), refused);
            for (CityInfo city : api.mSeed.cities) {
                if (city.cityName.equals(p.get("cityName"))) lock.info.cityInfo = city;
            }
            api.bind(lock, user);
            LockResp resp = Backend.ok(new LockResp());
            resp.lockInfo = lock.info;
            return resp;
        });
        b.route("/ddServer/user/setLockAreaInfo", p -> {
            Lock lock = api.own(p);
            if (lock == null) return api.refused(new LockResp(), "444");
            lock.info.areaId = p.get("areaId");
            lock.info.areaName = p.get("areaName");
            lock.info.areaCode = p.get("areaCode");
            lock.info.storey = p.get("storey");
            api.publish(lock);
            LockResp resp = Backend.ok(new LockResp());
            resp.lockInfo = lock.info;
            return resp;
        });

        b.route("/ddServer/user/queryNearbyAreas", p -> {
            if (b.byToken(p) == null) return Backend.error(new QueryAreasResp(), "403");
            final double lat = Double.parseDouble(p.get("latitude"));
            final double lng = Double.parseDouble(p.get("longitude"));
            List<Area> near = new ArrayList<Area>();
            for (Area area : api.mSeed.areas) {
                if (MapUtil.getDistance(lat, lng, area.latitude, area.longitude) <= NEARBY) near.add(area);
            }
            Collections.sort(near, new Comparator<Area>() {
                @Override
                public int compare(Area a, Area c) {
                    return Double.compare(MapUtil.getDistance(lat, lng, a.latitude, a.longitude),
                            MapUtil.getDistance(lat, lng, c.latitude, c.longitude));
                }
            });
            QueryAreasResp resp = Backend.ok(new QueryAreasResp());
            resp.areaInfos = new ArrayList<AreaInfo>();
            for (Area area : near) resp.areaInfos.add(area.info);
            return resp;
        });
        b.route("/ddServer/user/queryAvailableAreas", p -> {
            if (b.byToken(p) == null) return Backend.error(new QueryAreasResp(), "403");
            QueryAreasResp resp = Backend.ok(new QueryAreasResp());
            resp.areaInfos = new ArrayList<AreaInfo>();
            for (Area area : api.mSeed.areas) {
                if (area.info.cityInfo.zoneCode.equals(p.get("zoneCode")) && area.info.areaName.contains(p.get("pattern"))) {
                    resp.areaInfos.add(area.info);
                }
            }
            return resp;
        });

        b.route("/ddServer/user/requestCreditInfo", p -> {
            Lock lock = api.own(p);
            if (lock == null) return api.refused(new AuthoResponse(), "444");
            AuthoResponse resp = Backend.ok(new AuthoResponse());
            resp.creditInfo = new CreditInfo();
            resp.creditInfo.lockId = lock.info.lockid;
            resp.creditInfo.userIds = new ArrayList<AuthoPersonInfo>(lock.credits);
            return resp;
        });
        b.route("/ddServer/user/creditLock", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) return Backend.error(new AddAuthoPersonResponse(), "403");
            AddAuthoPersonResponse resp = new AddAuthoPersonResponse();
            resp.creditedUsers = new ArrayList<AuthoPersonInfo>();
            resp.invalidUsers = new ArrayList<AuthoPersonInfo>();
            resp.invalidLocks = new ArrayList<String>();
            for (CreditInfo credit : creditInfos(p)) {
                Lock lock = api.mLocks.get(credit.lockId);
                if (lock == null || !user.info.userid.equals(lock.info.userid)) {
                    resp.invalidLocks.add(credit.lockId);
                    continue;
                }
                for (AuthoPersonInfo person : credit.userIds) {
                    if (api.person(person.userId) == null || api.person(person.userId) == user) {
                        resp.invalidUsers.add(person);
                    } else if (indexOf(lock.credits, person.userId) >= 0) {
                        resp.creditedUsers.add(person);
                    } else {
                        lock.credits.add(person);
                        api.publish(lock);
                    }
                }
            }
            return api.answer(resp, resp.creditedUsers, resp.invalidUsers, resp.invalidLocks);
        });
        b.route("/ddServer/user/uncreditLock", p -> {
            Backend.User user = b.byToken(p);
            if (user == null) return Backend.error(new DeleteAuthoPersonResponse(), "403");
            DeleteAuthoPersonResponse resp = new DeleteAuthoPersonResponse();
            resp.nonCreditedUsers = new ArrayList<AuthoPersonInfo>();
            resp.invalidUsers = new ArrayList<AuthoPersonInfo>();
            resp.invalidLocks = new ArrayList<String>();
            for (CreditInfo credit : creditInfos(p)) {
                Lock lock = api.mLocks.get(credit.lockId);
                if (lock == null || !user.info.userid.equals(lock.info.userid)) {
                    resp.invalidLocks.add(credit.lockId);
                    continue;
                }
                for (AuthoPersonInfo person : credit.userIds) {
                    int i = indexOf(lock.credits, person.userId);
                    if (i < 0) {
                        resp.nonCreditedUsers.add(person);
                    } else {
                        lock.credits.remove(i);
                        api.unpublish(lock, api.person(person.userId));
                        api.publish(lock);
                    }
                }
            }
            return api.answer(resp, resp.nonCreditedUsers, resp.invalidUsers, resp.invalidLocks);
        });

        b.route("/ddServer/user/queryLockKeys", p -> {
            Lock lock = api.own(p);
            if (lock == null) return api.refused(new QueryLockF433KeysResp(), "444");
            QueryLockF433KeysResp resp = Backend.ok(new QueryLockF433KeysResp());
            resp.keys = new ArrayList<F433Key>(lock.keys);
            return resp;
        });
        b.route("/ddServer/user/addLockKey", p -> {
            Lock lock = api.own(p);
            if (lock == null) return api.refused(new AddLockF433KeyResp(), "444");
            removeKey(lock, p.get("keyIndex"));
            F433Key key = new F433Key();
            key.keyIndex = p.get("keyIndex");
            key.keyValue = p.get("keyValue");
            lock.keys.add(key);
            return Backend.ok(new AddLockF433KeyResp());
        });
        b.route("/ddServer/user/removeLockKey", p -> {
            Lock lock = api.own(p);
            if (lock == null) return api.refused(new RemoveLockF433KeyResp(), "444");
            if (!removeKey(lock, p.get("keyIndex"))) return api.refused(new RemoveLockF433KeyResp(), "445");
            return Backend.ok(new RemoveLockF433KeyResp());
        });

        b.route("/ddServer/user/queryDfuInfo", p -> {
            Lock lock = api.own(p);
            if (lock == null) return api.refused(new QueryDfuUpdateInfoResp(), "444");
            QueryDfuUpdateInfoResp resp = Backend.ok(new QueryDfuUpdateInfoResp());
            for (Firmware firmware : api.mSeed.firmware) {
                if (lock.info.lockid.startsWith(firmware.lockPrefix)) {
                    resp.dfuUpdateInfo = new DfuUpdateInfo();
                    resp.dfuUpdateInfo.lockPrefix = firmware.lockPrefix;
                    resp.dfuUpdateInfo.latestVersion = firmware.latestVersion;
                    resp.dfuUpdateInfo.downloadUrl = System.getProperty("ddtc.server") + "/firmware/" + firmware.file;
                    resp.dfuUpdateInfo.md5sum = md5(firmware(firmware.file));
                }
            }
            return resp;
        });
        for (Firmware firmware : api.mSeed.firmware) {
            final String file = firmware.file;
            b.route("/ddServer/firmware/" + file, p -> firmware(file));
        }
    }

    /** The error a bind gets: an unknown lock, one with an owner, or the wrong bind code; else null. */
    String refuseBind(Lock lock, String bindCode) {
        if (lock == null) return "444";
        if (lock.info.userid != null && !lock.info.userid.isEmpty()) return "407";
        if (!lock.info.bindCode.equals(bindCode)) return "411";
        return null;
    }

    <T extends BaseResponse> T refused(T resp, String errNo) {
        Backend.error(resp, errNo);
        resp.errMessage = "444".equals(errNo) ? "该地锁不存在或无权操作"
                : "407".equals(errNo) ? "该地锁已被绑定"
                : "411".equals(errNo) ? "绑定码错误"
                : "445".equals(errNo) ? "该遥控器不存在" : null;
        return resp;
    }

    void bind(Lock lock, Backend.User user) {
        lock.info.userid = user.info.userid;
        publish(lock);
    }

    /** The caller's own lock named by lockId, or null. */
    Lock own(Map<String, String> p) {
        Backend.User user = mBackend.byToken(p);
        Lock lock = mLocks.get(p.get("lockId"));
        return user == null || lock == null || !user.info.userid.equals(lock.info.userid) ? null : lock;
    }

    /** The user a person to share with stands for: by phone number, else by user id. */
    Backend.User person(String userId) {
        Backend.User user = AccountApi.byPhone(mBackend, userId);
        return user != null ? user : mBackend.mUsers.get(userId);
    }

    /** The lock as its owner and the persons it is shared with see it. */
    void publish(Lock lock) {
        Backend.User owner = mBackend.mUsers.get(lock.info.userid);
        if (owner != null) {
            owner.info.lockInfos = replace(owner.info.lockInfos, lock.info);
        }
        for (AuthoPersonInfo credit : lock.credits) {
            Backend.User user = person(credit.userId);
            if (user != null) {
                user.info.creditLockInfos = replace(user.info.creditLockInfos, lock.info);
            }
        }
    }

    void unpublish(Lock lock, Backend.User user) {
        if (user != null && user.info.creditLockInfos != null) {
            user.info.creditLockInfos.remove(indexOfLock(user.info.creditLockInfos, lock.info.lockid));
        }
    }

    /** All three lists empty is success; else "414" with them. */
    <T extends BaseResponse> T answer(T resp, List<?>... lists) {
        for (List<?> list : lists) {
            if (!list.isEmpty()) return Backend.error(resp, "414");
        }
        return Backend.ok(resp);
    }

    static List<LockInfo> replace(List<LockInfo> locks, LockInfo lock) {
        List<LockInfo> result = locks == null ? new ArrayList<LockInfo>() : locks;
        LockInfo copy = Backend.copy(lock, LockInfo.class);
        int i = indexOfLock(result, lock.lockid);
        if (i >= 0) {
            result.set(i, copy);
        } else {
            result.add(copy);
        }
        return result;
    }

    static int indexOfLock(List<LockInfo> locks, String lockId) {
        for (int i = 0; i < locks.size(); i++) {
            if (lockId.equals(locks.get(i).lockid)) return i;
        }
        return -1;
    }

    static int indexOf(List<AuthoPersonInfo> persons, String userId) {
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).userId.equals(userId)) return i;
        }
        return -1;
    }

    static boolean removeKey(Lock lock, String keyIndex) {
        for (int i = 0; i < lock.keys.size(); i++) {
            if (lock.keys.get(i).keyIndex.equals(keyIndex)) {
                lock.keys.remove(i);
                return true;
            }
        }
        return false;
    }

    static List<CreditInfo> creditInfos(Map<String, String> p) {
        return Backend.GSON.fromJson(p.get("creditInfos"), new TypeToken<List<CreditInfo>>() {}.getType());
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] firmware(String file) {
        try (InputStream in = LocksApi.class.getResourceAsStream(file)) {
            return Backend.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
