/*
 * Posted with the init reply rendered as JSON text; hands that text to onSuccess and leaves
 * onComplete to SdkInitFinished.
 */
package com.xiaomi.hy.dj.login;

class SdkInitSuccess implements Runnable {

    final SdkInitTask task;

    final String response;

    SdkInitSuccess(SdkInitTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        task.callback.onSuccess(response);
    }
}
