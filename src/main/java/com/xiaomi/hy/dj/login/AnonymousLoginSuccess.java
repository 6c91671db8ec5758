/*
 * Runnable that passes the response text, captured when it was constructed, to the task callback's
 * onSuccess.
 */
package com.xiaomi.hy.dj.login;

class AnonymousLoginSuccess implements Runnable {

    final AnonymousLoginTask task;

    final String response;

    AnonymousLoginSuccess(AnonymousLoginTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        task.callback.onSuccess(response);
    }
}
