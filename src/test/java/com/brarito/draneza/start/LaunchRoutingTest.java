/*
 * Starts the launcher activity as the system would and checks where it routes after its
 * three-second wait: to login without a stored nip, to the five-tab main screen with one. launch()
 * resolves the launcher from the manifest, builds it with the launcher intent, waits for it to
 * finish and returns the next intent it started. A recreated splash must still start the next
 * screen only once.
 */
package com.brarito.draneza.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import app.draneza.ui.AppUtils;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Issue 2 item 7: the manifest's launcher activity routes by the stored nip after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    static Intent launch() throws Exception {
        TestSupport.startBackend();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.brarito.draneza");
        // Resolved through the package manager so the test follows whichever activity the manifest
        // marks as launcher.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        // The routing must wait at least three seconds, e.g. a finish after 2900 ms fails.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void noNipGoesToLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void rotatedSplashOpensTheNextScreenOnce() {
        TestSupport.startBackend();
        org.robolectric.android.controller.ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreating stands for a rotation; the test waits four more seconds after the first start
        // and expects no second started intent.
        c.recreate();
        TestSupport.waitFor(c.get()::isFinishing);
        assertNotNull(shadowOf(c.get()).getNextStartedActivity());
        long end = System.currentTimeMillis() + 4000; // the second screen's wait
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void storedNipGoesToMainWithFiveTabs() throws Exception {
        AppUtils.putPreference(RuntimeEnvironment.getApplication(), "nip", "198503152010011001");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the splash's own intent, and each of its five pages must
        // have a view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor(() -> true);
        assertEquals(5, main.tabLayout.getTabCount());
        MainActivity.TabPagerAdapter pages = (MainActivity.TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        for (int i = 0; i < 5; i++) assertNotNull(pages.getItem(i).getView());
    }
}
