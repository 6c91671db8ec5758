/*
 * Runnable that tells a login task's callback the attempt is over.
 */
package com.xiaomi.hy.dj.login;

class AnonymousLoginFinished implements Runnable {

    final AnonymousLoginTask task;

    AnonymousLoginFinished(AnonymousLoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onComplete();
    }
}
