/*
 * Posted when milink is unavailable; reports a fixed-message VolleyError, and no SdkInitFinished
 * is posted after it.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.VolleyError;

class SdkInitMilinkUnavailable implements Runnable {

    final SdkInitTask task;

    SdkInitMilinkUnavailable(SdkInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(new VolleyError("milink网络错误"));
    }
}
