/*
 * Posted after the milink init attempt's result runnable and calls onComplete on the callback.
 */
package com.xiaomi.hy.dj.login;

class SdkInitFinished implements Runnable {

    final SdkInitTask task;

    SdkInitFinished(SdkInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onComplete();
    }
}
