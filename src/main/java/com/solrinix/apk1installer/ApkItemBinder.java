/*
 * Binds found-file rows for the multi-type adapter. It inflates the row layout, fills in the name,
 * icon and size from an ApkItem, and passes taps to an optional listener. onCreateViewHolder hands
 * off to createViewHolder, and onBindViewHolder casts to the typed bindItem. So this binder works
 * only for rows registered under the ApkItem class.
 */
package com.solrinix.apk1installer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinix.apk1installer.util.ApkIconLoader;

import me.drakeet.multitype.ItemViewBinder;

public class ApkItemBinder extends ItemViewBinder {
    
    /**
     * This may be null, and taps are then ignored.
     */
    private OnItemClickListener listener;
    
    public interface OnItemClickListener {
        void onItemClick(ApkItem apk1Item);
    }
    
    public ApkItemBinder(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    @NonNull
    protected ApkItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_apk1, parent, false);
        return new ApkItemViewHolder(root);
    }
    
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // This cast throws if the adapter routes a row of any class other than ApkItem to this
        // binder.
        this.bindItem((ApkItemBinder.ApkItemViewHolder)holder, (ApkItem)item);
    }
    
    /**
     * This runs on every bind. Each recycled row gets a new click listener that holds its current
     * item, so a tap never reports an item the row showed earlier. The icon is asked for again
     * from item.path each time.
     */
    protected void bindItem(@NonNull ApkItemBinder.ApkItemViewHolder holder, @NonNull final ApkItem item) {
        holder.nameText.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if(listener != null) {
                    listener.onItemClick(item);
                }
    
            }
        });
        holder.logoView.setImageDrawable(ApkIconLoader.loadIcon(holder.logoView.getContext(), item.path));
        holder.sizeView.setText(item.size);
    }
    
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        
        return this.createViewHolder(inflater, parent);
    }
    
    /**
     * Looks up the three row views once per holder, so binding does not repeat findViewById.
     */
    static class ApkItemViewHolder extends RecyclerView.ViewHolder {
        
        @NonNull
        private final TextView nameText;
        private ImageView logoView;
        private TextView sizeView;
        
        ApkItemViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.text);
            logoView = itemView.findViewById(R.id.img_logo);
            sizeView = itemView.findViewById(R.id.tv_size);
            
        }
    }
}
