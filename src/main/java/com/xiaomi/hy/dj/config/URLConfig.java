package com.xiaomi.hy.dj.config;

public class URLConfig {

	// the sign-in server; the system property "hydj.server" overrides it
	public static final String SERVER = System.getProperty("hydj.server", "http://localhost:18765");

	public static final String LOGIN_URL_INIT = SERVER + "/account/init";

	public static final String LOGIN_URL_ANONYMOUS = SERVER + "/account/anonymousLogin";
}
