package com.brarito.draneza.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.viewpager.widget.ViewPager;

import app.draneza.ui.AppUtils;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.LoginActivity;
import com.brarito.draneza.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 2 item 7: the manifest's launcher activity routes by the stored nip after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    @BeforeClass
    public static void backend() { TestSupport.startBackend(); }

    private Intent launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void noNipGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedNipGoesToMainWithFiveTabs() throws Exception {
        AppUtils.putPreference(RuntimeEnvironment.getApplication(), "nip", "198503152010011001");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor(() -> true);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        MainActivity.TabPagerAdapter pages = (MainActivity.TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        for (int i = 0; i < 5; i++) assertNotNull(pages.getItem(i).getView());
    }
}
