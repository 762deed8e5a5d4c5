/*
 * Tests the preparatory tests module: timed class tests, the student's own tests, and practice
 * sets chosen with spinners. menu() logs in and builds Prepreparatory_Activity directly, and its
 * buttons lead to the exam list. A list item opens Prepreparatory_Question_Activity, which shows
 * one question at a time inside linearLayout, answered by tapping a choice or typing. Submitting
 * leads to Prepreparatory_Exam_Result, whose counts and score are checked. The waits in list and
 * questions end either on loaded data or on the no-records toast, so the same helpers serve the
 * empty cases.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExamTest extends AppTestBase {

    /** The tests menu, which nothing in the app starts, after the login. */
    static Prepreparatory_Activity menu() {
        login();
        return Robolectric.buildActivity(Prepreparatory_Activity.class, new Intent()).setup().get();
    }

    /**
     * Opens the exam list behind one of the menu's buttons and waits until it has loaded or
     * reported no records.
     */
    static Prepreparatory_Exam_List_Activity list(Prepreparatory_Activity menu, int button) {
        menu.findViewById(button).performClick();
        Prepreparatory_Exam_List_Activity list = follow(menu, Prepreparatory_Exam_List_Activity.class);
        // Stops waiting on either outcome, because an empty result shows a toast and leaves the
        // list without an adapter.
        waitFor("the tests", () -> ((ListView) list.findViewById(R.id.lvTestList)).getAdapter() != null
                || "No records found".equals(toast()));
        return list;
    }

    /** The texts of an adapter's rows (of the view with the given id inside each row, or the row itself). */
    static List<String> texts(Adapter adapter, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            // An id of 0 reads the row view itself as the TextView, which is how the spinners'
            // plain rows are read.
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    static Prepreparatory_Question_Activity questions(Activity from) {
        Prepreparatory_Question_Activity questions = follow(from, Prepreparatory_Question_Activity.class);
        waitFor("the questions", () -> ((ViewGroup) questions.findViewById(R.id.linearLayout)).getChildCount() > 0
                || "No records found".equals(toast()));
        return questions;
    }

    /** Ticks the choice with the given text on the shown question. */
    static void choose(Activity questions, String option) {
        // Child 1 of linearLayout holds the shown question's answer views: here the choices, or an
        // EditText for a written answer.
        ViewGroup choices = (ViewGroup) ((LinearLayout) questions.findViewById(R.id.linearLayout)).getChildAt(1);
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Every choice whose text matches is clicked, and if none matches nothing happens.
            if (((TextView) choices.getChildAt(i)).getText().toString().equals(option)) {
                choices.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void classTestIsTakenAgainstTheClockAndScored() {
        // a choice whose text holds a comma
        Map<String, String> second = server.data.first("questions", row -> row.get("quesid").equals("2"));
        second.put("options", "Dog;Cat, Cow;Bat");
        second.put("answer", "Cat, Cow");
        Prepreparatory_Exam_List_Activity list = list(menu(), R.id.btn_b1);
        ListView tests = (ListView) list.findViewById(R.id.lvTestList);
        assertEquals(List.of("Unit Test 1", "Unit Test 2"), texts(tests.getAdapter(), R.id.tv_examName));
        // Row 0 is the first test, and its row view is passed with the click.
        tests.performItemClick(tests.getAdapter().getView(0, null, tests), 0, 0);
        Prepreparatory_Question_Activity questions = questions(list);
        assertEquals("Unit Test 1", text(questions, R.id.tv_header).getText().toString());
        // The countdown must read between 00:29:50 and 00:29:59, which shows it is running down
        // from half an hour.
        waitFor("the countdown", () -> text(questions, R.id.tv_timer).getText().toString().startsWith("00:29:5"));

        choose(questions, "B");
        questions.findViewById(R.id.btnNext).performClick();
        choose(questions, "Cat, Cow");
        questions.findViewById(R.id.btnNext).performClick();
        // The third question is a written one: its answer view is an EditText, focused before
        // typing as a user would do it.
        EditText answer = (EditText) ((LinearLayout) questions.findViewById(R.id.linearLayout)).getChildAt(1);
        answer.requestFocus();
        answer.setText("E");
        questions.findViewById(R.id.btnSubmit).performClick();

        Prepreparatory_Exam_Result result = follow(questions, Prepreparatory_Exam_Result.class);
        // Three questions are attempted: B and "Cat, Cow" are right, the written "E" is wrong (the
        // answer is A), and none is skipped. That gives 3 2 1 0 and a score of 2/3.
        assertEquals("3 2 1 0 2/3", text(result, R.id.tv_Attempt_val).getText() + " "
                + text(result, R.id.tv_Correct_val).getText() + " " + text(result, R.id.tv_Wrong_val).getText() + " "
                + text(result, R.id.tv_Skipped_val).getText() + " " + text(result, R.id.tv_Score_val).getText());
        assertTrue(text(result, R.id.tv_TimeLeft_val).getText().toString().startsWith("00:29:"));
        // Tapping the link shows the correct-answers list, with one "Answer:" line per question.
        result.findViewById(R.id.tv_clickTo).performClick();
        ListView answers = (ListView) result.findViewById(R.id.lv_correctAns);
        assertEquals(View.VISIBLE, answers.getVisibility());
        assertEquals(List.of("Answer: B", "Answer: Cat, Cow", "Answer: A"), texts(answers.getAdapter(), R.id.tvAnswer));
    }

    @Test
    public void myTestListsTheStudentsOwnTestsOrNoRecords() {
        Prepreparatory_Activity menu = menu();
        ListView tests = (ListView) list(menu, R.id.btn_b2).findViewById(R.id.lvTestList);
        assertEquals(List.of("Self Check A", "Self Check B"), texts(tests.getAdapter(), R.id.tv_examName));
        // Removing student 101's exams makes the same button's list come back empty.
        server.data.table("exams").removeIf(row -> row.get("studentid").equals("101"));
        // A fresh list screen is opened from the same menu; it shows the toast and never gets an
        // adapter.
        tests = (ListView) list(menu, R.id.btn_b2).findViewById(R.id.lvTestList);
        assertEquals("No records found", toast());
        assertNull(tests.getAdapter());
    }

    @Test
    public void practiceTestRunsTheChosenSet() {
        Prepreparatory_Activity menu = menu();
        menu.findViewById(R.id.btn_b3).performClick();
        Prepreparatory_Practice_Test practice = follow(menu, Prepreparatory_Practice_Test.class);
        Spinner subjects = (Spinner) practice.findViewById(R.id.sp_Subject);
        waitFor("the choices", () -> subjects.getAdapter() != null);
        List<List<String>> choices = new ArrayList<>();
        // Reads the four spinners in order: subject, complexity, question type and number of
        // questions.
        for (int id : new int[] {R.id.sp_Subject, R.id.sp_Complexity, R.id.sp_QuestionType, R.id.sp_totalQuestions}) {
            choices.add(texts(((Spinner) practice.findViewById(id)).getAdapter(), 0));
        }
        assertEquals(List.of(List.of("English", "Numbers"), List.of("Easy", "Hard"),
                List.of("Multiple Choice", "Written"), List.of("2", "5")), choices);
        // Submits with each spinner left on its first item.
        practice.findViewById(R.id.btnSubmit).performClick();

        Prepreparatory_Question_Activity questions = questions(practice);
        // A practice set runs without a timer, so the timer view is gone.
        assertEquals(View.GONE, questions.findViewById(R.id.tv_timer).getVisibility());
        choose(questions, "B");
        questions.findViewById(R.id.btnNext).performClick();
        choose(questions, "Cat");
        // On the second and last question Next is hidden, leaving only Submit.
        assertEquals(View.INVISIBLE, questions.findViewById(R.id.btnNext).getVisibility());
        questions.findViewById(R.id.btnSubmit).performClick();

        Prepreparatory_Exam_Result result = follow(questions, Prepreparatory_Exam_Result.class);
        // Both answers are right, and a practice result has no time-left row.
        assertEquals("2/2", text(result, R.id.tv_Score_val).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.ll_timeLeft).getVisibility());
    }
}
