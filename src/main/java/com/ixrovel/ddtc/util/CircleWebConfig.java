package com.ixrovel.ddtc.util;

/**
 * The circle server's address. The setting ddtc.circle.server (a system property) points the
 * app at another server.
 */
public class CircleWebConfig {
	public static final String SERVER_SETTING = "ddtc.circle.server";
	private static final String HOST_ONLINE = "https://circle.parking.example/ddCircle";

	public static String getHost() {
		return System.getProperty(SERVER_SETTING, HOST_ONLINE);
	}
}
