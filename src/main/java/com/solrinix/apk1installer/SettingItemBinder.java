/*
 * Turns each SettingItem into a settings row. onCreateViewHolder inflates the row layout once per
 * created row, and the holder caches its icon and title views. onBindViewHolder then fills those
 * views and sets a click listener that branches on the item's key.
 */
package com.solrinix.apk1installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a SettingItem row: the rate row opens this app's store page, the about row shows the about
 * dialog.
 */
public class SettingItemBinder extends ItemViewBinder<SettingItem, SettingItemBinder.SettingViewHolder> {
    
    @NonNull
    @Override
    protected SettingViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent gives the row its layout params, and false leaves attaching to the
        // RecyclerView, which adds the row itself.
        return new SettingViewHolder(inflater.inflate(R.layout.item_setting, parent, false));
    }
    
    @Override
    protected void onBindViewHolder(@NonNull SettingViewHolder holder, @NonNull final SettingItem item) {
        holder.iconView.setImageDrawable(item.icon);
        holder.titleView.setText(item.title);
        // A fresh listener is set at every bind, so a recycled row acts on the item it now shows
        // rather than the one it first held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The constant comes first, so a null key matches neither branch and the tap does
                // nothing.
                if ("rate".equals(item.key)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } else if ("about".equals(item.key)) {
                    // The OK button has no listener, so tapping it only closes the dialog.
                    new AlertDialog.Builder(context)
                            .setTitle(item.title)
                            .setMessage(R.string.about_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        });
    }
    
    static class SettingViewHolder extends RecyclerView.ViewHolder {
        
        private final ImageView iconView;
        private final TextView titleView;
        
        SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
