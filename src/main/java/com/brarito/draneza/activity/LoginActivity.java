/*
 * Sets up the login screen, where the user enters a NIP and either a phone number or an email
 * address, chosen by two tabs that restyle one shared input field. The extras "nip", "hp" and
 * "mode" prefill the fields and pick the starting tab, and tabPosition keeps the current tab for
 * code that reads it later. The login button goes to ViewClickDispatcher with code 1 and this
 * activity, and a non-cancelable loading dialog is built but not shown here.
 */
package com.brarito.draneza.activity;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.brarito.draneza.R;

import app.listeners.ViewClickDispatcher;

import dialogs.LoadingDialog;

import app.draneza.ui.AppUtils;

public class LoginActivity extends AppCompatActivity {

    public LoginActivity activity;


    public EditText nipInput;
    public EditText phoneInput;
    public LoadingDialog loadingDialog;
    public TextView phoneLabel;


    /**
     * 0 means the WhatsApp/phone tab and 1 the email tab. onTabSelected keeps it in step with the
     * selected tab.
     */
    public int tabPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //INIT
        activity = this;
        nipInput = findViewById(R.id.txtNIP);
        phoneLabel = findViewById(R.id.labelHP);
        phoneInput = findViewById(R.id.txtHP);
        //FROM INTENT
        String nip = getIntent().getStringExtra("nip");
        String hp = getIntent().getStringExtra("hp");
        String mode = getIntent().getStringExtra("mode");
        if(nip!=null){
            nipInput.setText(nip);
        }
        if(hp!=null){
            phoneInput.setText(hp);
        }
        if (mode!=null){
            // A non-numeric mode throws NumberFormatException. For example, "1" gives tabPosition
            // 1.
            tabPosition = Integer.parseInt(mode);
        }

        findViewById(R.id.btnLogin).setOnClickListener(new ViewClickDispatcher(1, this));
        //TAB
        TabLayout tabLayout = findViewById(R.id.loginTab);
        //TAB1
        View tabOneView = getLayoutInflater().inflate(R.layout.icon_tablogin, null);
        ImageView chatIcon = tabOneView.findViewById(R.id.icon);
        chatIcon.setImageResource(R.drawable.ic_wa);
        TextView tabOneLabel = tabOneView.findViewById(R.id.label);
        tabOneLabel.setText("WhatsApp");
        // getTabAt returns null for a missing position, so the layout must declare at least two
        // tabs.
        TabLayout.Tab tabOne = tabLayout.getTabAt(0);
        tabOne.setCustomView(tabOneView);
        ImageViewCompat.setImageTintMode(chatIcon, PorterDuff.Mode.SRC_ATOP);
        // Tab one is tinted white as the initially selected tab and tab two colorPrimary. The tab
        // listener swaps these tints as the selection changes.
        ImageViewCompat.setImageTintList(chatIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        //TAB2
        View tabTwoView = getLayoutInflater().inflate(R.layout.icon_tablogin, null);
        ImageView emailIcon = tabTwoView.findViewById(R.id.icon);
        emailIcon.setImageResource(R.drawable.ic_email);
        TextView tabTwoLabel = tabTwoView.findViewById(R.id.label);
        tabTwoLabel.setText("Email");
        TabLayout.Tab tabTwo = tabLayout.getTabAt(1);
        tabTwo.setCustomView(tabTwoView);
        ImageViewCompat.setImageTintMode(emailIcon, PorterDuff.Mode.SRC_ATOP);
        ImageViewCompat.setImageTintList(emailIcon, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        // The listener is added after both custom views are set, so getCustomView is non-null in
        // its callbacks.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView img = tab.getCustomView().findViewById(R.id.icon);
                ImageViewCompat.setImageTintList(img, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getPosition() decides the field mode: 0 switches the shared input to phone, and anything
                // else switches it to email.
                tabPosition = tab.getPosition();

                //SET ONLY CHECKED
                ImageView img = tab.getCustomView().findViewById(R.id.icon);
                ImageViewCompat.setImageTintList(img, ColorStateList.valueOf(getResources().getColor(R.color.white)));
                if (tab.getPosition()==0){
                    phoneLabel.setText("Nomor HP");
                    phoneInput.setHint("Masukkan nomor HP aktif Anda");
                    phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phonetag, 0, 0, 0);

                }else{
                    phoneLabel.setText("Alamat Email");
                    phoneInput.setHint("Masukkan email aktif Anda");
                    phoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    phoneInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_emailtag, 0, 0, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //SELECT WHAT TAB
        if (mode!=null && tabPosition >0){
            // Selecting tab 1 fires onTabSelected, which restyles the input for email and resets
            // tabPosition. For example, mode "2" first sets tabPosition to 2, then selecting tab 1
            // brings it back to 1. Mode "0" selects nothing, so the default first tab and the
            // layout's own input styling stay.
            TabLayout.Tab emailTab = tabLayout.getTabAt(1);
            emailTab.select();
        }


        //LOADING DIALOG
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.message = "Loading...";
        builder.progress(0, true);
        builder.cancelable = false;
        builder.cancelOnTouchOutside = false;
        // Built once here, with cancelable and cancelOnTouchOutside false, so back presses and
        // outside taps do not dismiss it while it is showing.
        loadingDialog = new LoadingDialog(builder);


        //SET STATUS BAR TRANSPARENT
        AppUtils.colorStatusBar(this);



    }

}
