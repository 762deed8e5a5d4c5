package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: starts the web service stand-in, launches the app through its
 * launcher intent, follows the splash screen to the login screen and prints what that shows.
 * Its name keeps it out of the test suite.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        ParentsAuth_Activity login = startToLogin();
        System.out.println("Screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    /**
     * Prints visible text depth-first, and a hidden view hides its whole subtree. EditText is
     * tested before TextView because it is a subclass. A TextView with empty text prints nothing
     * and, not being a ViewGroup, is not descended into.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
