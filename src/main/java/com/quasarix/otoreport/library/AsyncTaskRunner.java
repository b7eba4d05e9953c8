package com.quasarix.otoreport.library;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread and hands each result to a callback.
 */
public class AsyncTaskRunner {

    // One worker for the whole app; a daemon thread, so it never keeps the process alive.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "AsyncTaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public interface Callback<R> {
        void onComplete(R result);
    }

    // The callback runs on the worker thread; a task that throws gives null.
    public <R> void run(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onComplete(result);
        });
    }
}
