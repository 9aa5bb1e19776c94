/*
 * Caches the views of one report row (name, price, badge, photo and clickable base layout) for
 * ReportAdapter to fill on each bind.
 */
package app.draneza.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;

public final class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView priceText;
    public ImageView malproImage;
    public ImageView umkmImage;
    public LinearLayout baseLayout;

    public ReportViewHolder(View itemView) {
        super(itemView);
        this.nameText = itemView.findViewById(R.id.txtNama);
        this.priceText = itemView.findViewById(R.id.txtHarga);
        // The badge that ReportAdapter shows only when entry.malpro is 1.
        this.malproImage = itemView.findViewById(R.id.imgMalpro);
        this.umkmImage = itemView.findViewById(R.id.imgUMKM);
        this.baseLayout = itemView.findViewById(R.id.base);
    }
}
