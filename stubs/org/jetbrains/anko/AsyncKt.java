/*
 * Stand-in for Anko's async helpers (doAsync and uiThread), which no package registry serves.
 * Only the members the app calls, under the short names its compiled code uses.
 */
package org.jetbrains.anko;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AsyncKt {
    
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    
    private AsyncKt() {
    }
    
    /**
     * doAsync: runs task on a background thread with a context that holds receiver weakly. Bit 1
     * of mask leaves out the exception handler; a throwable goes to the handler when there is one.
     */
    public static <T> Future<?> a(T receiver, final a.b.a.b exceptionHandler, final a.b.a.b task, int mask,
                                  Object marker) {
        final a.b.a.b handler = (mask & 1) != 0 ? null : exceptionHandler;
        final AnkoAsyncContext<T> context = new AnkoAsyncContext<T>(new WeakReference<T>(receiver));
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.a(context);
                } catch (Throwable t) {
                    if (handler == null) {
                        throw t;
                    }
                    handler.a(t);
                }
            }
        });
    }
    
    /**
     * uiThread: runs f with the receiver on the main thread, unless the receiver is gone or is an
     * Activity that is finishing. Returns false when f will not run.
     */
    public static <T> boolean a(AnkoAsyncContext<T> context, final a.b.a.b f) {
        final T receiver = context.weakRef.get();
        if (receiver == null || (receiver instanceof Activity && ((Activity) receiver).isFinishing())) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                f.a(receiver);
            }
        });
        return true;
    }
}
