/*
 * Singleton that writes a string to a file, replacing its old contents.
 */
package com.xiaomi.hy.dj.model;

import com.xiaomi.hy.dj.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TokenManager {

	private static final TokenManager instance = new TokenManager();

	public static TokenManager getInstance() {
		return instance;
	}

	// charsetName null means UTF-8
	public void save2File(File file, String content, String charsetName) {
		// An unknown charset name throws an IOException subclass, so it is only logged, like write
		// errors.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(charsetName == null ? "UTF-8" : charsetName));
		} catch (IOException e) {
			Logger.logThrowable(e);
		}
	}
}
