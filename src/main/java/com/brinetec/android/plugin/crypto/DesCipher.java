/*
 * Triple-DES in ECB mode with PKCS5 padding, where any failure is logged and turns into null.
 */
package com.brinetec.android.plugin.crypto;

import com.brinetec.android.plugin.support.AppLogger;
import com.brinetec.android.plugin.support.DeviceInfo;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加密和解密（DESede/ECB/PKCS5Padding），失败时返回null
 */
public class DesCipher {
	
	public static byte[] encrypt(byte[] key, byte[] data) {
		return doFinal(Cipher.ENCRYPT_MODE, key, data);
	}
	
	public static byte[] decrypt(byte[] key, byte[] data) {
		return doFinal(Cipher.DECRYPT_MODE, key, data);
	}
	
	private static byte[] doFinal(int mode, byte[] key, byte[] data) {
		try {
			// DESedeKeySpec reads the first 24 key bytes; a shorter or null key throws, which the
			// catch turns into null.
			SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key));
			// PKCS5 padding makes ciphertext a multiple of 8 bytes: 6 input bytes encrypt to 8,
			// and 8 encrypt to 16.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(mode, secretKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			AppLogger.e(DeviceInfo.stackTraceToString(e));
			return null;
		}
	}
}
