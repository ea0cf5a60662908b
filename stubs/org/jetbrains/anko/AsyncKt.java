/*
 * Stand-in for Anko's async helpers (doAsync and uiThread), which no package registry serves.
 * Only the members the app calls.
 */
package org.jetbrains.anko;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.jvm.functions.Function1;

public final class AsyncKt {
    
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    
    private AsyncKt() {
    }
    
    /**
     * Runs task on a background thread with a context that holds receiver weakly. A throwable goes
     * to exceptionHandler when there is one.
     */
    public static <T> Future<?> doAsync(T receiver, final Function1 exceptionHandler, final Function1 task) {
        final AnkoAsyncContext<T> context = new AnkoAsyncContext<T>(new WeakReference<T>(receiver));
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.invoke(context);
                } catch (Throwable t) {
                    if (exceptionHandler == null) {
                        throw t;
                    }
                    exceptionHandler.invoke(t);
                }
            }
        });
    }
    
    /**
     * Runs f with the receiver on the main thread, unless the receiver is gone or is an
     * Activity that is finishing. Returns false when f will not run.
     */
    public static <T> boolean uiThread(AnkoAsyncContext<T> context, final Function1 f) {
        final T receiver = context.weakRef.get();
        if (receiver == null || (receiver instanceof Activity && ((Activity) receiver).isFinishing())) {
            return false;
        }
        // This always posts, even on the main thread, unlike Anko's uiThread, which then calls f
        // at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                f.invoke(receiver);
            }
        });
        return true;
    }
}
