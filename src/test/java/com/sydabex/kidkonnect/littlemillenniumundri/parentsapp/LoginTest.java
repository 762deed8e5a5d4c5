/*
 * Exercises login: a stored account reaching the home screen with the student's ids saved in
 * preferences; refusals for an empty field, a wrong password and a deactivated account; and a
 * returning user whose saved year data is refreshed. Each case fills the login fields, taps enter
 * and then reads the toast or the next started activity.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void storedUserReachesHomeScreenWithStudentIdsSaved() {
        GridViewActivity1 home = login();
        // firstTime becomes false after a successful login. The returning-user test shows that
        // this value sends the login screen straight on to home.
        assertFalse(prefs().getBoolean("firstTime", true));
        assertEquals("101", prefs().getString("StudentId", ""));
        assertEquals("2026", prefs().getString("YearId", ""));
        assertEquals("11", prefs().getString("ClassId", ""));
        assertEquals("21", prefs().getString("DivisionId", ""));
        assertEquals("7", prefs().getString("SchoolId", ""));
        assertEquals("2", prefs().getString("BranchId", ""));
        // the user name and password went over HTTPS
        assertTrue(server.secureMethods.contains("GetParentLogin"));
    }

    @Test
    public void emptyFieldIsRefused() {
        // Only the user name is filled, so the password is empty. No screen is started, so
        // peekNextStartedActivity stays null.
        ParentsAuth_Activity login = startToLogin();
        text(login, R.id.et_user_name).setText(USER);
        login.findViewById(R.id.btn_enter).performClick();
        assertEquals("Username and Password are mandatory", toast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void wrongPasswordIsRefusedAndClearsTheFields() {
        ParentsAuth_Activity login = startToLogin();
        text(login, R.id.et_user_name).setText(USER);
        text(login, R.id.et_user_password).setText("wrong");
        login.findViewById(R.id.btn_enter).performClick();
        // The reply arrives asynchronously, so the test waits for the toast. After it, the form
        // has cleared both fields.
        waitFor("the login reply", () -> "Invalid Username or Password".equals(toast()));
        assertEquals("", text(login, R.id.et_user_name).getText().toString());
        assertEquals("", text(login, R.id.et_user_password).getText().toString());
    }

    @Test
    public void inactiveAccountIsTold() {
        ParentsAuth_Activity login = startToLogin();
        text(login, R.id.et_user_name).setText("old.parent");
        text(login, R.id.et_user_password).setText("old123");
        login.findViewById(R.id.btn_enter).performClick();
        waitFor("the login reply", () -> "Account Deactivated.Please Contact Administrator".equals(toast()));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void returningUserReloadsYearDataAndOpensHome() {
        // Stores a returning user with firstTime false and an old YearId, but with no ClassId or
        // DivisionId.
        prefs().edit().putBoolean("firstTime", false).putString("SchoolId", "7").putString("BranchId", "2")
                .putString("StudentId", "102").putString("YearId", "2019").commit();
        ParentsAuth_Activity login = startToLogin();
        // Without any typing, the login screen goes on to home. On the way it replaces the year
        // and fills in class and division for student 102 from the server.
        follow(login, GridViewActivity1.class);
        assertEquals("2026", prefs().getString("YearId", ""));
        assertEquals("12", prefs().getString("ClassId", ""));
        assertEquals("22", prefs().getString("DivisionId", ""));
    }
}
