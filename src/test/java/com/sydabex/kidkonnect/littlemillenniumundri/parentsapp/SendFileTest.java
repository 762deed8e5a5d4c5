/*
 * Tests the screens that send a comment, optionally with a photo, to staff. These are the header
 * popup's send screen with its admin spinner, the detail send screen opened for one staff member,
 * the admin list that opens it, and the teacher feedback screen. Static helpers build each screen
 * and drive its widgets. Each test checks the validation toasts first, then either a successful
 * send or a failure. A success ends at the CustomDialog confirmation with exactly one stored row
 * in the server's table. A failure is provoked by deleting the chosen staff member's row
 * beforehand, after which a toast reports it and nothing is stored.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.iharder.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SendFileTest extends AppTestBase {

    /**
     * A small solid-colour bitmap that serves as the photo for both the camera and the gallery
     * paths.
     */
    static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        return picture;
    }

    static List<String> items(AdapterView<?> view) {
        List<String> items = new ArrayList<>();
        // A missing adapter yields an empty list instead of an exception, so this can run before
        // the spinner has loaded.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            items.add(String.valueOf(view.getAdapter().getItem(i)));
        }
        return items;
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper runs the queued work, including the spinner's selection callback,
        // so the screen sees the new selection before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void submit(Activity activity) {
        activity.findViewById(R.id.btn_abs_submit).performClick();
    }

    /** The one row a table of the stand-in holds. */
    Map<String, String> stored(String table) {
        // Asserting exactly one row makes a duplicate or missing send fail here, rather than
        // returning a wrong row.
        assertEquals(1, server.data.table(table).size());
        return server.data.table(table).get(0);
    }

    /**
     * Reaches the send screen the way a user does: log in, tap the header add button, choose
     * feedback in the popup, then follow the started activity and wait for its admin list.
     */
    static SendFile_Activity sendScreen() {
        GridViewActivity1 home = login();
        home.findViewById(R.id.btn_header_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFeedbackBox).performClick();
        SendFile_Activity send = follow(home, SendFile_Activity.class);
        Spinner admins = (Spinner) send.findViewById(R.id.sp_teacher_name);
        waitFor("the admins", () -> admins.getAdapter() != null);
        return send;
    }

    @Test
    public void headerPopupSendsACommentAndCameraPhotoToAnAdmin() throws Exception {
        SendFile_Activity send = sendScreen();
        Spinner admins = (Spinner) send.findViewById(R.id.sp_teacher_name);
        // Position 0 is a prompt, so the real admins start at 1; selecting position 2 below picks
        // the second admin.
        assertEquals(List.of("Select admin", "Meera Joshi", "Sunil Rao"), items(admins));
        // Validation runs in order: with no admin chosen the admin toast shows, and only then is
        // the missing comment reported.
        submit(send);
        assertEquals("Select admin", toast());
        select(admins, 2);
        submit(send);
        assertEquals("Enter comment", toast());

        takePhoto(send);
        text(send, R.id.et_reason).setText("Asha's vaccination card");
        submit(send);
        CustomDialog done = follow(send, CustomDialog.class);
        assertEquals("Feedback Sent successfully.", text(done, R.id.display_msg).getText().toString());
        Map<String, String> sent = stored("sent_files");
        // Position 2 maps to staff id 502, and 101 is the logged-in student whose id the send
        // carries.
        assertEquals("502", sent.get("staffid"));
        assertEquals("101", sent.get("studentid"));
        assertEquals("Asha's vaccination card", sent.get("comment"));
        byte[] jpeg = Base64.decode(sent.get("imageUrl"));
        // JPEG data always begins with the bytes FF D8, so this checks that the image field holds
        // a base64-encoded JPEG.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(jpeg, 2));
    }

    /**
     * Simulates the camera. It taps the photo row, picks the first item in the chooser dialog,
     * writes a JPEG to download/temp.jpg on external storage, then returns RESULT_OK with no data.
     * The file must exist before the result is delivered, because the photo comes from the file
     * and not from the intent.
     */
    static void takePhoto(SendFile_Activity send) throws Exception {
        send.findViewById(R.id.takepicrow).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(send).getNextStartedActivity();
        File photo = new File(Environment.getExternalStorageDirectory() + "/download", "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void turnedScreenKeepsTheCommentAndThePhoto() throws Exception {
        GridViewActivity1 home = login();
        home.findViewById(R.id.btn_header_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFeedbackBox).performClick();
        // The screen gets its own controller, rather than being followed from home, so the test
        // can recreate it as a turned device would.
        ActivityController<SendFile_Activity> screen = Robolectric.buildActivity(SendFile_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        text(screen.get(), R.id.et_reason).setText("Asha's vaccination card");
        screen.recreate();
        assertEquals("Asha's vaccination card", text(screen.get(), R.id.et_reason).getText().toString());
        takePhoto(screen.get());
        // The second recreate comes after the photo, so both the typed comment and the taken
        // picture must survive a rebuild.
        screen.recreate();
        SendFile_Activity send = screen.get();
        Spinner admins = (Spinner) send.findViewById(R.id.sp_teacher_name);
        // The rebuilt screen loads its admins again, so the test waits before selecting one.
        waitFor("the admins", () -> admins.getAdapter() != null);
        select(admins, 1);
        submit(send);
        follow(send, CustomDialog.class);
        // A leading 0xff byte shows that the photo taken before the recreate still reached the
        // stored row.
        assertEquals((byte) 0xff, Base64.decode(stored("sent_files").get("imageUrl"))[0]);
    }

    @Test
    public void failedSendIsToldAndStoresNothing() {
        SendFile_Activity send = sendScreen();
        select((Spinner) send.findViewById(R.id.sp_teacher_name), 1);
        text(send, R.id.et_reason).setText("Fee receipt");
        // Staff 501 is the admin at position 1, so deleting that row makes the send fail.
        server.data.table("staff").removeIf(row -> row.get("staffid").equals("501"));
        submit(send);
        // The failure arrives after the request returns, so the toast is polled.
        waitFor("the failure", () -> "File not send due to slow internet connection".equals(toast()));
        // On failure the screen stays open with its input, rather than finishing.
        assertFalse(send.isFinishing());
        assertEquals(0, server.data.table("sent_files").size());
    }

    /**
     * Opens the detail screen directly after login, with the staff id and name it would otherwise
     * get from the admin list.
     */
    static SendfileDetail_Activity detailScreen(String staffId, String name) {
        login();
        return Robolectric.buildActivity(SendfileDetail_Activity.class, new Intent()
                .putExtra("staffid", staffId).putExtra("staffName", name)).setup().get();
    }

    @Test
    public void detailScreenSendsAGalleryPhotoToItsStaffMember() throws Exception {
        SendfileDetail_Activity send = detailScreen("601", "Priya Nair");
        assertEquals("Priya Nair", text(send, R.id.tv_header).getText().toString());
        // With no comment entered, the comment toast shows even though no photo has been picked
        // yet.
        submit(send);
        assertEquals("Please enter a comment", toast());

        send.findViewById(R.id.tv_selectpic).performClick();
        Intent gallery = shadowOf(send).getNextStartedActivity();
        // The gallery path delivers the bitmap in the "data" extra, unlike the camera path, which
        // reads a file.
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        text(send, R.id.et_reason).setText("Drawing from home");
        submit(send);
        follow(send, CustomDialog.class);
        Map<String, String> sent = stored("sent_files");
        assertEquals("601", sent.get("staffid"));
        assertEquals("Drawing from home", sent.get("comment"));
        assertEquals((byte) 0xff, Base64.decode(sent.get("imageUrl"))[0]);
    }

    @Test
    public void detailScreenToldWhenTheSendFails() {
        // No staff row has id 999, so this send fails.
        SendfileDetail_Activity send = detailScreen("999", "Nobody");
        text(send, R.id.et_reason).setText("Hello");
        submit(send);
        waitFor("the failure", () -> "File not send due to slow internet connection".equals(toast()));
        // A failed send starts no confirmation screen.
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void adminListTapOpensTheSendScreenForThatAdmin() {
        login();
        ShareAFeedback share = Robolectric.buildActivity(ShareAFeedback.class).setup().get();
        ListView list = CommentTest.loaded(share, R.id.lvAdmin);
        assertEquals(List.of("Meera Joshi", "Sunil Rao"), CommentTest.rows(list, R.id.Teacher_name));
        // The row view is passed as null; position 1 and id 1 select the second admin.
        list.performItemClick(null, 1, 1);
        SendfileDetail_Activity send = follow(share, SendfileDetail_Activity.class);
        assertEquals("Sunil Rao", text(send, R.id.tv_header).getText().toString());
        assertEquals("502", send.mStaffid);
    }

    @Test
    public void feedbackGoesToAChosenTeacherOfTheClass() {
        HomeScreenTest.homeWithCounts();
        Feedback_Activity feedback = Robolectric.buildActivity(Feedback_Activity.class).setup().get();
        Spinner teachers = (Spinner) feedback.findViewById(R.id.sp_teacher_name);
        assertEquals(List.of("Select teacher", "Karan Mehta", "Priya Nair"), items(teachers));
        submit(feedback);
        // All three fields are mandatory: parent name, comment and a chosen teacher.
        assertEquals("All fields are mandatory", toast());
        text(feedback, R.id.et_parent_name).setText("Sunita Kumar");
        text(feedback, R.id.et_reason).setText("Thank you for the trip");
        // Resetting the toasts makes the next assertion see a fresh toast and not the earlier one.
        ShadowToast.reset();
        submit(feedback);
        assertEquals("All fields are mandatory", toast());
        // Two refused submits stored nothing.
        assertEquals(0, server.data.table("feedback").size());

        // Position 2 is the second teacher, stored below as staff id 601.
        select(teachers, 2);
        submit(feedback);
        CustomDialog done = follow(feedback, CustomDialog.class);
        assertEquals("Feedback Sent successfully.", text(done, R.id.display_msg).getText().toString());
        Map<String, String> sent = stored("feedback");
        assertEquals("601", sent.get("staffid"));
        assertEquals("Sunita Kumar", sent.get("parentname"));
        assertEquals("Thank you for the trip", sent.get("comment"));
    }

    @Test
    public void refusedFeedbackIsTold() {
        HomeScreenTest.homeWithCounts();
        Feedback_Activity feedback = Robolectric.buildActivity(Feedback_Activity.class).setup().get();
        text(feedback, R.id.et_parent_name).setText("Sunita Kumar");
        text(feedback, R.id.et_reason).setText("Thank you for the trip");
        select((Spinner) feedback.findViewById(R.id.sp_teacher_name), 2);
        // Removing staff 601 after selecting that teacher makes the send fail.
        server.data.table("staff").removeIf(row -> row.get("staffid").equals("601"));
        submit(feedback);
        waitFor("the failure", () -> "Feedback is not send due to slow internet connection".equals(toast()));
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }
}
