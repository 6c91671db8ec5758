/*
 * Outcome of HyDJ.init.
 */
package com.xiaomi.hy.dj;

public interface InitCallback {

	void onInitCompleted();

	void onInitFail(String errMsg);
}
