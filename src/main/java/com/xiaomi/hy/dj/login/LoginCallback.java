/*
 * Callbacks for a single login request.
 */
package com.xiaomi.hy.dj.login;

import com.android.volley.VolleyError;

public interface LoginCallback {

    void onSuccess(String response);

    void onFailure(VolleyError error);

    void onComplete();
}
