/*
 * Tests the teacher-comment screens: the dashboard's recent list, the date-range report, and the
 * chat thread where a parent reads and adds replies. Helpers reach PersonalComment_Activity after
 * login, either from the dashboard tile or through CommonMenuActivity's report button. Dates are
 * picked through the latest DatePickerDialog, and row texts are read by asking each list adapter
 * for its views. Thread tests open DisplayChat from a list item, from CommentDetailsActivity or
 * while offline, then send a reply and check it on the open list. One test also checks the reply
 * in a freshly built DisplayChat, so the reply must be stored on the server side. All dates are
 * relative to today, so the fixture data stays in range whenever the tests run.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

public class CommentTest extends AppTestBase {

    /**
     * Gives today shifted by offset days, for example -2 for two days ago; Calendar.add rolls the
     * month and year over as needed.
     */
    static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    /** Picks a date, relative to today, in the date dialog a field opens. */
    static void pick(Activity activity, int field, int offset) {
        // Clicking the field opens the dialog, which ShadowDialog then reports as the latest
        // dialog.
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = day(offset);
        // Calendar months are zero-based, as updateDate expects, so the values pass straight
        // through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, so the field text and
        // any toast are updated before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of one view in each row the list's adapter makes. */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter, as on a list that never loaded, gives an empty list instead of an
        // exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Every row is built fresh from the adapter, so rows that the ListView has not laid
            // out are still read.
            texts.add(text(adapter.getView(i, null, list), id).getText().toString());
        }
        return texts;
    }

    static ListView loaded(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // Waits for an adapter, because the list gets one only once its data has arrived.
        waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    static PersonalComment_Activity recentComments() {
        GridViewActivity1 home = login();
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_Comment) != null);
        home.findViewById(R.id.ll_Comment).performClick();
        return follow(home, PersonalComment_Activity.class);
    }

    static PersonalComment_Activity report() {
        login();
        // Report mode is reached through the common menu, opened with ACTIVITY_NAME naming the
        // comment screen; its report button starts the comment activity.
        CommonMenuActivity menu = Robolectric.buildActivity(CommonMenuActivity.class, new Intent()
                .putExtra("ACTIVITY_NAME", "PersonalComment_Activity")).setup().get();
        menu.findViewById(R.id.btn_report).performClick();
        return follow(menu, PersonalComment_Activity.class);
    }

    @Test
    public void dashboardTileShowsThisYearsCommentsOfTheChild() {
        ListView list = loaded(recentComments(), R.id.list1);
        assertEquals(List.of("Priya Nair", "Karan Mehta"), rows(list, R.id.tv_category));
        // The newest comment is two days old and shows as a full weekday, full month name,
        // two-digit day and four-digit year, formatted in English.
        String date = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH).format(day(-2).getTime());
        assertEquals(date, rows(list, R.id.tv_date_new).get(0));
        assertEquals("10:05 AM", rows(list, R.id.tv_date).get(0));
    }

    @Test
    public void reportSearchesTheChosenRange() {
        PersonalComment_Activity report = report();
        assertEquals(View.VISIBLE, report.findViewById(R.id.tbl_list).getVisibility());
        // A range from 30 to 10 days ago takes in only the older of the two comments.
        pick(report, R.id.et_from_date, -30);
        pick(report, R.id.et_to_date, -10);
        report.findViewById(R.id.btn_attendance_search).performClick();
        assertEquals(List.of("Karan Mehta"), rows(loaded(report, R.id.list1), R.id.tv_category));
    }

    @Test
    public void reportRefusesBadDatesAndTellsOfNoRecords() {
        PersonalComment_Activity report = report();
        // A to-date in the future is refused with a toast, and the field is cleared.
        pick(report, R.id.et_to_date, 1);
        assertEquals("Please Enter a valid date", toast());
        assertEquals("", text(report, R.id.et_to_date).getText().toString());
        // With a date field empty, the search asks for a date instead of querying.
        report.findViewById(R.id.btn_attendance_search).performClick();
        assertEquals("Please select a date", toast());

        pick(report, R.id.et_from_date, -5);
        // A to-date before the from-date is refused, and the search button is disabled.
        pick(report, R.id.et_to_date, -9);
        assertEquals("To Date should be greater than from date", toast());
        assertFalse(report.findViewById(R.id.btn_attendance_search).isEnabled());

        // A range from 9 to 5 days ago is valid again but holds no comments. The list gets an
        // adapter with no rows, and the report label says so.
        pick(report, R.id.et_from_date, -9);
        pick(report, R.id.et_to_date, -5);
        report.findViewById(R.id.btn_attendance_search).performClick();
        assertEquals(List.of(), rows(loaded(report, R.id.list1), R.id.tv_category));
        assertEquals("No records found", text(report, R.id.tv_report).getText().toString());
    }

    @Test
    public void threadShowsAndAReplyIsStoredAndShownAgain() {
        PersonalComment_Activity comments = recentComments();
        ListView list = loaded(comments, R.id.list1);
        // The click passes a null view, so the item listener has to open the thread from the
        // position alone.
        list.performItemClick(null, 0, 0);
        DisplayChat chat = follow(comments, DisplayChat.class);
        assertEquals(List.of("Priya Nair:\nAsha shared her crayons with the whole table.",
                "Asha Kumar:\nShe talks about it at home too.", "Priya Nair:\nLovely, thank you for telling us."),
                rows(loaded(chat, R.id.myList), R.id.text));

        // Whitespace only counts as empty, so nothing is sent.
        text(chat, R.id.messagetext).setText("  ");
        chat.findViewById(R.id.sendMessage).performClick();
        assertEquals("please enter comment", toast());

        text(chat, R.id.messagetext).setText("We will bring more crayons.");
        chat.findViewById(R.id.sendMessage).performClick();
        // A sent reply opens CustomDialog with the success message and adds the reply, under the
        // student's name, as the last row of the open list.
        CustomDialog done = follow(chat, CustomDialog.class);
        assertEquals("Replied Successfully", text(done, R.id.display_msg).getText().toString());
        assertEquals("Asha Kumar:\nWe will bring more crayons.", last(rows(chat.myList, R.id.text)));

        // A new DisplayChat built from the same intent reloads the thread. Its fourth entry shows
        // that the reply was stored.
        DisplayChat again = Robolectric.buildActivity(DisplayChat.class, chat.getIntent()).setup().get();
        waitFor("the thread", () -> again.myList.getAdapter() != null);
        assertEquals(4, again.myList.getAdapter().getCount());
        assertEquals("Asha Kumar:\nWe will bring more crayons.", last(rows(again.myList, R.id.text)));
    }

    @Test
    public void commentDetailsLeadToTheSameThread() {
        login();
        // Builds the details screen straight from extras for comment 1002, with an empty URL,
        // instead of reaching it from a list.
        Intent intent = new Intent().putExtra("mCategoryName", "Posted By").putExtra("mTitle", "Posted By")
                .putExtra("mAddedon", "Monday, March 02, 2026 10:05 AM").putExtra("mCommentId", "1002")
                .putExtra("mComment", "Asha sang the rain rhyme at assembly.").putExtra("mPostedBy", "Karan Mehta")
                .putExtra("mStaffId", "602").putExtra("URL", "").putExtra("mStudentName", "Asha Kumar")
                .putExtra("mStaffName", "Karan Mehta");
        CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.btn_replayComment).performClick();
        DisplayChat chat = follow(details, DisplayChat.class);
        // The thread header shows the staff name that was passed on.
        assertEquals("Karan Mehta", text(chat, R.id.tv_header).getText().toString());
        assertEquals(List.of("Karan Mehta:\nAsha sang the rain rhyme at assembly.",
                "Karan Mehta:\nWe will practise a new one next week."), rows(loaded(chat, R.id.myList), R.id.text));
        // a reply, with no photo name handed on
        text(chat, R.id.messagetext).setText("Thank you.");
        chat.findViewById(R.id.sendMessage).performClick();
        follow(chat, CustomDialog.class);
        assertEquals("Asha Kumar:\nThank you.", last(rows(chat.myList, R.id.text)));
    }

    @Test
    public void replyFromAThreadOpenedOfflineIsShown() {
        PersonalComment_Activity comments = recentComments();
        loaded(comments, R.id.list1).performItemClick(null, 0, 0);
        // Takes the intent the list started instead of following it, so DisplayChat can be built
        // while the network is off.
        Intent thread = shadowOf(comments).getNextStartedActivity();
        ConnectivityManager connectivity = (ConnectivityManager) comments.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network the thread never gets an adapter.
        network.setActiveNetworkInfo(null);
        DisplayChat chat = Robolectric.buildActivity(DisplayChat.class, thread).setup().get();
        assertEquals(null, chat.myList.getAdapter());
        // Connectivity is back before sending. The reply must still appear as the last row, even
        // though the thread never loaded.
        network.setActiveNetworkInfo(online);
        text(chat, R.id.messagetext).setText("We will bring more crayons.");
        chat.findViewById(R.id.sendMessage).performClick();
        follow(chat, CustomDialog.class);
        assertEquals("Asha Kumar:\nWe will bring more crayons.", last(rows(chat.myList, R.id.text)));
    }

    static String last(List<String> texts) {
        // Fails with an assertion, rather than an index error, when there are no rows.
        assertTrue(texts.size() > 0);
        return texts.get(texts.size() - 1);
    }
}
