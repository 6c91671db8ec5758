/*
 * Delivers a failed HTTP anonymous login to the task's callback: it reports the Volley error, then
 * signals completion.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

    final AnonymousLoginTask task;

    LoginErrorListener(AnonymousLoginTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.callback.onFailure(error);
        task.callback.onComplete();
    }
}
