/*
 * Checks start-up in two ways. Following the launcher through the splash screen must land on the
 * login screen, which names the school and offers user name and password fields. The home screen
 * built directly, without a login, must show three tabs and one pager page for each.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLoginScreen() {
        ParentsAuth_Activity login = startToLogin();
        // The caller extra shows that the splash screen, not some other screen, opened the login
        // screen.
        assertEquals("SplashScreen", login.getIntent().getStringExtra("caller"));
        assertEquals("Sunshine Pre-School", text(login, R.id.tv_schoolName).getText().toString());
        assertNotNull(login.findViewById(R.id.et_user_name));
        assertNotNull(login.findViewById(R.id.et_user_password));
    }

    @Test
    public void homeScreenOpenedDirectlyShowsItsThreeTabs() {
        GridViewActivity1 home = Robolectric.buildActivity(GridViewActivity1.class).setup().get();
        assertEquals("Dashboard", ((Button) home.findViewById(R.id.tab_dashboard)).getText().toString());
        assertEquals("School Diary", ((Button) home.findViewById(R.id.tab_school_diary)).getText().toString());
        assertEquals("Alerts", ((Button) home.findViewById(R.id.tab_alerts)).getText().toString());
        // The pager must have exactly as many pages as there are tab buttons.
        assertTrue(((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount() == 3);
    }
}
