/*
 * Runnable that reports a failed anonymous login to the task's callback as a VolleyError.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.VolleyError;

class AnonymousLoginMilinkUnavailable implements Runnable {

    final AnonymousLoginTask task;

    AnonymousLoginMilinkUnavailable(AnonymousLoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(new VolleyError("milink网络错误"));
    }
}
