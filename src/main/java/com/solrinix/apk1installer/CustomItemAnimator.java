package com.solrinix.apk1installer;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * The default row animations, with each row's view reset once its add or remove animation ends so
 * that a recycled row shows no leftover state.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
    
    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        // Runs after each add animation, so a reused view does not carry animated state into its
        // next bind.
        ViewStateResetter.resetViewState(item.itemView);
    }
    
    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        // The same reset when a remove animation ends.
        ViewStateResetter.resetViewState(item.itemView);
    }
}
