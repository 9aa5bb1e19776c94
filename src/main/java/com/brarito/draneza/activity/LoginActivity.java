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

import com.google.android.material.tabs.TabLayout;
import com.brarito.draneza.R;

import app.listeners.ViewClickDispatcher;

import h1.f_2;

import app.draneza.ui.AppUtils;

/**
 * Login screen with two tabs. Tab 0 takes a phone number and tab 1 takes an email, and both use
 * the same phoneInput field.
 */
public class LoginActivity extends AppCompatActivity {

    public LoginActivity context;


    public EditText nipInput;
    public EditText phoneInput;
    public f_2 loadingDialog;
    public TextView phoneLabel;


    /**
     * 0 means the phone tab; any other value means the email tab. It is set from the "mode" extra
     * and then from tab changes.
     */
    public int tabPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //INIT
        context = this;
        nipInput = findViewById(R.id.txtNIP);
        phoneLabel = findViewById(R.id.labelHP);
        phoneInput = findViewById(R.id.txtHP);
        //FROM INTENT
        String nip = getIntent().getStringExtra("nip");
        String hp = getIntent().getStringExtra("hp");
        String mode = getIntent().getStringExtra("mode");
        // Missing extras leave the fields as the layout defines them.
        if(nip!=null){
            nipInput.setText(nip);
        }
        if(hp!=null){
            phoneInput.setText(hp);
        }
        if (mode!=null){
            // A "mode" value that is not numeric throws NumberFormatException here.
            tabPosition = Integer.parseInt(mode);
        }

        findViewById(R.id.btnLogin).setOnClickListener(new ViewClickDispatcher(1, this));
        //TAB
        TabLayout tabLayout = findViewById(R.id.loginTab);
        //TAB1
        View tabIcon = getLayoutInflater().inflate(R.layout.icon_tablogin, null);
        ImageView chatIcon = tabIcon.findViewById(R.id.icon);
        chatIcon.setImageResource(R.drawable.ic_wa);
        TextView label = tabIcon.findViewById(R.id.label);
        label.setText("WhatsApp");
        TabLayout.Tab tabOne = tabLayout.getTabAt(0);
        tabOne.e = tabIcon;
        tabOne.b();
        // Tab one starts tinted white and tab two tinted colorPrimary, which matches the
        // tabPosition 0 state.
        n0.d.b(chatIcon, PorterDuff.Mode.SRC_ATOP);
        n0.d.a(chatIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        //TAB2
        View tabIcon2 = getLayoutInflater().inflate(R.layout.icon_tablogin, null);
        ImageView emailIcon = tabIcon2.findViewById(R.id.icon);
        emailIcon.setImageResource(R.drawable.ic_email);
        TextView label2 = tabIcon2.findViewById(R.id.label);
        label2.setText("Email");
        TabLayout.Tab tabTwo = tabLayout.getTabAt(1);
        tabTwo.e = tabIcon2;
        tabTwo.b();
        n0.d.b(emailIcon, PorterDuff.Mode.SRC_ATOP);
        n0.d.a(emailIcon, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        tabLayout.a(new TabLayout.d() {
            @Override
            public void b(TabLayout.Tab tab) {
                ImageView img = tab.e.findViewById(R.id.icon);
                n0.d.a(img, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            }
            @Override
            public void c(TabLayout.Tab tab) {
                // tab.d decides the field mode: 0 switches the shared input to phone, and anything
                // else switches it to email.
                tabPosition = tab.d;

                //SET ONLY CHECKED
                ImageView img = tab.e.findViewById(R.id.icon);
                n0.d.a(img, ColorStateList.valueOf(getResources().getColor(R.color.white)));
                if (tab.d==0){
                    phoneLabel.setText("Nomor HP");
                    phoneInput.setHint("Masukkan nomor HP aktif Anda");
                    phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phonetag, 0, 0, 0);

                }else{
                    phoneLabel.setText("Alamat Email");
                    phoneInput.setHint("Masukkan email aktif Anda");
                    phoneInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    phoneInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_emailtag, 0, 0, 0);
                }
            }

            @Override
            public void a() {

            }
        });

        //SELECT WHAT TAB
        if (mode!=null && tabPosition >0){
            // Any mode above 0 goes to index 1, so a mode of "2" also opens the email tab. A mode
            // of 0 or no mode keeps the first tab.
            TabLayout.Tab tabx = tabLayout.getTabAt(1);
            tabx.a();
        }


        //LOADING DIALOG
        f_2.b_2 builder = new f_2.b_2(this);
        builder.j = "Loading...";
        builder.a(0, true);
        builder.F = false;
        builder.q = false;
        builder.r = false;
        loadingDialog = new f_2(builder);


        //SET STATUS BAR TRANSPARENT
        AppUtils.makeStatusBarTransparent(this);



    }

}
