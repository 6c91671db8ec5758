/*
 * Builds a hex MD5 of the device's build data to use as a device number.
 */
package com.xiaomi.hy.dj.utils;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

	// stable for the device: made from its build data
	public static String getDeviceNo() {
		return md5(Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT);
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask and %02x give two lowercase hex digits per byte, so the 16-byte
				// digest becomes 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
