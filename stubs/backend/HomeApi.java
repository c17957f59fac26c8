package backend;

import com.ixrovel.ddtc.entity.Advertisement;
import com.ixrovel.ddtc.response.QueryPreferentialResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the home page's preferential offers. Each offer of
 * seed-home.json is made for the users it names; the caller (by token) gets those made for them,
 * or "450" when there is none. The offers' pictures and pages are served too.
 */
class HomeApi {

    static class Offer {
        List<String> userids;
        Advertisement ad;
    }

    static class Seed {
        Backend.User[] users;
        List<Offer> offers;
        Map<String, String> images;
        Map<String, String> pages;
    }

    static void install(Backend b) {
        Seed seed = Backend.seed("seed-home.json", Seed.class);
        b.addUsers(seed.users);
        for (final Map.Entry<String, String> image : seed.images.entrySet()) {
            b.route("/ddServer/ads/" + image.getKey(), p -> Base64.getDecoder().decode(image.getValue()));
        }
        for (final Map.Entry<String, String> page : seed.pages.entrySet()) {
            b.route("/ddServer/ads/" + page.getKey(), p -> page.getValue().getBytes(StandardCharsets.UTF_8));
        }
        b.route("/ddServer/user/queryPreferential", p -> {
            Backend.User user = b.byToken(p);
            QueryPreferentialResponse resp = new QueryPreferentialResponse();
            resp.advertisements = new ArrayList<Advertisement>();
            for (Offer offer : seed.offers) {
                if (user != null && offer.userids.contains(user.info.userid)) {
                    Advertisement ad = Backend.copy(offer.ad, Advertisement.class);
                    ad.imageUrl = System.getProperty("ddtc.server") + "/" + ad.imageUrl;
                    ad.linkUrl = System.getProperty("ddtc.server") + "/" + ad.linkUrl;
                    resp.advertisements.add(ad);
                }
            }
            return resp.advertisements.isEmpty() ? Backend.error(resp, "450") : Backend.ok(resp);
        });
    }
}
