/*
 * Lists the UMKMs the member recently bought from in item_recent rows, each showing name, address
 * and the count string set by the caller. It keeps the caller's list itself rather than a copy,
 * and each bind attaches a lambda that passes the item and its bind-time position to the listener.
 */
package app.draneza.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;

import java.util.List;

import listener.ItemClickListener;
import app.model.UmkmItem;

/**
 * Recently bought-from UMKMs: name, address and purchase frequency (count); a tap reports the item.
 */
public final class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.Holder> {
    public final Context context;
    public final List<UmkmItem> items;
    public final ItemClickListener listener;

    public RecentAdapter(Context context, List<UmkmItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params while
        // leaving the attaching to the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final UmkmItem item = items.get(position);
        holder.name.setText(item.name);
        holder.address.setText(item.address);
        // parse never sets count, so the caller must fill it for every item shown here.
        holder.freq.setText(item.count);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name, address, freq;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtNama);
            address = view.findViewById(R.id.txtAlamat);
            freq = view.findViewById(R.id.txtFreq);
        }
    }
}
