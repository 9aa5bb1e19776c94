package com.brarito.draneza.h4tmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import app.draneza.ui.AppUtils;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileSaveScratchTest {
    @Test
    public void save() throws Exception {
        TestSupport.startBackend();
        AppUtils.putPreference(RuntimeEnvironment.getApplication(), "nip", "198503152010011001");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.waitFor(() -> p.nameField.getText().length() > 0);
        p.nameField.setText("");
        p.findViewById(R.id.btnSave).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        p.nameField.setText("Budi S");
        java.io.File f = java.io.File.createTempFile("prof", ".jpg");
        java.nio.file.Files.write(f.toPath(), new byte[200000]);
        p.imageHelper.imageFile = f;
        p.photoChanged = true;
        p.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println("MSG " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + " image=" + AppUtils.getPreference(p, "image"));
    }
}
