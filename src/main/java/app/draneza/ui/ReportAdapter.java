/*
 * RecyclerView adapter for the date-grouped report list built by MemberReportRequest.
 * getItemViewType returns 0 for header entries and 1 for others, onCreateViewHolder inflates the
 * header or report row layout for that type, and onBindViewHolder fills the matching holder. Every
 * item must be a ReportEntry, since both methods cast without checking. The list is held by
 * reference, not copied.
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
import java.util.List;

import listener.ItemClickListener;
import model.ListItem;
import model.ReportEntry;

public final class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<ListItem> items;
    public final ItemClickListener listener;

    public ReportAdapter(Activity activity, ArrayList<ListItem> entries, ItemClickListener listener) {
        this.activity = activity;
        this.items = entries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 1 is a report row; any other value, in practice 0 for headers, gets the header
        // layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_laporan, parent, false);
            viewHolder = new ReportViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportEntry entry = (ReportEntry) this.items.get(position);
        // The branch follows the holder class created by onCreateViewHolder, which matches the
        // entry's header flag through getItemViewType.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.headerText.setText(entry.date);
        } else {
            ReportViewHolder reportHolder = (ReportViewHolder) holder;
            reportHolder.nameText.setText(entry.name);
            reportHolder.priceText.setText(entry.price);
            // Visibility is set in both directions because holders are recycled, and a row that
            // once showed the badge would keep it otherwise.
            reportHolder.malproImage.setVisibility(entry.malpro == 1 ? View.VISIBLE : View.GONE);
            // The server host is prepended to entry.photo as it is; the placeholder shows while
            // loading and again if the load fails.
            Ion.with(this.activity).load("https://service.example" + entry.photo).withBitmap()
                    .placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo)
                    .intoImageView(reportHolder.umkmImage);
            // A new listener is bound on every bind so a recycled row reports the entry now shown,
            // not a previous one.
            reportHolder.baseLayout.setOnClickListener(new ReportItemClickListener(this.listener, entry));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int type;
        ReportEntry item = (ReportEntry) this.items.get(position);
        if (!item.header) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }
}
