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
        DetailUMKMActivity a = (DetailUMKMActivity) target;
        Intent intent = new Intent(a, TransActivity.class);
        intent.putExtra("id", a.umkmId);
        intent.putExtra("nama", a.name);
        intent.putExtra("alamat", a.address);
        // subtitle holds the UMKM's image path from the detail reply.
        intent.putExtra("image", "https://app-server.example" + a.subtitle);
        intent.putExtra("rating", a.rating);
        a.startActivity(intent);
    }
}
