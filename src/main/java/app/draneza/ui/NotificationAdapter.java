/*
 * Shows NotificationLoader's notifications in item_notifikasi rows. Item carries the three texts
 * beside the id from ListItem, Holder caches the three TextViews, and each bind attaches a lambda
 * that passes the item and its position to the listener.
 */
package app.draneza.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;

import java.util.ArrayList;

import listener.ItemClickListener;
import model.ListItem;

/**
 * The member's notifications: title, text and date; a tap goes to the listener.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    /** One notification. */
    public static final class Item extends ListItem {
        /**
         * Filled by NotificationLoader from judul, isi and tanggal.
         */
        public String title, text, date;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView titleText, bodyText, dateText;

        public Holder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.txtJudul);
            this.bodyText = itemView.findViewById(R.id.txtIsi);
            this.dateText = itemView.findViewById(R.id.txtTanggal);
        }
    }

    public final ArrayList<ListItem> items;
    public final ItemClickListener listener;

    public NotificationAdapter(ArrayList<ListItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifikasi, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        // Every entry must be an Item; other ListItem kinds fail this cast.
        final Item item = (Item) this.items.get(position);
        holder.titleText.setText(item.title);
        holder.bodyText.setText(item.text);
        holder.dateText.setText(item.date);
        // position is fixed at bind time; if rows move without a rebind, the listener receives the
        // old index.
        holder.itemView.setOnClickListener(v -> this.listener.onItemClick(item, position));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
