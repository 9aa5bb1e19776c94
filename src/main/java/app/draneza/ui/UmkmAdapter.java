/*
 * Binds UmkmItem rows to item_umkm with name, address and a photo loaded by Ion. The class is open
 * so NearestAdapter can reuse it unchanged, and ApiCallback uses it for browse results. Each bind
 * attaches a lambda that reports the item and its position to the listener.
 */
package app.draneza.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;
import com.koushikdutta.ion.Ion;

import java.util.List;

import listener.ItemClickListener;
import app.model.UmkmItem;

/**
 * A plain UMKM list: photo, name and address; a tap reports the item.
 */
public class UmkmAdapter extends RecyclerView.Adapter<UmkmAdapter.Holder> {
    public final Context context;
    public final List<UmkmItem> items;
    public final ItemClickListener listener;

    public UmkmAdapter(Context context, List<UmkmItem> items, ItemClickListener listener) {
        this.context = context;
        // The caller's list is kept itself, not copied, so the adapter shows whatever that list
        // holds when rows are bound.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_umkm, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final UmkmItem item = items.get(position);
        holder.name.setText(item.name);
        holder.address.setText(item.address);
        // The empty photo shows while loading and on error; item.image is a server path from
        // parse, which leaves it empty when the key is missing.
        Ion.with(holder.image).placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo)
                .load("https://app-server.example" + item.image);
        // The position is the one at bind time, not looked up again on the tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name, address;
        public final ImageView image;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtNama);
            address = view.findViewById(R.id.txtAlamat);
            image = view.findViewById(R.id.imgUMKM);
        }
    }
}
