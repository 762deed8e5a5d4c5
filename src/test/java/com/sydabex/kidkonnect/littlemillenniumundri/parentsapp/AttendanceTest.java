/*
 * Tests the attendance report, the attendance menu and the absence notes through the real
 * activities, checking what the server's data leads them to show. The report is opened from the
 * home tile, or built with CALL_TYPE REPORT, and each button that fetches is checked by waiting
 * for a new list adapter. The rows are then read back as "date status colour" strings. Absence
 * notes are sent through the form reached from the home header, checked in the server's absentees
 * table, and read back through the sent-notes list and its details screen.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AttendanceTest extends AppTestBase {

    /**
     * The colours of the date text in a row: GREEN for present and BLUE for a holiday, while
     * absent rows use Color.RED. rows() appends these as packed ints, and Color.rgb sets alpha to
     * 255, so the expected values are opaque colours.
     */
    static final int GREEN = Color.rgb(57, 178, 73), BLUE = Color.rgb(91, 155, 213);

    static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Zero-padded day first, then month and a four-digit year, matching the dates the report
        // rows show.
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    /** Sets a date field through its picker, as a user does. */
    static void pick(Activity activity, int field, int days) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Reads the year, month and day straight from Calendar; Calendar.MONTH is already counted
        // from 0, which is what updateDate takes.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button that fetches attendance (none: the first load) and waits for the list's new adapter. */
    static ListView fetch(AttendanceReport_Activity report, int button) {
        ListView list = (ListView) report.findViewById(R.id.list3);
        // A button of 0 means the screen's own first load, so the baseline is null and any adapter
        // ends the wait. Otherwise the current adapter is the baseline, and only its replacement
        // counts.
        ListAdapter before = button == 0 ? null : list.getAdapter();
        if (button != 0) {
            report.findViewById(button).performClick();
        }
        waitFor("the attendance", () -> list.getAdapter() != before);
        return list;
    }

    /** Each row as "date status colour"; a holiday row shows its holiday line instead of the status. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // When the holiday part tr3 is visible, tv_holiday's text stands in the status column.
            // The colour is read as an int, so the expected strings append constants such as
            // GREEN.
            boolean holiday = row.findViewById(R.id.tr3).getVisibility() == View.VISIBLE;
            rows.add(text(row, R.id.attendance_date).getText() + " "
                    + text(row, holiday ? R.id.tv_holiday : R.id.attendance_status).getText() + " "
                    + text(row, R.id.attendance_date).getCurrentTextColor());
        }
        return rows;
    }

    @Test
    public void recentShowsTodayAndViewPreviousTheYearInTheirColours() {
        GridViewActivity1 home = login();
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_Attendance) != null);
        home.findViewById(R.id.ll_Attendance).performClick();
        AttendanceReport_Activity report = follow(home, AttendanceReport_Activity.class);
        // The first load shows only today's row. View Previous then gives five rows, newest first,
        // the oldest 40 days back.
        assertEquals(List.of(day(0) + " Present " + GREEN), rows(fetch(report, 0)));
        assertEquals(List.of(day(0) + " Present " + GREEN, day(-1) + " Absent " + Color.RED,
                day(-2) + " Holiday " + BLUE, day(-3) + " Present " + GREEN, day(-40) + " Absent " + Color.RED),
                rows(fetch(report, R.id.btnViewPrevious)));
    }

    @Test
    public void reportFormChecksItsDatesAndShowsTheRangeOrNoRecords() {
        login();
        AttendanceReport_Activity report = Robolectric.buildActivity(AttendanceReport_Activity.class,
                new Intent().putExtra("CALL_TYPE", "REPORT")).setup().get();
        // A from date of tomorrow is refused and the field is cleared, so search then finds no
        // date and gives the second toast.
        pick(report, R.id.et_from_date, 1);
        assertEquals("Please check the date", toast());
        assertEquals("", text(report, R.id.et_from_date).getText().toString());
        report.findViewById(R.id.btn_attendance_search).performClick();
        assertEquals("Please select a date", toast());

        // From yesterday and then to three days back is a reversed range, so the toast returns and
        // search stays disabled. Setting to first and from second then gives the range from three
        // days back to yesterday, both ends included.
        pick(report, R.id.et_from_date, -1);
        pick(report, R.id.et_to_date, -3);
        assertEquals("Please check the date", toast());
        assertFalse(report.findViewById(R.id.btn_attendance_search).isEnabled());
        pick(report, R.id.et_to_date, -1);
        pick(report, R.id.et_from_date, -3);
        assertEquals(List.of(day(-1) + " Absent " + Color.RED, day(-2) + " Holiday " + BLUE,
                day(-3) + " Present " + GREEN), rows(fetch(report, R.id.btn_attendance_search)));

        // The range from 20 to 10 days back has no rows, so the heading reads No records found;
        // View Previous restores the five rows and the original heading.
        pick(report, R.id.et_from_date, -20);
        pick(report, R.id.et_to_date, -10);
        assertEquals(0, fetch(report, R.id.btn_attendance_search).getAdapter().getCount());
        assertEquals("No records found", text(report, R.id.tv_report).getText().toString());
        assertEquals(5, fetch(report, R.id.btnViewPrevious).getAdapter().getCount());
        assertEquals("Attendance Report", text(report, R.id.tv_report).getText().toString());
    }

    @Test
    public void viewPreviousOnTheReportFormShowsTheYear() {
        login();
        AttendanceReport_Activity report = Robolectric.buildActivity(AttendanceReport_Activity.class,
                new Intent().putExtra("CALL_TYPE", "REPORT")).setup().get();
        // View Previous needs no dates picked; the list must be visible as well as filled.
        ListView list = fetch(report, R.id.btnViewPrevious);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void attendanceMenuTilesOpenTheFormTheAttendanceAndTheSentNotes() {
        login();
        // On the AbsenteeForm_Activity chooser, Recent goes to the attendance menu. Each tile's
        // intent is then read off the menu's queue in the order of the clicks.
        CommonMenuActivity common = Robolectric.buildActivity(CommonMenuActivity.class,
                new Intent().putExtra("ACTIVITY_NAME", "AbsenteeForm_Activity")).setup().get();
        common.findViewById(R.id.btn_recent).performClick();
        AttendanceMenu_Activity menu = follow(common, AttendanceMenu_Activity.class);
        menu.findViewById(R.id.ll_absenteeForm).performClick();
        assertEquals(AbsenteeForm_Activity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.ll_attendanceRecords).performClick();
        Intent records = shadowOf(menu).getNextStartedActivity();
        assertEquals(AttendanceReport_Activity.class.getName(), records.getComponent().getClassName());
        assertEquals("RECENT", records.getStringExtra("CALL_TYPE"));
        menu.findViewById(R.id.ll_viewForm).performClick();
        assertEquals(AbsenteeFormList_Activity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    static AbsenteeForm_Activity openForm(GridViewActivity1 home) {
        // The header's add button opens a dialog, whose absentee form button starts the form. The
        // form is ready only once the admin spinner holds more than its prompt item.
        home.findViewById(R.id.btn_header_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddAbsenteeForm).performClick();
        AbsenteeForm_Activity form = follow(home, AbsenteeForm_Activity.class);
        waitFor("the admin list", () -> ((Spinner) form.findViewById(R.id.sp_teacher_name)).getCount() > 1);
        return form;
    }

    /** Fills the form, picks the admin at a spinner position and sends it; the confirmation comes up. */
    static CustomDialog post(AbsenteeForm_Activity form, String reason, int admin) {
        text(form, R.id.et_parent_name).setText("Kavita Kumar");
        text(form, R.id.et_reason).setText(reason);
        ((Spinner) form.findViewById(R.id.sp_teacher_name)).setSelection(admin);
        // Idling lets the spinner's item selection listener run before submit reads the chosen
        // admin. On success the form starts CustomDialog with the confirmation.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_abs_submit).performClick();
        return follow(form, CustomDialog.class);
    }

    @Test
    public void absenceNoteChecksItsFieldsThenGoesToTheChosenAdmin() {
        AbsenteeForm_Activity form = openForm(login());
        Spinner admins = (Spinner) form.findViewById(R.id.sp_teacher_name);
        assertEquals(List.of("Select admin", "Meera Joshi", "Sunil Rao"),
                List.of(admins.getItemAtPosition(0), admins.getItemAtPosition(1), admins.getItemAtPosition(2)));
        // Validation runs in order: empty fields first, then the "Select admin" prompt at position
        // 0.
        form.findViewById(R.id.btn_abs_submit).performClick();
        assertEquals("Fill all fields.", toast());
        text(form, R.id.et_parent_name).setText("Kavita Kumar");
        text(form, R.id.et_reason).setText("Dentist visit");
        form.findViewById(R.id.btn_abs_submit).performClick();
        assertEquals("Select admin", toast());
        // Staff 501 is removed from the server's data after the spinner was filled. Position 1 is
        // still listed, but sending to it is refused with the error toast.
        server.data.table("staff").removeIf(row -> row.get("staffid").equals("501"));
        admins.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_abs_submit).performClick();
        waitFor("the refusal", () -> "Error occurred,please try again".equals(toast()));

        // Position 2 goes through, and the stored note carries student 101, the typed parent name
        // and staff 502.
        CustomDialog done = post(form, "Dentist visit", 2);
        assertEquals("Absentee form added successfully.", text(done, R.id.display_msg).getText().toString());
        List<Map<String, String>> notes = server.data.rows("absentees", row -> row.get("reason").equals("Dentist visit"));
        // Exactly one matching note shows that the refused attempt, which had the same reason,
        // stored nothing.
        assertEquals(1, notes.size());
        assertEquals(List.of("101", "Kavita Kumar", "502"),
                List.of(notes.get(0).get("studentid"), notes.get(0).get("parentname"), notes.get(0).get("staffid")));
    }

    static AbsenteeFormList_Activity openList(GridViewActivity1 home) {
        // The header's menu dialog opens the sent-notes list. The wait accepts either a filled
        // list or the no-records text, so the empty case uses this helper too.
        home.findViewById(R.id.btn_header_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnViewAbsenteeForm).performClick();
        AbsenteeFormList_Activity list = follow(home, AbsenteeFormList_Activity.class);
        waitFor("the notes", () -> ((ListView) list.findViewById(R.id.lv_absentee)).getAdapter() != null
                || list.findViewById(R.id.tv_noRecords).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void sentNotesListTheStudentsNotesNewestFirstAndOpenOne() {
        GridViewActivity1 home = login();
        // a note without a reason
        server.data.first("absentees", row -> row.get("absenteeid").equals("2")).put("reason", "");
        // With note 2's reason blanked and a new note sent to position 1 today, the list shows
        // three notes newest first, and the blank reason gives an empty third field.
        post(openForm(home), "Dentist visit", 1);
        ListView notes = (ListView) openList(home).findViewById(R.id.lv_absentee);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < notes.getAdapter().getCount(); i++) {
            View row = notes.getAdapter().getView(i, null, notes);
            rows.add(text(row, R.id.tv).getText() + ", " + text(row, R.id.tv_preasentV).getText() + ", "
                    + text(row, R.id.tvReason).getText());
        }
        assertEquals(List.of("Meera Joshi, " + day(0) + ", Dentist visit",
                "Sunil Rao, " + day(-5) + ", ",
                "Meera Joshi, " + day(-12) + ", Fever, resting at home"), rows);

        // No view is passed, only position 0, the new note. The details screen uses other layouts'
        // ids: the email field holds the reason and the mobile number field holds the date.
        notes.performItemClick(null, 0, 0);
        Absentee_Form_Details details = follow((Activity) notes.getContext(), Absentee_Form_Details.class);
        assertEquals("Asha Kumar", text(details, R.id.tv_student_nameV).getText().toString());
        assertEquals("Kavita Kumar", text(details, R.id.tv_father_nameV).getText().toString());
        assertEquals("Dentist visit", text(details, R.id.tv_emailV).getText().toString());
        assertEquals(day(0), text(details, R.id.tv_primarymobile_noV).getText().toString());
    }

    @Test
    public void sentNotesShowNoRecordsWhenTheStudentHasNone() {
        // Removing student 101's notes before login leaves nothing to list, so the screen shows
        // tv_noRecords and hides the list.
        server.data.table("absentees").removeIf(row -> row.get("studentid").equals("101"));
        AbsenteeFormList_Activity list = openList(login());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_noRecords).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lv_absentee).getVisibility());
    }
}
