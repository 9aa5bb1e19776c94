/*
 * Caches the child views of one category row by id so binding code can set them without repeated
 * lookups; a field stays null when the inflated layout lacks that id.
 */
package app.draneza.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryText;
    public TextView titleText;
    public TextView addressText;
    public TextView ratingText;
    public ImageView photoImage;
    public Button editButton;
    public ImageView deleteImage;
    public Button waitButton;
    public LinearLayout baseLayout;
    public LinearLayout controlLayout;

    /**
     * Lookups run once per inflated row; RecyclerView reuses the holder for later positions, so
     * binding code must reset every view it changes.
     */
    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.categoryText = itemView.findViewById(R.id.txtKategori);
        this.titleText = itemView.findViewById(R.id.txtTitle);
        this.addressText = itemView.findViewById(R.id.txtAlamat);
        this.ratingText = itemView.findViewById(R.id.txtRating);
        this.photoImage = itemView.findViewById(R.id.imageView);
        this.editButton = itemView.findViewById(R.id.btnEdit);
        this.deleteImage = itemView.findViewById(R.id.btnDelete);
        this.waitButton = itemView.findViewById(R.id.btnWait);
        this.baseLayout = itemView.findViewById(R.id.base);
        this.controlLayout = itemView.findViewById(R.id.lyrControl);
    }
}
