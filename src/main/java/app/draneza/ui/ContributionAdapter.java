/*
 * Binds the member's own UMKMs, as UmkmItem rows from ContributionLoader, to item_kontribusi rows
 * and routes each button to the shared ItemClickListener through small option listeners. The
 * status field decides whether a row shows the waiting marker or the edit and delete controls.
 */
package app.draneza.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import listener.ItemClickListener;
import model.ListItem;
import app.model.UmkmItem;

/**
 * The member's UMKMs: edit (option 0), delete (option 1) and the row itself (option 3, detail).
 */
public final class ContributionAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    public final Activity activity;
    public final ArrayList<ListItem> items;
    public final ItemClickListener listener;

    public ContributionAdapter(Activity activity, ArrayList<ListItem> items, ItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public final CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kontribusi, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Every entry must be a UmkmItem; the list is typed as ListItem, so any other subclass
        // fails this cast.
        UmkmItem item = (UmkmItem) this.items.get(position);
        holder.titleText.setText(item.name);
        holder.categoryText.setText(item.category);
        holder.addressText.setText(item.address);
        // parse gives rating "0" as its default, so a UMKM without a rating shows 0.
        holder.ratingText.setText(item.rating);
        Ion.with(holder.photoImage).placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo)
                .load("https://app-server.example" + item.image);
        // Status "0": waiting for verification, so no edit or delete yet.
        boolean waiting = item.status.equals("0");
        holder.waitButton.setVisibility(waiting ? View.VISIBLE : View.GONE);
        holder.controlLayout.setVisibility(waiting ? View.GONE : View.VISIBLE);
        // The listeners are set on every bind and replace those of the recycled row, so a reused
        // holder never reports the previous item.
        holder.editButton.setOnClickListener(new FirstOptionClickListener(this.listener, item));
        holder.deleteImage.setOnClickListener(new SecondOptionClickListener(this.listener, item));
        holder.baseLayout.setOnClickListener(new FourthOptionClickListener(this.listener, item));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
