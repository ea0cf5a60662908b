/*
 * Stand-in for Anko's AnkoAsyncContext, which no package registry serves: the receiver of a
 * background task, holding the object that started it weakly.
 */
package org.jetbrains.anko;

import java.lang.ref.WeakReference;

public final class AnkoAsyncContext<T> {
    
    final WeakReference<T> weakRef;
    
    public AnkoAsyncContext(WeakReference<T> weakRef) {
        this.weakRef = weakRef;
    }
}
