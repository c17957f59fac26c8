/*
 * Builds every server URL from one scheme and host pair, read from the ddtc.server system property
 * or, when it is unset, from the https online pair. The getters read the property on each call, so
 * getCouponIntroUrl follows a runtime change. The static URL fields take the pair once, during
 * class initialisation. The int constants are message codes, one block per screen.
 */
package com.ixrovel.ddtc.util;

/**
 * The server's addresses. The setting ddtc.server (a system property, "scheme://host/path")
 * points the app at another server; without it the online server is used.
 */
public class WebConfig {
	/**
	 * The value must contain "://". Everything before it becomes the scheme, and everything after
	 * it, path included, becomes the host.
	 */
	public static final String SERVER_SETTING = "ddtc.server";
	public static final String USER = "user";
	public static final String APP = "app";
	public static final String PREFNAME = "ddtc";
	
	private static final String SCHEME = "http";
	private static final String HOST = "203.0.113.10:8080/ddServer";
	
	private static final String SCHEME_ONLINE = "https";
	private static final String HOST_ONLINE = "api.parking.example/ddServer";
	
	/**
	 * Every full URL below goes through these two getters, which return the https online pair
	 * unless the setting names another server.
	 */
	public static String getScheme(){
		// The property is read anew on each call, so getScheme and getHost can disagree if it
		// changes between them.
		String server = System.getProperty(SERVER_SETTING);
		return server == null ? SCHEME_ONLINE : server.substring(0, server.indexOf("://"));//online
	}
	
	public static String getHost(){
		String server = System.getProperty(SERVER_SETTING);
		return server == null ? HOST_ONLINE : server.substring(server.indexOf("://") + 3);//online
	}

	public static String getSchemeAndHost(){
		return getScheme() + "://" + getHost();
	}

	/**
	 * Unlike the fields below, this is built on each call, so it reflects the property as it
	 * stands now.
	 */
	public static String getCouponIntroUrl(){
		return getSchemeAndHost() + "/html/couponIntro.html";
	}
	
	/**
	 * These URLs are built once, when the class loads. Changing the getters affects them only
	 * after a reload. The getters read compile-time constants, so field order here is harmless.
	 */
	public static final String REFRESH_REFRESH_USER_INFO_URL = getScheme() + "://" + getHost() + "/user/refreshUserInfo";
	/**
	 * Each path is appended after the host with its own leading slash. A setting whose host ends
	 * in "/" would therefore produce a double slash, as in "b//user/bindLock".
	 */
	public static final String BINDLOCK_URL = getScheme() + "://" + getHost() + "/user/bindLock";
	public static final String REQUEST_CREDIT_URL = getScheme() + "://" + getHost() + "/user/requestCreditInfo";

	public static final String UPGRADE_URL = getScheme() + "://" + getHost() + "/user/upgrade";
	public static final String REGISTER_URL = getScheme() + "://" + getHost() + "/user/register";
	public static final String CHANGE_URL = getScheme() + "://" + getHost() + "/user/change";
	public static final String VERIFICATIONCODE_URL = getScheme() + "://" + getHost() + "/user/verificationCode";
	public static final String FINDBACK_URL = getScheme() + "://" + getHost() + "/user/findbackPasswd";
	public static final String ORDERLOCK_URL = getScheme() + "://" + getHost() + "/user/orderLock";
	public static final String REPORTLOCK_URL = getScheme() + "://" + getHost() + "/user/reportLock";

