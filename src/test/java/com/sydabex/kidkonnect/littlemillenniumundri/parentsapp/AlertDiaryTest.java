/*
 * Drives the alert, daily diary, evaluation and chooser screens through their real activities,
 * against the SchoolServer data that AppTestBase starts for each test. A test reaches a screen
 * either by logging in and using the home screen, or by building CommonMenuActivity with an
 * ACTIVITY_NAME extra and clicking Recent or Report. It follows each started intent into the next
 * activity with follow. Because the screens load on background tasks, the tests wait with waitFor
 * until a list's adapter appears or is replaced. Expected dates are computed from today with
 * day().
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AlertDiaryTest extends AppTestBase {

    /**
     * setup() runs create, start and resume, so the chooser's Recent and Report buttons can be
     * clicked at once.
     */
    static CommonMenuActivity chooser(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonMenuActivity.class);
        return Robolectric.buildActivity(CommonMenuActivity.class, intent.putExtra("ACTIVITY_NAME", name)).setup().get();
    }

    /** Today moved by some days, in a date pattern. */
    static String day(int days, String pattern) {
        // Calendar.add rolls over month and year ends, so -1 on the first day of a month gives the
        // last day of the month before. Locale.ENGLISH keeps the "EEE" and "MMM" names in English
        // whatever the device locale.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    /** Picks today moved by some days in the date field's picker. */
    static void pick(Activity activity, int field, int days) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The "yyyy M d" pattern gives unpadded numbers split on spaces. DatePickerDialog counts
        // months from 0, hence the minus one: month 3 becomes 2. Clicking the positive button runs
        // the activity's date listener, and idling the looper delivers any toast or field change
        // before the caller asserts.
        String[] date = day(days, "yyyy M d").split(" ");
        dialog.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row view for each position instead of reading laid-out children, so the list
     * does not need to be measured or scrolled for every row to be read.
     */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id).getText().toString());
        }
        return texts;
    }

    static void tap(ListView list, int position) {
        // The row view is built here and the position is passed as both position and id, which
        // fires the list's item click listener without a layout pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Whether an image view shows a picture from the stand-in (24 pixels wide; the app's own are 48). */
    static boolean served(ImageView view) {
        // A 24-pixel-wide bitmap can only have come from the server, because the app's own
        // pictures are 48 wide; a placeholder or a non-bitmap drawable gives false.
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 24;
    }

    /** Taps a picture and checks that its zoom dialog shows it and closes with Back. */
    static void zoom(ImageView picture) {
        picture.performClick();
        // The picture loads into the dialog asynchronously, so the check waits for the served
        // bitmap before pressing the dialog's back button and then asserting that it has closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor("the zoomed picture", () -> served((ImageView) dialog.findViewById(R.id.imgDisplay)));
        dialog.findViewById(R.id.btn_back).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertsTabListsRecentAlertsThenThePastYearAndOpensOne() {
        // The alerts tab is the ViewPager's page 2. Its fragment carries the tag that
        // FragmentPagerAdapter gives it, "android:switcher:" plus the pager id plus ":2", and it
        // exists only after the pager has created that page, hence the wait.
        GridViewActivity1 home = HomeScreenTest.homeWithCounts();
        home.findViewById(R.id.tab_alerts).performClick();
        waitFor("the alerts tab", () -> home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2") != null);
        View tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        ListView list = (ListView) tab.findViewById(R.id.list1);
        waitFor("the alerts", () -> list.getAdapter() != null);
        assertEquals(List.of("Bring a water bottle every day", "Bus 4 will be late today"), texts(list, R.id.tv_title));
        assertEquals(List.of("09:30 AM", "02:15 PM"), texts(list, R.id.tv_time));

        // The first alert opens AlertDetailsActivity, which should show yesterday's date in its
        // long format and the same time as the list row.
        tap(list, 0);
        AlertDetailsActivity details = follow(home, AlertDetailsActivity.class);
        assertEquals("Health", text(details, R.id.tv_diary_catV).getText().toString());
        assertEquals("Bring a water bottle every day", text(details, R.id.tv_diary_descV).getText().toString());
        assertEquals("Priya Nair", text(details, R.id.tv_AddedBy).getText().toString());
        assertEquals(day(-1, "EEE, dd MMM yyyy"), text(details, R.id.tv_DateAdded).getText().toString());
        assertEquals("09:30 AM", text(details, R.id.tv_Time).getText().toString());

        // The adapter is kept before View Previous is clicked. The longer list starts with the
        // same two rows, so only a replaced adapter shows that the reload has finished.
        Object recent = list.getAdapter();
        tab.findViewById(R.id.btnViewPrevious).performClick();
        waitFor("the past year's alerts", () -> list.getAdapter() != recent);
        assertEquals(List.of("Bring a water bottle every day", "Bus 4 will be late today", "Eye check-up next week"),
                texts(list, R.id.tv_title));
    }

    @Test
    public void alertDetailsZoomTheStaffPhoto() {
        HomeScreenTest.homeWithCounts();
        // Here the alert list is reached through the chooser's Recent button rather than the home
        // tab; homeWithCounts supplies the logged-in state.
        CommonMenuActivity menu = chooser("Alert_Activity");
        menu.findViewById(R.id.btn_recent).performClick();
        Alert_Activity alerts = follow(menu, Alert_Activity.class);
        ListView list = (ListView) alerts.findViewById(R.id.list1);
        waitFor("the alerts", () -> list.getAdapter() != null);
        tap(list, 0);
        AlertDetailsActivity details = follow(alerts, AlertDetailsActivity.class);
        zoom((ImageView) details.findViewById(R.id.ivTeacherPic));
    }

    @Test
    public void alertReportChecksItsDatesAndTellsWhenNothingIsFound() {
        login();
        CommonMenuActivity menu = chooser("Alert_Activity");
        menu.findViewById(R.id.btn_report).performClick();
        Alert_Activity alerts = follow(menu, Alert_Activity.class);
        ListView list = (ListView) alerts.findViewById(R.id.list1);
        View search = alerts.findViewById(R.id.btn_attendance_search);

        // A to date of tomorrow is refused with a toast and the field is cleared, so the search
        // that follows finds no date and gives the second toast.
        pick(alerts, R.id.et_to_date, 1);
        assertEquals("Please check the dates", toast());
        assertEquals("", text(alerts, R.id.et_to_date).getText().toString());
        search.performClick();
        assertEquals("Please select a date", toast());

        // A to date 50 days back and a from date 10 days back put from after to, which disables
        // search. Moving from to 60 days back enables it, and that 60-to-50-day range holds no
        // alerts.
        pick(alerts, R.id.et_to_date, -50);
        pick(alerts, R.id.et_from_date, -10);
        assertEquals("To Date should be greater than from date", toast());
        assertFalse(search.isEnabled());
        pick(alerts, R.id.et_from_date, -60);
        assertTrue(search.isEnabled());
        search.performClick();
        waitFor("no records", () -> text(alerts, R.id.tv_report).getText().toString().equals("No records found"));
        assertEquals(0, list.getAdapter().getCount());

        alerts.onBackPressed();
        // After the back press, the to date moves to 30 days back, widening the range to 60 to 30
        // days ago, which holds exactly one alert.
        pick(alerts, R.id.et_to_date, -30);
        // The empty adapter left by the last search is kept, so the wait ends only when the new
        // search sets another one.
        Object empty = list.getAdapter();
        search.performClick();
        waitFor("the alerts", () -> list.getAdapter() != empty);
        assertEquals(List.of("Eye check-up next week"), texts(list, R.id.tv_title));
    }

    @Test
    public void diaryReportShowsTheRangePickedAndOpensAnEntryWithItsAttachment() {
        login();
        CommonMenuActivity menu = chooser("DailyDiary_Activity");
        menu.findViewById(R.id.btn_report).performClick();
        DailyDiary_Activity diary = follow(menu, DailyDiary_Activity.class);
        ListView list = (ListView) diary.findViewById(R.id.list1);
        // Only the from date is picked; the search then returns both entries. Diary times are
        // shown without a space before AM, unlike the alerts' "09:30 AM".
        pick(diary, R.id.et_from_date, -10);
        diary.findViewById(R.id.btn_attendance_search).performClick();
        waitFor("the diary", () -> list.getAdapter() != null);
        assertEquals(List.of("Leaf collection", "Library books"), texts(list, R.id.diarytitle));
        assertEquals("10:05AM", texts(list, R.id.tv_time).get(0));

        tap(list, 0);
        DiaryDetailsActivity details = follow(diary, DiaryDetailsActivity.class);
        assertEquals("Leaf collection", text(details, R.id.tv_diary_titleV).getText().toString());
        assertEquals("Collect three leaves for the craft class", text(details, R.id.tv_diary_descV).getText().toString());
        assertEquals("Priya Nair", text(details, R.id.tv_AddedBy).getText().toString());
        assertEquals(day(-1, "EEE, dd MMM yyyy"), text(details, R.id.tv_DateAdded).getText().toString());
        assertEquals("10:05AM", text(details, R.id.tv_Time).getText().toString());
        ImageView attachment = (ImageView) details.findViewById(R.id.diaryInfoURL);
        // The attachment is fetched after the details screen opens, so the test waits for the
        // served bitmap before it zooms it.
        waitFor("the attachment", () -> served(attachment));
        zoom(attachment);

        diary.onBackPressed();
        // The range from 30 to 20 days back holds no entries; the shown adapter is kept so that
        // the wait ends on its empty replacement.
        pick(diary, R.id.et_from_date, -30);
        pick(diary, R.id.et_to_date, -20);
        Object shown = list.getAdapter();
        diary.findViewById(R.id.btn_attendance_search).performClick();
        waitFor("the empty range", () -> list.getAdapter() != shown);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void evaluationsListTheStudentsRatingsAndShowTheRatingImage() {
        login();
        // Built directly, with no intent extras, after login has left the app logged in as the
        // demo parent.
        Evaluation_Activity evaluations = Robolectric.buildActivity(Evaluation_Activity.class).setup().get();
        ListView list = (ListView) evaluations.findViewById(R.id.list4);
        waitFor("the evaluations", () -> list.getAdapter() != null);
        assertEquals(List.of("Fine motor skills", "Speaking"), texts(list, R.id.title));

        tap(list, 0);
        EvaluationDetailsActivity details = follow(evaluations, EvaluationDetailsActivity.class);
        // The details screen uses the diary layout's ids: the title field holds the student name,
        // the description field the class and the category field the skill.
        assertEquals("Asha Kumar", text(details, R.id.tv_diary_titleV).getText().toString());
        assertEquals("Nursery", text(details, R.id.tv_diary_descV).getText().toString());
        assertEquals("Fine motor skills", text(details, R.id.tv_diary_catV).getText().toString());
        assertEquals("Priya Nair", text(details, R.id.tv_addedbystaffV).getText().toString());
        waitFor("the rating image", () -> served((ImageView) details.findViewById(R.id.iv_std_photo)));
    }

    @Test
    public void chooserOpensEachScreenWithItsCallType() {
        login();
        // Each row gives the chooser's ACTIVITY_NAME, the activity that Recent starts and the
        // activity that Report starts. AbsenteeForm_Activity differs from the rest: Recent opens
        // the attendance menu and Report opens DailyDiary_Activity.
        Object[][] screens = {
                {"AbsenteeForm_Activity", AttendanceMenu_Activity.class, DailyDiary_Activity.class},
                {"DailyDiary_Activity", DailyDiary_Activity.class, DailyDiary_Activity.class},
                {"PersonalComment_Activity", PersonalComment_Activity.class, PersonalComment_Activity.class},
                {"Alert_Activity", Alert_Activity.class, Alert_Activity.class},
                {"Event_Activity", Event_Activity.class, Event_Activity.class},
                {"MealReport_Activity", MealReport_Activity.class, MealReport_Activity.class}};
        for (Object[] screen : screens) {
            CommonMenuActivity menu = chooser((String) screen[0]);
            menu.findViewById(R.id.btn_recent).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so the Report
            // click's intent is read next; these intents are only inspected and never started.
            Intent recent = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), recent.getComponent().getClassName());
            assertEquals("RECENT", recent.getStringExtra("CALL_TYPE"));
            menu.findViewById(R.id.btn_report).performClick();
            Intent report = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) screen[2]).getName(), report.getComponent().getClassName());
            assertEquals("REPORT", report.getStringExtra("CALL_TYPE"));
        }

        // A fresh chooser is used because the loop consumed its choosers' intents; this time the
        // Recent intent is followed, to check that the recent diary actually loads.
        CommonMenuActivity menu = chooser("DailyDiary_Activity");
        menu.findViewById(R.id.btn_recent).performClick();
        DailyDiary_Activity diary = follow(menu, DailyDiary_Activity.class);
        ListView list = (ListView) diary.findViewById(R.id.list1);
        waitFor("the recent diary", () -> list.getAdapter() != null);
        assertEquals(List.of("Leaf collection", "Library books"), texts(list, R.id.diarytitle));
    }
}
