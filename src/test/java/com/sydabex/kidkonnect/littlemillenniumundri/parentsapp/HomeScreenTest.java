/*
 * Checks the notification counts on the home screen: badge numbers on tabs and dashboard tiles,
 * clearing a module's count when it is opened, and a second login showing only that student's
 * counts. homeWithCounts logs in and waits until the alerts tab badge is visible, taking that as
 * the sign that counts have arrived. badges collects the visible BadgeView siblings of a tile. The
 * last test taps entries in the two header popups and checks which activity each one starts.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreenTest extends AppTestBase {

    /** The texts of the badges shown over a tile (they sit beside it in its parent). */
    static List<String> badges(View tile) {
        List<String> texts = new ArrayList<>();
        // Badges are looked for among the children of the tile's parent. Hidden badges are
        // skipped, so a tile whose count was cleared gives an empty list.
        ViewGroup parent = (ViewGroup) tile.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
                texts.add(((BadgeView) child).getText().toString());
            }
        }
        return texts;
    }

    static GridViewActivity1 homeWithCounts() {
        GridViewActivity1 home = login();
        // badgeAlerts is a static field of GridViewActivity1. The wait is on its visibility, not
        // on any particular number.
        waitFor("the notification counts", () -> GridViewActivity1.badgeAlerts.getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void countsShowAsBadgesOnTilesAndTabs() {
        GridViewActivity1 home = homeWithCounts();
        assertEquals("5", GridViewActivity1.badgeAlerts.getText().toString());
        assertEquals("6", GridViewActivity1.badgeSchoolDiary.getText().toString());
        // The tile may not exist yet when the tab badges appear, so it is waited for separately.
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_Attendance) != null);
        assertEquals(List.of("2"), badges(home.findViewById(R.id.ll_Attendance)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_gallery_new).getVisibility());
    }

    @Test
    public void openingAModuleClearsItsCountForTheNextLoad() {
        GridViewActivity1 home = homeWithCounts();
        home.findViewById(R.id.ll_Attendance).performClick();
        follow(home, AttendanceReport_Activity.class);
        // Opening the module must set the server's Absentee count for student 101 to the text "0".
        // The test waits on that stored row, not on the screen.
        waitFor("the cleared count", () -> "0".equals(server.data.first("notifications",
                row -> row.get("studentid").equals("101") && row.get("modulename").equals("Absentee"))
                .get("notificationCount")));
        // A fresh login reloads the counts, and the attendance tile then has no visible badge.
        GridViewActivity1 again = homeWithCounts();
        waitFor("the dashboard tiles", () -> again.findViewById(R.id.ll_Attendance) != null);
        assertEquals(List.of(), badges(again.findViewById(R.id.ll_Attendance)));
    }

    @Test
    public void anotherStudentsLoginShowsOnlyItsOwnCounts() {
        homeWithCounts();
        prefs().edit().putBoolean("firstTime", true).commit(); // what the app's logout stores
        // The second parent's counts must replace the first student's. This student has no diary
        // count, so that tab badge is hidden rather than showing zero.
        GridViewActivity1 home = login("ravi.parent", "ravi123");
        waitFor("the second student's counts", () -> GridViewActivity1.badgeAlerts.getVisibility() == View.VISIBLE);
        assertEquals("9", GridViewActivity1.badgeAlerts.getText().toString());
        assertEquals(View.GONE, GridViewActivity1.badgeSchoolDiary.getVisibility());
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_Attendance) != null);
        assertEquals(List.of("9"), badges(home.findViewById(R.id.ll_Attendance)));
        // Tiles with no count for this student must show no badge at all.
        assertEquals(List.of(), badges(home.findViewById(R.id.ll_Comment)));
        assertEquals(List.of(), badges(home.findViewById(R.id.ll_Events)));
        assertEquals(List.of(), badges(home.findViewById(R.id.ll_Gallery)));
    }

    @Test
    public void headerPopupsStartTheirScreens() {
        GridViewActivity1 home = login();
        // The menu and add header buttons each open a popup dialog. getNextStartedActivity checks
        // that each tapped entry started the expected screen without running it.
        home.findViewById(R.id.btn_header_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.btnHolidayList).performClick();
        assertEquals(HolidayList.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_header_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddAbsenteeForm).performClick();
        assertEquals(AbsenteeForm_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
