/*
 * Covers the student profile screen opened from the header menu: the details and photo it shows,
 * editing mobile, address and email through a popup, the checks on those fields, a refused edit
 * and uploading a camera photo. A field is edited by tapping its right end, which opens a dialog.
 * update types the new value, presses the update button and returns the toast. Results are checked
 * both on screen and in the server's stored profile row for student 101.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.imageio.ImageIO;

import net.iharder.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    static StudentProfile_Activity openProfile(GridViewActivity1 home) {
        home.findViewById(R.id.btn_header_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProfile).performClick();
        StudentProfile_Activity profile = follow(home, StudentProfile_Activity.class);
        // Waits for both the photo's progress view to be gone and the name to be filled, so no
        // test reads the screen while either is still loading.
        waitFor("the profile and photo", () -> profile.findViewById(R.id.llProgressImage).getVisibility() == View.GONE
                && text(profile, R.id.tv_std_name).length() > 0);
        return profile;
    }

    /** Taps the edit icon at the right end of a field and returns the edit dialog. */
    static Dialog edit(Activity profile, int field) {
        TextView view = text(profile, field);
        // Gives the view a fixed 480 by 60 box, so a touch at x 470, y 30 falls inside it at the
        // right end, where the edit icon is tapped.
        view.layout(0, 0, 480, 60);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point make a tap. The dialog it opens is
        // returned as the latest one.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 470, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 470, 30, 0));
        return ShadowDialog.getLatestDialog();
    }

    static String update(Dialog dialog, String value) {
        ((TextView) dialog.findViewById(R.id.etEditProfile)).setText(value);
        dialog.findViewById(R.id.btnUpdateProfile).performClick();
        // The toast is read right after the click, which fits checks made before any request, such
        // as field validation.
        return toast();
    }

    Map<String, String> stored() {
        // Returns the server's first profile row for student 101, where every value is a string.
        return server.data.first("profiles", row -> row.get("studentid").equals("101"));
    }

    @Test
    public void profileShowsTheStudentAndEditsAreStored() {
        GridViewActivity1 home = login();
        StudentProfile_Activity profile = openProfile(home);
        assertEquals("Asha Kumar | Vinod Kumar | Nursery (Class) | A (Division) | 9876543210 | vinod.kumar@mail.example"
                + " | 12 Lake Road, Pune", String.join(" | ", text(profile, R.id.tv_std_name).getText(),
                text(profile, R.id.tv_father_nameV).getText(), text(profile, R.id.tv_class_nameV).getText(),
                text(profile, R.id.tv_division_V).getText(), text(profile, R.id.tv_primarymobile_noV).getText(),
                text(profile, R.id.tv_emailV).getText(), text(profile, R.id.tv_current_addressV).getText()));
        // the downloaded photo, cropped round to 230 pixels (the no-photo icon otherwise)
        assertEquals(230, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_std_photo)).getDrawable())
                .getBitmap().getWidth());

        Dialog mobile = edit(profile, R.id.tv_primarymobile_noV);
        // The dialog header names the field being edited.
        assertEquals("Edit Mobile No", ((TextView) mobile.findViewById(R.id.tv_header)).getText().toString());
        update(mobile, "9123456780");
        // The dialog closes only after a successful update.
        waitFor("the update", () -> "Student profile updated successfully.".equals(toast()) && !mobile.isShowing());
        update(edit(profile, R.id.tv_current_addressV), "7 River Street, Pune");
        // This time the dialog is not checked; the test waits for the stored row instead.
        waitFor("the update", () -> "7 River Street, Pune".equals(stored().get("currentaddress")));
        // Reopening the profile must show both edits, read back from the server.
        StudentProfile_Activity again = openProfile(home);
        assertEquals("9123456780 | 7 River Street, Pune", text(again, R.id.tv_primarymobile_noV).getText() + " | "
                + text(again, R.id.tv_current_addressV).getText());
    }

    @Test
    public void mobileAndEmailAreChecked() {
        StudentProfile_Activity profile = openProfile(login());
        Dialog mobile = edit(profile, R.id.tv_primarymobile_noV);
        // An empty number and a five-digit one are each refused with their own message.
        assertEquals("Phone number is required.", update(mobile, ""));
        assertEquals("Enter 10 digit phone number.", update(mobile, "98765"));
        mobile.dismiss();
        Dialog email = edit(profile, R.id.tv_emailV);
        assertEquals("Email id is required.", update(email, ""));
        assertEquals("Enter valid email id.", update(email, "asha@home"));
        // The refused values never reached the server, which still holds the original mobile and
        // email.
        assertEquals("9876543210 vinod.kumar@mail.example",
                stored().get("primarymobile") + " " + stored().get("emailid"));
        // An address with mixed case and a subdomain is accepted and stored exactly as typed.
        update(email, "Asha.Home@mail2.school.example");
        waitFor("the update", () -> "Asha.Home@mail2.school.example".equals(stored().get("emailid")));
    }

    @Test
    public void refusedEditIsTold() {
        StudentProfile_Activity profile = openProfile(login());
        // Removing the student's row makes the server refuse the update, and the app shows a
        // generic message.
        server.data.table("profiles").removeIf(row -> row.get("studentid").equals("101"));
        update(edit(profile, R.id.tv_current_addressV), "7 River Street, Pune");
        waitFor("the reply", () -> "Try again later".equals(toast()));
    }

    @Test
    public void newPhotoFromTheCameraIsUploaded() throws Exception {
        StudentProfile_Activity profile = openProfile(login());
        // Tapping the photo opens a chooser whose first item leads to the camera.
        profile.findViewById(R.id.iv_std_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the file to write. The test copies a photo there, then returns
        // RESULT_OK with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("src/test/resources/camera_photo.jpg"), Paths.get(output.getPath()),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the upload", () -> "Image uploaded successfully".equals(toast()));
        Map<String, String> photo = server.data.first("profile_photos", row -> row.get("studentid").equals("101"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.decode(photo.get("image"))));
        // The stored image is Base64 text. Decoded, it must be 200 by 200, so the app resizes the
        // photo before uploading it.
        assertEquals("200x200", image.getWidth() + "x" + image.getHeight());
    }
}
