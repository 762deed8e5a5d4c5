/*
 * Drives the school picker from start to login. It waits for the school list to load and checks
 * that Next refuses to go on without a school. It then filters the auto-complete by typing and
 * taps the single suggestion in its drop-down. Once that school's branches arrive in the spinner,
 * it picks the second branch and checks the names and ids the login screen receives as extras.
 * Each step that depends on loaded data is followed by waitFor, because the adapters are set only
 * after the data comes back.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SchoolPickerTest extends AppTestBase {

    @Test
    public void pickedSchoolLoadsItsBranchesAndNextOpensTheLogin() {
        // nothing in the app starts the school picker
        SchoolAuth_Activity picker = Robolectric.buildActivity(SchoolAuth_Activity.class, new Intent()).setup().get();
        AutoCompleteTextView school = (AutoCompleteTextView) picker.findViewById(R.id.atv_school_name);
        waitFor("the schools", () -> school.getAdapter() != null);
        // Before any typing, the adapter holds both schools in the order the server returns them.
        assertEquals(List.of("Sunshine Pre-School", "Green Valley School"), ExamTest.texts(school.getAdapter(), 0));

        picker.findViewById(R.id.btn_next).performClick();
        assertEquals("Select school", toast());
        // A rejected Next only shows the toast and starts no screen.
        assertNull(shadowOf(picker).getNextStartedActivity());

        school.requestFocus();
        school.setText("Sun");
        // Filtering finishes later than setText returns, so the count is polled until the prefix
        // "Sun" leaves its single match.
        waitFor("the filtered schools", () -> school.getAdapter().getCount() == 1);
        school.showDropDown();
        // a tap on the only school the drop-down offers
        ListPopupWindow dropDown = ReflectionHelpers.getField(school, "mPopup");
        waitFor("the drop-down", () -> dropDown.getListView().getChildCount() == 1);
        // The item click, not the typed text, is what selects the school and starts loading its
        // branches.
        dropDown.performItemClick(0);
        Spinner branch = (Spinner) picker.findViewById(R.id.sp_branch_name);
        waitFor("the branches", () -> branch.getAdapter() != null);
        assertEquals(List.of("Main Campus", "East Wing"), ExamTest.texts(branch.getAdapter(), 0));
        // Position 1 is the second branch, whose name and id the login intent must then carry.
        branch.setSelection(1);

        picker.findViewById(R.id.btn_next).performClick();
        Intent login = follow(picker, ParentsAuth_Activity.class).getIntent();
        // Joining the four extras lets one assertion check them all; the key "SchooName" must be
        // spelled exactly as the screen writes it.
        assertEquals("Sunshine Pre-School 7 East Wing 3", login.getStringExtra("SchooName") + " "
                + login.getStringExtra("SchoolId") + " " + login.getStringExtra("BranchName") + " "
                + login.getStringExtra("BranchId"));
    }
}
