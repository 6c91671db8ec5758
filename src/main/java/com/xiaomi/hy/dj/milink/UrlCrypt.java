/*
 * UTF-8 URL decoding that returns an empty string instead of throwing.
 */
package com.xiaomi.hy.dj.milink;

import java.net.URLDecoder;

public class UrlCrypt {

	public static String decode(String url) {
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
