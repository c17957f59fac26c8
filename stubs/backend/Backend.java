package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.response.AppUpgradeResponse;
import com.ixrovel.ddtc.response.LoginResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which also commands the locks: a small HTTP server on loopback
 * that answers each URL the app's requests name, in the JSON form of that request's response
 * class, from in-memory state seeded from the JSON files beside this class. What the app sends
 * changes what it later reads back. start() points the app at it through the settings
 * ddtc.server, ddtc.circle.server and ddtc.union.server.
 */
public class Backend {

    public interface Route {
        /** The answer to one request, from its form and query fields; it becomes JSON (bytes are sent as they are). */
        Object handle(Map<String, String> params);
    }

    static final Gson GSON = new GsonBuilder().create();
    private static Backend sInstance;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    /** The users by user id; each area reads and changes them. */
    final Map<String, User> mUsers = new LinkedHashMap<String, User>();
    Seed mSeed;
    private volatile boolean mReachable = true;

    /** A user of the service: the password digest and what the server tells the app of them. */
    static class User {
        String passwd;
        UserInfo info;
    }

    static class Seed {
        AppUpgradeResponse upgrade;
        User[] users;
    }

    private Backend() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serve);
        mSeed = seed("seed.json", Seed.class);
        addUsers(mSeed.users);
        route("/ddServer/user/upgrade", p -> ok(copy(mSeed.upgrade, AppUpgradeResponse.class)));
        route("/ddServer/user/refreshUserInfo", p -> {
            User user = byToken(p);
            return user == null ? error(new LoginResponse(), "403") : loginResponse(user);
        });
        AccountApi.install(this);
        MonthlyApi.install(this);
        IncomeApi.install(this);
        UserCenterApi.install(this);
        CircleApi.install(this);
        OwnLockApi.install(this);
        SearchApi.install(this);
        RentOutApi.install(this);
        LocksApi.install(this);
        RentApi.install(this);
        HomeApi.install(this);
        mServer.start();
    }

    /** Starts the server once and points the app at it; returns the running one after that. */
    public static synchronized Backend start() {
        if (sInstance == null) {
            try {
                sInstance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = "http://127.0.0.1:" + sInstance.mServer.getAddress().getPort();
            System.setProperty("ddtc.server", base + "/ddServer");
            System.setProperty("ddtc.circle.server", base + "/ddCircle");
            System.setProperty("ddtc.union.server", base + "/ddtcUnionLifeServer");
        }
        return sInstance;
    }

    /**
     * Whether the app can reach the server. Out of reach, each connection is closed unanswered, as
     * a phone without network (underground) finds it.
     */
    public void setReachable(boolean reachable) {
        mReachable = reachable;
    }

    /** Adds an area's own seeded users. */
    void addUsers(User[] users) {
        for (User user : users) {
            mUsers.put(user.info.userid, user);
        }
    }

    void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    static <T> T seed(String name, Class<T> type) {
        InputStream in = Backend.class.getResourceAsStream(name);
        return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    static <T> T copy(Object from, Class<T> type) {
        return GSON.fromJson(GSON.toJson(from), type);
    }

    static <T extends BaseResponse> T ok(T resp) {
        resp.errNo = BaseResponse.OK;
        return resp;
    }

    static <T extends BaseResponse> T error(T resp, String errNo) {
        resp.errNo = errNo;
        return resp;
    }

    User byToken(Map<String, String> params) {
        String token = params.get("token");
        for (User user : mUsers.values()) {
            if (token != null && token.equals(user.info.token)) {
                return user;
            }
        }
        return null;
    }

    /** The login answer for a user, as the server sends it. */
    public LoginResponse loginResponse(String userId) {
        return loginResponse(mUsers.get(userId));
    }

    LoginResponse loginResponse(User user) {
        LoginResponse resp = ok(new LoginResponse());
        resp.userInfo = copy(user.info, UserInfo.class);
        return resp;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!mReachable) {
            exchange.close();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Route route = mRoutes.get(exchange.getRequestURI().getPath());
        byte[] answer;
        int status = 200;
        if (route == null) {
            status = 404;
            answer = new byte[0];
        } else {
            Object result = route.handle(params);
            answer = result instanceof byte[] ? (byte[]) result : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
