package com.xiaomi.hy.dj;

public class ExtraConfig {

	// Milink is tried before HTTP only when on
	private static boolean milink = false;

	public static boolean isMilink() {
		return milink;
	}
}
