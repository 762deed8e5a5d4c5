/*
 * Exercises the student's timeline in two places: the home screen's School Diary tab and the
 * activity centre screen. It covers paging, localised date headers, likes from rows and from the
 * detail screen, attachment download, a failed like and the empty case. ALL lists every row
 * expected once all pages have loaded, and rows flattens the adapter into the same strings. The
 * row helper scrolls a position into sight before its child view is read, since a ListView only
 * has child views for visible rows. Likes are checked both in the server's timeline table and in
 * the row's icon.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import stubserver.Data;

public class TimelineTest extends AppTestBase {

    /** Every row of the demo student's timeline: a day's date, then its activities. */
    static final List<String> ALL = List.of(day("today"), "Activities", "Food", day("today-1"), "Attachment", "Naps",
            day("today-2"), "Note", "Moods", day("today-4"), "Medications", day("today-6"), "Activities");

    /**
     * Formats a relative day token such as "today-1" with the short month pattern that ALL
     * expects.
     */
    static String day(String cell) {
        return Data.format(cell, "MMM dd, yyyy");
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items of other types are skipped, so only timeline entries count.
            if (list.getAdapter().getItem(i) instanceof ActivityCenterInfo) {
                ActivityCenterInfo info = (ActivityCenterInfo) list.getAdapter().getItem(i);
                // Date-only entries give their date and the rest give their activity name, which
                // yields ALL's mix of headers and activities.
                rows.add(info.getIsOnlyDate().equals("true") ? info.getDate() : info.getActivityName());
            }
        }
        return rows;
    }

    /** The timeline list of a screen, once its first page shows. */
    static ListView timeline(View screen) {
        // The list view may not exist until the tab's layout is built, so the test waits for both
        // the view and at least one visible row.
        waitFor("the timeline", () -> screen.findViewById(R.id.lv_activity) != null
                && ((ListView) screen.findViewById(R.id.lv_activity)).getChildCount() > 0);
        return (ListView) screen.findViewById(R.id.lv_activity);
    }

    /** The School Diary tab of the home screen (after the counts, which build the tabs again). */
    static ListView diary(GridViewActivity1 home) {
        home.findViewById(R.id.tab_school_diary).performClick();
        return timeline(home.getWindow().getDecorView());
    }

    static void scrollToEnd(ListView list) {
        waitFor("the last page", () -> {
            // Each poll jumps to the last row so the list asks for its next page, until every
            // expected row has loaded.
            list.setSelection(list.getCount() - 1);
            return rows(list).size() >= ALL.size();
        });
    }

    /** The view of a list's row, scrolled into sight. */
    static View row(ListView list, int position) {
        waitFor("row " + position, () -> {
            list.setSelection(position);
            // Running 20 ms of main-thread work lets the list lay out, so the visible positions
            // reflect the new selection.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition();
        });
        // Child indexes count from the first visible row: position 5 with row 3 first visible is
        // child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static boolean liked(ListView list, int position) {
        ImageView like = (ImageView) row(list, position).findViewById(R.id.like_img);
        // A row counts as liked when its icon was created from the active like drawable.
        return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.bluelike_active;
    }

    String islike(String activityId) {
        // Reads the stored like flag of the first timeline row with that activity id.
        return server.data.first("timeline", row -> row.get("activityid").equals(activityId)).get("islike");
    }

    /** Taps a timeline row and returns the detail screen it opens. */
    static ActivityCenterDetailActivity detail(android.app.Activity from, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        return follow(from, ActivityCenterDetailActivity.class);
    }

    @Test
    public void schoolDiaryShowsTheStudentsDaysPageByPage() {
        GridViewActivity1 home = HomeScreenTest.homeWithCounts();
        ListView list = diary(home);
        assertEquals("Asha Kumar", text(home, R.id.txt_studentName).getText().toString());
        // The first page holds six rows, today's and yesterday's headers with their activities,
        // before any scrolling.
        assertEquals(ALL.subList(0, 6), rows(list));
        // The list's own header uses the full month name, unlike the short month in ALL.
        assertEquals(Data.format("today", "MMMM dd, yyyy"),
                text(list.getChildAt(0), R.id.txt_date).getText().toString());
        // on a device set to French the service's English dates still head the days, in French
        Locale english = Locale.getDefault();
        // Only this one header is built under French, and the default is restored at once so later
        // views and assertions use the usual locale.
        Locale.setDefault(Locale.FRANCE);
        View header = list.getAdapter().getView(3, null, list);
        Locale.setDefault(english);
        // Position 3 is yesterday's header, so its month must come out in French.
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy", Locale.FRANCE).format(Data.day("today-1")),
                text(header, R.id.txt_date).getText().toString());

        scrollToEnd(list);
        assertEquals(ALL, rows(list));
    }

    @Test
    public void diaryRowsLikeAndDownloadTheirAttachment() {
        GridViewActivity1 home = HomeScreenTest.homeWithCounts();
        ListView list = diary(home);
        // Rows 1 and 2 are today's Activities and Food; after one tap each, 901 must be stored as
        // liked and 902 as not.
        row(list, 1).findViewById(R.id.like_img).performClick();
        row(list, 2).findViewById(R.id.like_img).performClick();
        waitFor("the stored likes", () -> islike("901").equals("True") && islike("902").equals("False"));
        waitFor("the icons", () -> liked(list, 1) && !liked(list, 2));

        // Row 4 is the Attachment entry, and its description shows the file's extension.
        assertEquals(".png", text(row(list, 4), R.id.activity_descrption).getText().toString());
        row(list, 4).findViewById(R.id.ivDownload).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "ParentsApp/diary_drawing.png");
        // The download is complete once the saved file's path has been passed to the media
        // scanner.
        waitFor("the download", () -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void activityDetailShowsItsFieldsAndStoresTheLike() throws Exception {
        GridViewActivity1 home = HomeScreenTest.homeWithCounts();
        ListView list = diary(home);
        // Opening row 4 shows the attachment's date and loads its file URL in the web view.
        ActivityCenterDetailActivity attachment = detail(home, list, 4);
        assertEquals("Attachment", text(attachment, R.id.txt_activityTitle).getText().toString());
        assertEquals(day("today-1"), text(attachment, R.id.txt_date).getText().toString());
        assertEquals("http://api.example/files/diary_drawing.png",
                shadowOf((android.webkit.WebView) attachment.findViewById(R.id.webview)).getLastLoadedUrl());
        attachment.findViewById(R.id.img_like).performClick();
        waitFor("the stored like", () -> islike("903").equals("True")
                && SchoolDiaryFragment.MainEvalList.get(4).getIsLike().equals("True"));

        // Row 2 is Food, whose detail shows a percentage; row 5 is Naps, whose detail shows a time
        // range.
        assertEquals("80%", text(detail(home, list, 2), R.id.txt_food_percentage).getText().toString());
        ActivityCenterDetailActivity naps = detail(home, list, 5);
        assertEquals("01:00 PM to 02:00 PM", text(naps, R.id.txt_time).getText().toString());
        // With the timeline table emptied, the like request fails and the error toast appears.
        server.data.table("timeline").clear();
        naps.findViewById(R.id.img_like).performClick();
        waitFor("the failure", () -> "Internet connection error".equals(toast()));
        // the tap that failed changed nothing; the next one is stored
        String id = naps.getIntent().getStringExtra("ActivityId");
        // The flag is read only after the reset, so the next tap is compared against the restored
        // value.
        server.reset();
        String before = islike(id);
        naps.findViewById(R.id.img_like).performClick();
        waitFor("the like after the failure", () -> !islike(id).equals(before));
    }

    @Test
    public void activityCentrePagesTheTimelineAndStoresLikes() {
        HomeScreenTest.homeWithCounts();
        ActivityCenterActivity centre = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        ListView list = timeline(centre.getWindow().getDecorView());
        assertEquals("Asha Kumar", text(centre, R.id.txt_studentName).getText().toString());
        scrollToEnd(list);
        assertEquals(ALL, rows(list));
        // Opening the activity centre sets the timeline notification count for student 101 to
        // zero.
        assertEquals("0", server.data.first("notifications", row -> row.get("studentid").equals("101")
                && row.get("modulename").equals("Activity_Timeline")).get("notificationCount"));

        row(list, 1).findViewById(R.id.like_img).performClick();
        waitFor("the stored like", () -> islike("901").equals("True") && liked(list, 1));
        // The like is toggled here from the detail screen of row 2, not from the row itself.
        detail(centre, list, 2).findViewById(R.id.img_like).performClick();
        waitFor("the stored unlike", () -> islike("902").equals("False"));
    }

    @Test
    public void emptyTimelineSaysNoRecords() {
        // The table is emptied before the home screen loads, so the diary receives no rows.
        server.data.table("timeline").clear();
        GridViewActivity1 home = HomeScreenTest.homeWithCounts();
        home.findViewById(R.id.tab_school_diary).performClick();
        // The no-records view exists only once the tab's layout is built, so the test waits for it
        // before reading its visibility.
        waitFor("no records", () -> home.findViewById(R.id.tvNoRecords) != null
                && home.findViewById(R.id.tvNoRecords).getVisibility() == View.VISIBLE);
    }
}
