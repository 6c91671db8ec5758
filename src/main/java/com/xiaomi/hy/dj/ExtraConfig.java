package com.xiaomi.hy.dj;

public class ExtraConfig {

	// the login goes over Milink instead of HTTP only when on
	private static boolean milink = false;

	/**
	 * No setter here; tests change the field by reflection.
	 */
	public static boolean isMilink() {
		return milink;
	}
}
