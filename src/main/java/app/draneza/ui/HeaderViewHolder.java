/*
 * Holds the header TextView of one date row of the report list, found once so binding does not
 * search the view again.
 */
package app.draneza.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;

/**
 * A date header row of the report list.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.headerText = itemView.findViewById(R.id.txtHeader);
    }
}
