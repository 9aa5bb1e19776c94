/*
 * Shows one small business entry. onCreate reads the intent's "id", then loadDetail posts it with
 * the stored "nip" preference. When the reply arrives, it fills the text views, the user's star
 * rating, up to four member avatars and a swipeable photo pager. A network error or malformed JSON
 * closes the screen, while a reply whose status is not "1" leaves it open and unfilled. Tapping a
 * star repaints the row and asks for confirmation before RatingSubmitListener receives the chosen
 * value. Immersive mode is switched on in onResume and off in onStop.
 */
package com.brarito.draneza.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarito.draneza.R;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.DismissOrOpenListener;
import app.listeners.RatingSubmitListener;
import app.listeners.ViewClickDispatcher;
import app.draneza.ui.AppUtils;

import actions.TrxClickListener;

public class DetailUMKMActivity extends androidx.appcompat.app.AppCompatActivity {

    public DetailUMKMActivity activity;
    public static final int DEFAULT_VALUE = 0;
    /**
     * These fields keep their initial values (name empty, imagePath empty, the rest null) until a
     * reply with status "1" arrives; name also appears in the rating confirmation text.
     */
    public String name = "";
    public String address;
    public String imagePath = "";
    public String rating;
    public String umkmId;

    /**
     * Star views in display order, so index i is star number i+1; both the server rating loop and
     * starClicked fill stars by walking this array from the start.
     */
    public int[] starViewIds = {
            R.id.star1,
            R.id.star2,
            R.id.star3,
            R.id.star4,
            R.id.star5
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_umkm);

        activity = this;

        findViewById(R.id.btnTrx).setOnClickListener(new TrxClickListener(2, this));

        AppUtils.colorStatusBar(this);

        findViewById(R.id.imgBack).setOnClickListener(new ViewClickDispatcher(0, this));

        umkmId = getIntent().getStringExtra("id");
        // Without an id there is nothing to request, so the screen closes before any network call
        // is made.
        if (umkmId == null) {
            finish();
            return;
        }

