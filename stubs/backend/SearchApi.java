package backend;

import com.ixrovel.ddtc.entity.AreaLockInfo;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.entity.RentLockInfo;
import com.ixrovel.ddtc.response.FindAreaLocksResponse;
import com.ixrovel.ddtc.response.FindLockAreasResponse;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (see Backend): finding parking. The shared areas and their locks
 * come from seed-search.json (and the rent area's seed-rent.json); the answers are filtered by
 * what the app sends: a point and a range, a city and a name, an area and a usage. The areas' map
 * photos are served as well.
 */
class SearchApi {

    static class Lock {
        String usage;
        RentLockInfo info;
    }

    static class Area {
        String city;
        AreaLockInfo info;
        List<Lock> locks;
    }

    static class Seed {
        Map<String, String> maps;
        List<Area> areas;
    }

    private final Seed mSeed = Backend.seed("seed-search.json", Seed.class);

    static void install(Backend b) {
        final SearchApi api = new SearchApi();
        api.mSeed.areas.addAll(Backend.seed("seed-rent.json", Seed.class).areas);
        b.route("/ddServer/user/findLockAreas", api::findLockAreas);
        b.route("/ddServer/user/findCityAreas", api::findCityAreas);
        b.route("/ddServer/user/findAreaLocks", api::findAreaLocks);
        for (final Map.Entry<String, String> map : api.mSeed.maps.entrySet()) {
            b.route("/ddServer/maps/" + map.getKey(), p -> Base64.getDecoder().decode(map.getValue()));
        }
    }

    /** Areas within "length" kilometres of the point, each with its count of locks of the usage. */
    private Object findLockAreas(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("latitude"));
        double lon = Double.parseDouble(p.get("longitude"));
        double len = Double.parseDouble(p.get("length"));
        FindLockAreasResponse resp = Backend.ok(new FindLockAreasResponse());
        resp.areaLockInfos = new ArrayList<AreaLockInfo>();
        for (Area area : mSeed.areas) {
            if (km(lat, lon, Double.parseDouble(area.info.latitude), Double.parseDouble(area.info.longitude)) <= len) {
                resp.areaLockInfos.add(answer(area, p.get("usage")));
            }
        }
        return resp;
    }

    /** Areas of the city (any city when none is sent) whose name or address holds the pattern. */
    private Object findCityAreas(Map<String, String> p) {
        String city = p.get("cityName");
        String pattern = p.get("pattern");
        FindLockAreasResponse resp = Backend.ok(new FindLockAreasResponse());
        resp.areaLockInfos = new ArrayList<AreaLockInfo>();
        for (Area area : mSeed.areas) {
            if ((city == null || city.equals(area.city))
                    && (area.info.areaName.contains(pattern) || area.info.address.contains(pattern))) {
                resp.areaLockInfos.add(answer(area, "all"));
            }
        }
        return resp;
    }

    /** One page (offset, count) of the area's locks of the usage whose code holds the pattern; "415" when empty. */
    private Object findAreaLocks(Map<String, String> p) {
        List<RentLockInfo> locks = new ArrayList<RentLockInfo>();
        for (Area area : mSeed.areas) {
            if (area.info.areaId.equals(p.get("areaId"))) {
                for (Lock lock : area.locks) {
                    if (matches(lock, p.get("usage"))
                            && (p.get("pattern") == null || lock.info.areaCode.contains(p.get("pattern")))) {
                        locks.add(lock.info);
                    }
                }
            }
        }
        int offset = Integer.parseInt(p.get("offset"));
        int end = Math.min(locks.size(), offset + Integer.parseInt(p.get("count")));
        FindAreaLocksResponse resp = new FindAreaLocksResponse();
        if (offset >= end) {
            return Backend.error(resp, "415");
        }
        resp.locks = Backend.copy(locks.subList(offset, end), RentLockInfos.class);
        return Backend.ok(resp);
    }

    static class RentLockInfos extends ArrayList<RentLockInfo> {
    }

    private AreaLockInfo answer(Area area, String usage) {
        AreaLockInfo info = Backend.copy(area.info, AreaLockInfo.class);
        int free = 0;
        for (Lock lock : area.locks) {
            free += matches(lock, usage) ? 1 : 0;
        }
        info.lockNum = String.valueOf(free);
        for (MapUrlEntity map : info.areaMaps) {
            map.url = System.getProperty("ddtc.server") + "/" + map.url;
        }
        return info;
    }

    private static boolean matches(Lock lock, String usage) {
        return usage == null || "all".equals(usage) || usage.equals(lock.usage);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
