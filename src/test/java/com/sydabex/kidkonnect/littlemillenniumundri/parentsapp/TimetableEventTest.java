/*
 * Covers the timetable and events screens opened from the dashboard tiles, plus the events report
 * search. The timetable is opened under a French default locale. The test checks that today's
 * weekday is preselected, or that on Sunday no records are shown. It then picks Tuesday and checks
 * the lesson, break and free-period rows. The events tests check the list, the details of the
 * first and last event, and the cleared notification count. They also check that each new report
 * search replaces the previous adapter with results for only its own date range.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.AlertDiaryTest.chooser;
import static com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.AlertDiaryTest.day;
import static com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.AlertDiaryTest.pick;
import static com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.AlertDiaryTest.tap;
import static com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.AlertDiaryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class TimetableEventTest extends AppTestBase {

    @Test
    public void timetableShowsTodayFirstThenTheDayPickedWithBreaksAndFreePeriods() {
        // a device set to French
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        GridViewActivity1 home = login();
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_TimeTable) != null);
        home.findViewById(R.id.ll_TimeTable).performClick();
        Timetable_Activity timetable = follow(home, Timetable_Activity.class);
        ListView list = (ListView) timetable.findViewById(R.id.lv_timeTable);
        Spinner days = (Spinner) timetable.findViewById(R.id.sp_select_day);
        waitFor("the timetable", () -> list.getAdapter() != null);
        // The locale is restored once the timetable has loaded, so everything after this runs in
        // the usual locale.
        Locale.setDefault(english);
        // Monday is 0 ... Saturday 5; on Sunday there is no day to show.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        String[] firstLessons = {"Rhymes", "Numbers", "Story Time", "Colours", "Music", "Play Time"};
        // With Monday and MONDAY both 2, Monday gives 0 and Saturday 7-2=5; Sunday gives 1-2=-1,
        // so the list is empty and the day spinner is hidden.
        if (today < 0) {
            assertEquals("No records found", text(timetable, R.id.tv_absForm).getText().toString());
            assertEquals(View.GONE, days.getVisibility());
        } else {
            assertEquals(today, days.getSelectedItemPosition());
            assertEquals(firstLessons[today], texts(list, R.id.attendance_status).get(0));
        }

        // Picking Tuesday (on Sunday the spinner is hidden, its listener is not).
        days.getOnItemSelectedListener().onItemSelected(days, null, 1, 1);
        // Idling applies the new day's rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Numbers", "Break", "----"), texts(list, R.id.attendance_status));
        // Tuesday has a lesson, a 15-minute break, and a free period shown as "----".
        assertEquals(List.of("09:00 - 09:45", "09:45 - 10:00", "10:00 - 10:45"), texts(list, R.id.attendance_date));
        View lesson = list.getAdapter().getView(0, null, list);
        View pause = list.getAdapter().getView(1, null, list);
        View free = list.getAdapter().getView(2, null, list);
        assertEquals("Karan Mehta", text(lesson, R.id.tv_teacherName).getText().toString());
        // A break is shown in red without a photo, and a free period hides its teacher name.
        assertEquals(Color.RED, text(pause, R.id.attendance_status).getCurrentTextColor());
        assertEquals(View.GONE, pause.findViewById(R.id.photopic).getVisibility());
        assertEquals(View.GONE, text(free, R.id.tv_teacherName).getVisibility());
    }

    @Test
    public void eventsTileListsThePastYearsEventsAndOpensOne() {
        // an event with an empty field
        server.data.first("events", row -> row.get("eventid").equals("2")).put("description", "");
        GridViewActivity1 home = login();
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_Events) != null);
        home.findViewById(R.id.ll_Events).performClick();
        Event_Activity events = follow(home, Event_Activity.class);
        ListView list = (ListView) events.findViewById(R.id.list1);
        waitFor("the events", () -> list.getAdapter() != null);
        assertEquals(List.of("Sports Day", "Parents Meeting", "Annual Day"), texts(list, R.id.tvEventName));
        // The date column uses a weekday and short-month pattern, and the time column has no space
        // before AM or PM.
        assertEquals(day(-2, "EEE, dd MMM yyyy"), texts(list, R.id.tvEventDate).get(0));
        assertEquals("09:30AM", texts(list, R.id.tvEventTime).get(0));
        assertEquals("Invited by - Meera Joshi", texts(list, R.id.tvInvitedBy).get(0));
        // Opening the events list clears the Events notification count for student 101 on the
        // server; the test polls because this happens after the screen opens.
        waitFor("the cleared count", () -> "0".equals(server.data.first("notifications",
                row -> row.get("studentid").equals("101") && row.get("modulename").equals("Events"))
                .get("notificationCount")));

        tap(list, 0);
        EventDetailsActivity details = follow(events, EventDetailsActivity.class);
        assertEquals("Sports Day", text(details, R.id.tv_diary_titleV).getText().toString());
        assertEquals("Races on the main ground", text(details, R.id.tv_diary_descV).getText().toString());
        assertEquals("Meera Joshi", text(details, R.id.tv_diary_postedbyV).getText().toString());
        // The end field joins the event's date with its end time.
        assertEquals(day(-2, "EEE, dd MMM yyyy") + " 01:00 PM", text(details, R.id.tv_diary_event_endV).getText().toString());
        tap(list, 2);
        EventDetailsActivity last = follow(events, EventDetailsActivity.class);
        // The last row opens its own event, so both title and description change.
        assertEquals("Annual Day: Songs and dances", text(last, R.id.tv_diary_titleV).getText() + ": "
                + text(last, R.id.tv_diary_descV).getText());
    }


    @Test
    public void eventReportSearchedAgainShowsOnlyTheNewRange() {
        login();
        CommonMenuActivity menu = chooser("Event_Activity");
        menu.findViewById(R.id.btn_report).performClick();
        Event_Activity events = follow(menu, Event_Activity.class);
        ListView list = (ListView) events.findViewById(R.id.list1);
        // In report mode the list stays hidden until a search is run.
        assertEquals(View.GONE, list.getVisibility());
        events.findViewById(R.id.btn_attendance_search).performClick();
        waitFor("the events", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Keeping this adapter lets later waits tell a fresh search result from the old one, since
        // a non-null check alone would pass at once.
        Object first = list.getAdapter();

        // Back returns to the search form instead of leaving the screen.
        events.onBackPressed();
        assertEquals(View.VISIBLE, events.findViewById(R.id.tbl_list).getVisibility());
        // The range from 19 to 10 days back holds no events.
        pick(events, R.id.et_from_date, -19);
        pick(events, R.id.et_to_date, -10);
        events.findViewById(R.id.btn_attendance_search).performClick();
        waitFor("the empty range", () -> list.getAdapter() != null && list.getAdapter() != first);
        assertEquals(0, list.getAdapter().getCount());
        // An empty result shows the no-records message in the report line.
        assertEquals("No records found", text(events, R.id.tv_report).getText().toString());
        Object empty = list.getAdapter();

        events.onBackPressed();
        pick(events, R.id.et_from_date, -30);
        pick(events, R.id.et_to_date, 0);
        events.findViewById(R.id.btn_attendance_search).performClick();
        waitFor("the second search", () -> list.getAdapter() != null && list.getAdapter() != empty);
        // The range from 30 days back to today returns only two of the three events the default
        // search found.
        assertEquals(List.of("Sports Day", "Parents Meeting"), texts(list, R.id.tvEventName));
        // A non-empty result clears the earlier no-records message.
        assertEquals("", text(events, R.id.tv_report).getText().toString());
    }
}