        loadDetail(umkmId);
    }

    /**
     * Returns before the reply arrives; every view update happens in the callback below.
     */
    public final void loadDetail(String id) {
        Ion.with(activity).load("https://app-server.example/api/member/detailumkm")
                .setBodyParameter("id", id)
                .setBodyParameter("nip", AppUtils.getPreference(activity, "nip"))
                .asString()
                .setCallback(new FutureCallback() {
            @Override
            public final void onCompleted(Exception error, Object result) {
                if (error == null) {
                    try {
                        JSONObject resultModel = new JSONObject((String) result);
                        // Only status "1" fills the screen; any other status falls through to the
                        // return below, and the screen stays open with the layout's default
                        // contents.
                        if (resultModel.getString("status").equals("1")) {
                            JSONObject jsonData = resultModel.getJSONObject("data");

                            name = jsonData.getString("nama");
                            address = jsonData.getString("alamat");
                            rating = jsonData.getString("rating");
                            imagePath = jsonData.getString("image");

                            TextView txtTitle = findViewById(R.id.txtTitle);
                            txtTitle.setText(name);

                            TextView txtAddress = findViewById(R.id.txtAlamat);
                            txtAddress.setText(address);

                            TextView txtASNBeli = findViewById(R.id.txtASNBeli);
                            txtASNBeli.setText(jsonData.getString("asnbeli"));

                            TextView txtDeskripsi = findViewById(R.id.txtDeskripsi);
                            txtDeskripsi.setText(jsonData.getString("deskripsi"));

                            TextView txtKontributor = findViewById(R.id.txtKontributor);
                            txtKontributor.setText(jsonData.getString("kontributor"));

                            TextView txtKategori = findViewById(R.id.txtKategori);
                            txtKategori.setText(jsonData.getString("nkategori"));

                            TextView txtRating = findViewById(R.id.txtRating);
                            txtRating.setText(jsonData.getString("rating"));

                            String creatorImage = "https://app-server.example"+jsonData.getString("imgcreator");
                            ImageView imgCreator = findViewById(R.id.imgCreator);
                            Ion.with(activity).load(creatorImage)
                                    .withBitmap().placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).intoImageView(imgCreator);


                            // Values above 5 are clamped so the loop stays within the five star
                            // ids, and a value of 0 or less fills no star. Stars past myRating
                            // keep whatever image the layout gives them.
                            int myRating = jsonData.getInt("myrating");

                            if (myRating > 5) {
                                myRating = 5;
                            }

                            for (int i=0; i<myRating; i++) {
                                ImageView img = findViewById(starViewIds[i]);
                                img.setImageResource(R.drawable.star);
                            }

                            // only the first four members have a slot in the layout
                            JSONArray memberImages = jsonData.getJSONArray("members");
                            for (int i=0; i<memberImages.length(); i++) {
                                // slotId stays 0 for positions without a slot, so with six members,
                                // indices 4 and 5 are skipped.
                                int imageId = 0;
                                int slotId = 0;

                                switch (i) {
                                    case 0:
                                        imageId = R.id.imgASN1;
                                        slotId = R.id.ASN1;
                                        break;

                                    case 1:
                                        imageId = R.id.imgASN2;
                                        slotId = R.id.ASN2;
                                        break;

                                    case 2:
                                        imageId = R.id.imgASN3;
                                        slotId = R.id.ASN3;
                                        break;

                                    case 3:
                                        imageId = R.id.imgASN4;
                                        slotId = R.id.ASN4;
                                        break;
                                }

                                if (slotId > 0) {
                                    ImageView memberImage = findViewById(imageId);
                                    String url = memberImages.getString(i);
                                    Ion.with(activity).load("https://app-server.example"+url)
                                            .withBitmap().placeholder(R.drawable.unknown).error(R.drawable.unknown).intoImageView(memberImage);

                                    View slot = findViewById(slotId);
                                    slot.setVisibility(View.VISIBLE);
                                }
                            }

                            TextView txtPaging = findViewById(R.id.txtPaging);
                            ViewPager pager = findViewById(R.id.pager);
                            // The adapter starts with an empty list and receives the URL list
                            // before it is attached, so the pager's first layout already sees
                            // every photo.
                            ImageSliderAdapter adapter = new ImageSliderAdapter(activity, new ArrayList<String>());
                            JSONArray photos = jsonData.getJSONArray("images");
                            ArrayList<String> photoUrls = new ArrayList<String>();
                            for (int i=0; i<photos.length(); i++) {
                                photoUrls.add(photos.getString(i));
                            }
                            adapter.imageUrls = photoUrls;
                            adapter.notifyDataSetChanged();
                            pager.setAdapter(adapter);
                            pager.addOnPageChangeListener(new PageCounterListener(txtPaging, adapter));
                            // The counter starts at page 1 of the photo count; with no photos it
                            // reads "1/0".
                            txtPaging.setText("1/" + adapter.getCount());
                            pager.setCurrentItem(0);
                        }
                        // Reached for every parsed reply, whatever its status, so only an error or
                        // an exception leads to the finish below.
                        return;
                    } catch (JSONException e) {
                        // malformed response: close the screen below
                    }
                }

                // Reached when Ion reports an error or the reply is not the expected JSON, for
                // example when the "members" or "images" array is missing.
                finish();
            }
        });
    }

    /**
     * Called for a tapped star whose tag holds its value as text. The tag must parse as a whole
     * number no greater than 5, because the second loop indexes starViewIds with it. All stars are
     * first reset to the white image and then the first rate stars are filled, so tapping 3 after
     * 5 leaves stars 4 and 5 white.
     */
    public void starClicked(View view) {
        String rateText = (String) view.getTag();
        int rate = Integer.parseInt(rateText);

        for (int starId : starViewIds) {
            ImageView img = findViewById(starId);
            img.setImageResource(R.drawable.starwhite);
        }

        for (int i=0; i<rate; i++) {
            ImageView img = findViewById(starViewIds[i]);
            img.setImageResource(R.drawable.star);
        }

        // The stars change before confirmation, and rateText reaches the submit listener only through
        // this dialog.
        AppUtils.showConfirmDialog(activity, "Berikan bintang " + rateText + " untuk "+ name+ "?", new RatingSubmitListener(this, rateText), new DismissOrOpenListener(0));
    }

    /**
     * Pages one photo per URL. Each page is a freshly inflated view that loads the server host
     * plus its URL. That view is itself the key object returned to the pager, which is why
     * isViewFromObject compares by identity.
     */
    public static final class ImageSliderAdapter extends PagerAdapter {
        public Activity context;
        public List<String> imageUrls;

        public ImageSliderAdapter(DetailUMKMActivity context, ArrayList<String> urls) {
            this.context = context;
            imageUrls = urls;
        }

        @Override
        public final int getCount() {
            return imageUrls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            String url = imageUrls.get(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_slider_image, container, false);
            ImageView imageView = view.findViewById(R.id.image);

            String imgUrl = "https://app-server.example"+url;
            Ion.with(context).load(imgUrl)
                    .withBitmap().placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo).intoImageView(imageView);

            container.addView(view);
            return view;

        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of item_slider_image to be a RelativeLayout; any other
            // root type throws here when a page is dropped.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Immersive mode is turned on each time the screen comes forward and off in onStop, so the
        // two calls stay paired across visits.
        AppUtils.setImmersiveMode(activity, true);
    }

    @Override
    public final void onStop() {
        super.onStop();

        AppUtils.setImmersiveMode(activity, false);
    }
}
