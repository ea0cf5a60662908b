/*
 * Puts a view back to its plain state so values left by an earlier animation don't carry over:
 * fully opaque, unscaled, unmoved and unrotated, with its pivot at its measured centre and the
 * interpolator of its animator cleared.
 */
package com.solrinix.apk1installer;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Resets the state of the given view.
 */
public final class ViewStateResetter {
    public static void resetViewState(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Integer halves are used, so a view 101 pixels tall gets pivot 50, and an unmeasured view
        // gets pivot 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }
}
