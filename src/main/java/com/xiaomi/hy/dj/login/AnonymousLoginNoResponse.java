/*
 * Runnable that reports a failure to the task's callback, using the same VolleyError message as
 * AnonymousLoginMilinkUnavailable.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.VolleyError;

class AnonymousLoginNoResponse implements Runnable {

    final AnonymousLoginTask task;

    AnonymousLoginNoResponse(AnonymousLoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(new VolleyError("milink网络错误"));
    }
}
