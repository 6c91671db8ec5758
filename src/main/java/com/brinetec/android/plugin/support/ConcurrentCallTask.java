/*
 * Runs a batch of Callables off the UI thread through AsyncTask: doInBackground hands them to
 * runCallables, which submits each non-null one to a single-thread executor so they run one after
 * another, then waits on every Future in submission order. onPostExecute passes the collected list
 * to deliverResult, which reports either the results or the last recorded error to the callback
 * stored by executeWithCallback. executeAndGet instead blocks on the task's own get() and returns
 * the list, or null if waiting fails.
 */
package com.brinetec.android.plugin.support;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 在后台线程中依次执行多个Callable的异步任务
 */
public class ConcurrentCallTask<Result> extends AsyncTask<Callable<Result>, Result, List<Result>> {
    /**
     * Holds the cause of the latest failed Callable; a later failure overwrites an earlier one,
     * and any non-null value makes deliverResult report an error instead of results.
     */
    private Exception error;
    private ResultCallback<List<Result>> callback;

    @Override
    @SafeVarargs
    protected final List<Result> doInBackground(Callable<Result>... params) {
        return runCallables(params);
    }

    @Override
    protected void onPostExecute(List<Result> results) {
        deliverResult(results);
    }

    /**
     * 执行任务并返回任务结果
     */
    @SafeVarargs
    public final List<Result> executeAndGet(Callable<Result>... params) {
        List<Result> ret = null;
        try {
            // get() blocks the calling thread until doInBackground has finished; any exception
            // while waiting is printed and leaves ret null.
            ret = execute(params).get();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 异步执行任务，并使用回调函数返回任务结果
     */
    @SafeVarargs
    public final void executeWithCallback(ResultCallback callback, Callable<Result>... params) {
        this.callback = callback;
        execute(params);
    }

    protected List<Result> runCallables(Callable<Result>... callables) {
        // No callables at all yields null rather than an empty list.
        if(CollectionUtils.isEmpty(callables)) {
            return null;
        }
        List<Future> futures = new ArrayList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for(Callable<Result> action : callables) {
            if(action != null) {
                futures.add(executor.submit(action));
            }
        }
        // shutdown lets the tasks already submitted finish but accepts no new ones, so the worker
        // thread ends after the last task.
        executor.shutdown();
        // Every entry was null, so nothing was submitted and null is returned.
        if(CollectionUtils.isEmpty(futures)) {
            return null;
        }
        List<Result> ret = new ArrayList<>();
        for(Future future : futures) {
            try {
                // A failed task adds nothing, so the list can be shorter than the number
                // submitted; three tasks with the second throwing give two results.
                ret.add((Result)future.get());
            } catch(Exception e) {
                // ExecutionException wraps the task's own exception; unwrap it when it is an
                // Exception, otherwise keep the exception thrown by get.
                error = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        return ret;
    }

    protected void deliverResult(List<Result> results) {
        // Without a callback, as with executeAndGet or plain execute, results reach the caller
        // only through get.
        if(callback == null) {
            return;
        }
        if(error == null) {
            callback.onSuccess(results);
        } else {
            callback.onError(error);
        }
    }

    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }
}