	public static final String REQUEST_PAYMENTREQUEST_URL = getScheme() + "://" + getHost() + "/user/paymentRequest";
	public static final String REQUEST_HISTORYORDER_URL = getScheme() + "://" + getHost() + "/user/historyOrder";
	public static final String QUERY_PEYMENT_RESULT_URL = getScheme() + "://" + getHost() + "/user/queryPaymentResult";
	public static final String PEYMENT_URL = getScheme() + "://" + getHost() + "/user/payment";
	public static final String PARKINGRECORD_URL = getScheme() + "://" + getHost() + "/user/parkingRecord";
	public static final String FIND_LOCK_AREAS_URL = getScheme() + "://" + getHost() + "/user/findLockAreas";
	public static final String FIND_AREA_LOCKS_URL = getScheme() + "://" + getHost() + "/user/findAreaLocks";
	public static final String CHANGE_PASSWORD_URL = getScheme() + "://" + getHost() + "/user/changePasswd";
	public static final String CANCEL_RENTAL_URL = getScheme() + "://" + getHost() + "/user/cancelRental";
	public static final String WITHDRAW_REQUEST = getScheme() + "://" + getHost() + "/user/withDraw";
	public static final String SHARE_PARKING = getScheme() + "://" + getHost() + "/user/shareParking";
	public static final String SHARE_LOCK = getScheme() + "://" + getHost() + "/user/shareLock";
	public static final String RENT_OUT_LOCK = getScheme() + "://" + getHost() + "/user/rentOutLock";
	public static final String REMOVE_LOCK_KEY = getScheme() + "://" + getHost() + "/user/removeLockKey";
	public static final String QUERY_USER_MEMBERAREAS = getScheme() + "://" + getHost() + "/user/queryMemberAreas";
	public static final String QUERY_USER_LOCKS_MONTHLY = getScheme() + "://" + getHost() + "/user/queryLocksInAreaMonthly";
	public static final String QUERY_PARKINGCARD_PAYMENT_RECORDS = getScheme() + "://" + getHost() + "/user/queryParkingCardPaymentRecords";
	public static final String QUERY_PARKINGCARDINAREA = getScheme() + "://" + getHost() + "/user/queryParkingCardInArea";
	public static final String QUERY_PARKINGCARDAREAS_WITHPATTERN = getScheme() + "://" + getHost() + "/user/queryParkingCardAreasWithPattern";
	public static final String QUERY_PARKINGCARDAREAS = getScheme() + "://" + getHost() + "/user/queryParkingCardAreas";
	public static final String QUERY_MEMBER_MONTH_RECORDS = getScheme() + "://" + getHost() + "/user/queryMemberMonthRecords";
	public static final String QUERY_MEMBERLOCKS_INAREA = getScheme() + "://" + getHost() + "/user/queryMemberLocksInArea";
	public static final String QUERY_LOCK_KEYS = getScheme() + "://" + getHost() + "/user/queryLockKeys";
	public static final String QUERY_LOCK_FEATURE = getScheme() + "://" + getHost() + "/user/queryLockFeature";
	public static final String QUERY_LOCK_DINNER_INFO = getScheme() + "://" + getHost() + "/user/queryLockDinnerInfo";
	public static final String QUERY_LOCKINFO = getScheme() + "://" + getHost() + "/user/queryLockInfo";
	public static final String QUERY_DFU_INFO = getScheme() + "://" + getHost() + "/user/queryDfuInfo";
	public static final String QUERY_COUPONS = getScheme() + "://" + getHost() + "/user/queryCoupons";
	public static final String QUERY_AREASERVICE_INFO = getScheme() + "://" + getHost() + "/user/queryAreaServiceInfo";
	public static final String ORDER_PARKINGCARD = getScheme() + "://" + getHost() + "/user/orderParkingCard";
	/**
	 * Field names do not always spell their path: ORDER_MEMBER sends to orderMemberSpot and
	 * MAKE_UNRENTABLE_LOCK to makeUnrentable, so go by the string.
	 */
	public static final String ORDER_MEMBER = getScheme() + "://" + getHost() + "/user/orderMemberSpot";
	public static final String OPER_ROTARY_LOCK = getScheme() + "://" + getHost() + "/user/operRotaryLock";
	public static final String MAKE_UNRENTABLE_LOCK = getScheme() + "://" + getHost() + "/user/makeUnrentable";
	public static final String CHANGE_PHONE_NUM = getScheme() + "://" + getHost() + "/user/changePhoneNum";
	public static final String CHANGE_LOCK_IDLE_RANGE = getScheme() + "://" + getHost() + "/user/changeLockIdleRange";
	public static final String CHANGE_INCOME_ACCOUNT = getScheme() + "://" + getHost() + "/user/changeIncomeAccount";
	public static final String CANCEL_PARKINGCARDORDER = getScheme() + "://" + getHost() + "/user/cancelParkingCardOrder";
	public static final String CANCEL_MEMBERSPOT = getScheme() + "://" + getHost() + "/user/cancelMemberSpot";
	public static final String ADD_LOCK_KEY = getScheme() + "://" + getHost() + "/user/addLockKey";
	public static final String ACCOUNT_SUMMARY = getScheme() + "://" + getHost() + "/user/accountSummary";
	public static final String REQUEST_CREDIT_LOCK_URL = getScheme() + "://" + getHost() + "/user/creditLock";
	public static final String REQUEST_UNCREDIT_LOCK_URL = getScheme() + "://" + getHost() + "/user/uncreditLock";
	/**
	 * Login is fixed at class initialisation like the others. A server switch through the property
	 * must therefore happen before WebConfig is first used, or login keeps the old server.
	 */
	public static final String REQUEST_LOGIN_URL = getScheme() + "://" + getHost() + "/user/login";
	
	/**
	 * Message codes are grouped in thousands per screen, e.g. 5001-5006 for lock operations.
	 */
	public static final int LAUNCH_MSG_LOGIN = 1001;
	/**
	 * In the launch block, login takes the first code and loading the second; every other block
	 * starts with its loading code at x001.
	 */
	public static final int LAUNCH_MSG_SHOW_LOADING = 1002;
	public static final int LOGIN_MSG_SHOW_LOADING = 2001;
	public static final int REGISTER_MSG_SHOW_LOADING = 3001;
	public static final int BINDLOCK_MSG_SHOW_LOADING = 4001;
	public static final int OPLOCK_MSG_SHOW_LOADING = 5001;
	/**
	 * Rise and drop results come as success and failure pairs, 5002/5003 and 5004/5005. A handler
	 * must check each code, not just the operation.
	 */
	public static final int OPLOCK_MSG_BLE_RISE_SUC = 5002;
	public static final int OPLOCK_MSG_BLE_RISE_FAIL = 5003;
	public static final int OPLOCK_MSG_BLE_DROP_SUC = 5004;
	public static final int OPLOCK_MSG_BLE_DROP_FAIL = 5005;
	public static final int OPLOCK_MSG_CHECK_CONNECTING = 5006;
	public static final int CHANGEPWD_MSG_SHOW_LOADING = 6001;
	/**
	 * 7001 opens the highest block in use, so a new screen keeps the grouping by starting at 8001.
	 */
	public static final int FORGETPWD_MSG_SHOW_LOADING = 7001;
}
