/*
 * Binds a data-free HiItem to a row inflated from item_hi in a MultiType list, so that tapping the
 * row's hi_root view opens GoWechatActivity. The library calls onCreateViewHolder and
 * onBindViewHolder. These only pass the work to the protected createViewHolder and bindItem, which
 * a subclass can override.
 */
package com.solrinix.apk1installer;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.drakeet.multitype.ItemViewBinder;

public class HiItemBinder extends ItemViewBinder<HiItemBinder.HiItem, HiItemBinder.HiViewHolder> {

    @NonNull
    @Override
    protected HiViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected HiViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passes false for attachToRoot because the RecyclerView adds the row to itself when it
        // lays it out.
        View view = inflater.inflate(R.layout.item_hi, parent, false);
        return new HiViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull HiViewHolder holder, @NonNull HiItem item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull HiViewHolder holder, @NonNull HiItem item) {
        // A fresh listener is set on each bind. It starts the activity from the clicked view's
        // context, so it keeps no reference to the item or the holder.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoWechatActivity.class);
                v.getContext().startActivity(intent);
            }
        });
    }

    static class HiViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;

        HiViewHolder(@NonNull View itemView) {
            super(itemView);
            // root stays null if item_hi has no view with id hi_root, and bindItem then throws
            // when it sets the listener.
            root = itemView.findViewById(R.id.hi_root);
        }
    }

    /**
     * HiItem holds no fields; its only job is to mark the list position where this row appears.
     */
    public static class HiItem {
    }
}
