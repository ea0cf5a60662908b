/*
 * Base class for RecyclerView holders that run their own add and remove animations and report
 * progress to the given animator listener. Cancelling either animation does nothing unless a
 * subclass overrides it.
 */
package com.solrinix.apk1installer;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimatedViewHolder extends RecyclerView.ViewHolder {
    
    public abstract void animateAdd(ViewPropertyAnimatorListener listener);
    
    public void cancelAddAnimation() {
    }
    
    public abstract void animateRemove(ViewPropertyAnimatorListener listener);
    
    public void cancelRemoveAnimation() {
    }
    
    protected AnimatedViewHolder(View itemView) {
        super(itemView);
    }
    
}
