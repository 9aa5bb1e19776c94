/*
 * Starts a transaction from a UMKM's detail screen: on click it reads the detail activity's public
 * fields and opens TransActivity with them as extras. target must be a DetailUMKMActivity, or the
 * cast in onClick throws.
 */
package actions;

import android.content.Intent;
import android.view.View;

import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.TransActivity;

/**
 * Click action chosen by kind. Kind 2 (the only one used): btnTrx of a DetailUMKMActivity opens
 * TransActivity for the UMKM shown, with the extras TransActivity reads.
 */
public final class TrxClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TrxClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        DetailUMKMActivity detailActivity = (DetailUMKMActivity) target;
        Intent intent = new Intent(detailActivity, TransActivity.class);
        // The keys "id", "nama", "alamat", "image" and "rating" must match the ones TransActivity
        // reads; renaming a key on only one side loses that value.
        intent.putExtra("id", detailActivity.umkmId);
        intent.putExtra("nama", detailActivity.name);
        intent.putExtra("alamat", detailActivity.address);
        // imagePath holds the UMKM's image path from the detail reply.
        intent.putExtra("image", "https://app-server.example" + detailActivity.imagePath);
        intent.putExtra("rating", detailActivity.rating);
        detailActivity.startActivity(intent);
    }
}
