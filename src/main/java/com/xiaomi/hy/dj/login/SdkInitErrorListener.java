/*
 * Volley error listener for SdkInitTask that passes the error to the callback's onFailure and then
 * calls onComplete, in that order.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SdkInitErrorListener implements Response.ErrorListener {

    final SdkInitTask task;

    SdkInitErrorListener(SdkInitTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.callback.onFailure(error);
        task.callback.onComplete();
    }
}
