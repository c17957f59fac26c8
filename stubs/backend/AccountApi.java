package backend;

import com.ixrovel.ddtc.entity.LockInfo;
import com.ixrovel.ddtc.entity.UserInfo;
import com.ixrovel.ddtc.response.LoginResponse;
import com.ixrovel.ddtc.response.RegisterResponse;
import com.ixrovel.ddtc.response.VerificationCodeResponse;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the server stand-in (see Backend): the account routes. A phone number gets an SMS
 * verification code, registers with it and a password digest, and then logs in with its user id
 * or phone number and that digest. No SMS leaves: the last code sent to each number is kept here,
 * where smsTo reads it as the phone would show it.
 */
public class AccountApi {

    private static final Map<String, String> sCodes = new ConcurrentHashMap<String, String>();
    private static final Random sRandom = new Random();

    static void install(final Backend b) {
        b.route("/ddServer/user/verificationCode", p -> {
            String phone = p.get("phonenum");
            if ("register".equals(p.get("effect")) && byPhone(b, phone) != null) {
                return Backend.error(new VerificationCodeResponse(), "405");
            }
            sCodes.put(phone, String.format("%06d", sRandom.nextInt(1000000)));
            return Backend.ok(new VerificationCodeResponse());
        });
        b.route("/ddServer/user/register", p -> {
            String phone = p.get("phonenum");
            if (byPhone(b, phone) != null) {
                return Backend.error(new RegisterResponse(), "405");
            }
            String code = p.get("code");
            if (code == null || !code.equals(sCodes.get(phone))) {
                return Backend.error(new RegisterResponse(), "403");
            }
            sCodes.remove(phone);
            Backend.User user = new Backend.User();
            user.passwd = p.get("passwd");
            user.info = new UserInfo();
            user.info.userid = p.get("userid");
            user.info.phonenum = phone;
            user.info.token = "tk-" + user.info.userid;
            user.info.userType = "common";
            user.info.lockInfos = new ArrayList<LockInfo>();
            user.info.creditLockInfos = new ArrayList<LockInfo>();
            user.info.rentLockInfos = new ArrayList<LockInfo>();
            b.mUsers.put(user.info.userid, user);
            RegisterResponse resp = Backend.ok(new RegisterResponse());
            resp.userInfo = Backend.copy(user.info, UserInfo.class);
            return resp;
        });
        // The app's LoginRequest also sends pushId and model, which this stand-in has no use for.
        b.route("/ddServer/user/login", p -> {
            String name = p.get("userid");
            Backend.User user = b.mUsers.containsKey(name) ? b.mUsers.get(name) : byPhone(b, name);
            if (user == null || !user.passwd.equals(p.get("passwd"))) {
                return Backend.error(new LoginResponse(), "401");
            }
            return b.loginResponse(user);
        });
    }

    static Backend.User byPhone(Backend b, String phone) {
        for (Backend.User user : b.mUsers.values()) {
            if (phone != null && phone.equals(user.info.phonenum)) {
                return user;
            }
        }
        return null;
    }

    /** The last verification code texted to this phone number, or null. */
    public static String smsTo(String phoneNum) {
        return sCodes.get(phoneNum);
    }
}
