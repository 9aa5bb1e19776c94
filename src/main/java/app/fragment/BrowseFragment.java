/*
 * Shows eight category images that share one click listener. Each tap looks up the tapped image's
 * tag in the shared AppUtils.categoryArray to find the category name, then opens JelajahActivity
 * with the category id and that name. The lookup reads a static array filled elsewhere, so that
 * array must already hold the categories when a tap happens.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.JelajahActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.draneza.ui.AppUtils;

public class BrowseFragment extends BaseFragment {
    public BrowseFragment() {
        super.configure(1, 2, "Jelajah");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_browse, container, false);
        View.OnClickListener click = new View.OnClickListener() {
            public void onClick(
                    View v
                    ) {
                // Empty default: if no entry matches the tag, or reading the array throws a
                // JSONException, the activity still opens with the id and an empty name.
                String categoryName = "";
                // Each image's tag must be a String holding a category id, or this cast fails.
                String categoryId = (String)v.getTag();
                try{
                    for (int j=0;j<AppUtils.categoryArray.length();j++){
                        JSONObject category = AppUtils.categoryArray.getJSONObject(j);
                        // This is a linear scan and the first matching id wins, so a duplicate id
                        // later in the array is never used.
                        if (category.getString("id").equals(categoryId)){
                            categoryName = category.getString("nama");
                            break;
                        }
                    }
                }
                catch(JSONException e){}
                Intent intent = new Intent(requireContext(), JelajahActivity.class);
                intent.putExtra("bykategori",categoryId);
                intent.putExtra("nama",categoryName);
                startActivity(intent);
            }
        };
        // All eight images share the same listener and differ only by their tag.
        view.findViewById(R.id.img1).setOnClickListener(click);
        view.findViewById(R.id.img2).setOnClickListener(click);
        view.findViewById(R.id.img3).setOnClickListener(click);
        view.findViewById(R.id.img4).setOnClickListener(click);
        view.findViewById(R.id.img5).setOnClickListener(click);
        view.findViewById(R.id.img6).setOnClickListener(click);
        view.findViewById(R.id.img7).setOnClickListener(click);
        view.findViewById(R.id.img8).setOnClickListener(click);


        return view;
    }
}
