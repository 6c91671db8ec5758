/*
 * Posted when milink returns no packet for init; reports the same fixed-message VolleyError as the
 * error case.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.VolleyError;

class SdkInitNoResponse implements Runnable {

    final SdkInitTask task;

    SdkInitNoResponse(SdkInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(new VolleyError("milink网络错误"));
    }
}
