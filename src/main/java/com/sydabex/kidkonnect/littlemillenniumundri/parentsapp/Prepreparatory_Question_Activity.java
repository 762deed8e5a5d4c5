/*
 * Runs a quiz screen in one of two modes chosen by the "via" extra. Class and own tests are
 * fetched by exam id and run against a countdown; practice tests are fetched by subject,
 * complexity, type and count, and have no countdown. Each mode loads its questions from a SOAP
 * service in a background task and parses the JSON reply into arr_pojo_QuestionLists. refreshView
 * then rebuilds the single visible question from that list and writes the user's choice or typed
 * text back into its item. Submitting, by button or when the countdown reaches zero, scores the
 * answers and passes the results to the result screen.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Prepreparatory_Question_Activity extends Activity {
    Button btnPrev, btnNext, btnSubmit;
    LinearLayout linearLayout;
    ScrollView scrollView;
    TextView tv_header, tv_timer;
    SharedPreferences sharedPref;
    /**
     * Index into arr_pojo_QuestionLists of the question on screen; Prev and Next move it by one,
     * and refreshView hides the button at each end so it stays in range.
     */
    int currentQuestionIndex = 0;
    /**
     * Created empty in initialization and appended to by one loader on a worker thread; it is read
     * on the UI thread only from onPostExecute onward, and each item also holds the user's current
     * answer.
     */
    ArrayList<Pojo_QuestionList> arr_pojo_QuestionLists;
    Timer timer;
    /**
     * Seconds left on the countdown, set from the first shown question's duration fields and
     * decremented on the Timer thread.
     */
    int totalSeconds;
    String examId = "", subjectId, questionTypeId, complexityId, questionCount;
    /**
     * True until the countdown has been started once; practice mode clears it in onCreate so
     * refreshView never starts a timer there.
     */
    boolean canStartTimer = true;
    /**
     * Counts timer ticks, so it stays 0 in practice mode and the result then shows 00:00:00 taken.
     */
    int timeTaken = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView, and its layout set with
        // setFeatureInt after it, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_question_);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
        // Binds views, the list and preferences first, because both branches below use tv_timer,
        // sharedPref or the list.
        initialization();
        // The mode comes from the "via" extra; a value other than these three loads nothing, so no
        // question is shown.
        if (getIntent().getStringExtra("via").equals("Class Test") ||
                getIntent().getStringExtra("via").equals("My Test")) {
            TextView tv_header = (TextView) findViewById(R.id.tv_header);
            tv_header.setText(getIntent().getStringExtra("examname"));
            // Stored in the field before the load starts, because the background task reads examId
            // from there.
            examId = getIntent().getStringExtra("examid");
            viaClassTestOrMyTest();
        } else if (getIntent().getStringExtra("via").equals("Practice Test")) {
            TextView tv_header = (TextView) findViewById(R.id.tv_header);
            tv_header.setText(getResources().getString(R.string.str_header));
            subjectId = getIntent().getStringExtra("subjectId");
            complexityId = getIntent().getStringExtra("complexityId");
            questionTypeId = getIntent().getStringExtra("questionTypeId");
            questionCount = getIntent().getStringExtra("questionCount");
            // Practice questions carry no duration fields, so the countdown is switched off and
            // its view hidden.
            canStartTimer = false;
            tv_timer.setVisibility(View.GONE);
            viaPracticeTest();
        }
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                // Disabled while the question is rebuilt; refreshView re-enables both Prev and
                // Next at its end.
                btnPrev.setEnabled(false);
                currentQuestionIndex--;
                refreshView(currentQuestionIndex);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                btnNext.setEnabled(false);
                currentQuestionIndex++;
                refreshView(currentQuestionIndex);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubmitMethod();
            }
        });
    }

    /**
     * Loads a class or own test by school id and exam id, then shows its first question, which
     * also starts the countdown.
     */
    private void viaClassTestOrMyTest() {
        // onPreExecute shows a non-cancelable progress dialog, doInBackground calls the service
        // and fills the shared list, and onPostExecute dismisses the dialog on the UI thread
        // before showing the first question or a toast.
        new AsyncTask<Void, Void, Void>() {

            ProgressDialog mProgressDialog_QuestionList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog_QuestionList = ProgressDialog.show(Prepreparatory_Question_Activity.this,
                        getString(R.string.str_loading),
                        getString(R.string.str_please_wait), true, false);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                SoapHelper_JSON soapHelper_json = new SoapHelper_JSON();
                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                // School id comes from preferences and falls back to "0" when none is stored.
                hashMap.put("schoolid", sharedPref.getString("SchoolId", "0"));
                hashMap.put("setexamid", examId);
                // Arguments are namespace, method name, service URL and SOAP action; the
                // LinkedHashMap keeps the parameters in the order they were put.
                String responseRequest = soapHelper_json.
                        getSoapRequest("http://tempuri.org/", "Mobile_StartSelectedclassTest",
                                "http://service.example/mobile/attendance.asmx",
                                "http://tempuri.org/Mobile_StartSelectedclassTest",
                                hashMap);
                // A JSONException stops the parse, but questions added before it stay in the list,
                // so a partial set can still be shown.
                try {
                    JSONObject jsonObject = new JSONObject(responseRequest);
                    JSONArray StartClassTests = jsonObject.getJSONArray("StartClassTests");
                    for (int index = 0; index < StartClassTests.length(); index++) {
                        JSONObject questionJson = StartClassTests.getJSONObject(index);
                        Pojo_QuestionList pojo_QuestionList = new Pojo_QuestionList();
                        pojo_QuestionList.setSrNo(questionJson.getString("SrNo"));
                        pojo_QuestionList.setAddqueId(questionJson.getString("quesId"));
                        pojo_QuestionList.setQtid(questionJson.getString("quesTypeId"));
                        pojo_QuestionList.setQuetypename(questionJson.getString("queTypeName"));
                        pojo_QuestionList.setQuestion(questionJson.getString("question"));
                        pojo_QuestionList.setAnswer(questionJson.getString("answer"));
                        pojo_QuestionList.setExamId(questionJson.getString("setQuesId"));
                        pojo_QuestionList.setMark(questionJson.getString("mark"));
                        pojo_QuestionList.setTestHour(questionJson.getString("testHour"));
                        pojo_QuestionList.setTestMin(questionJson.getString("testMin"));
                        // testDuration and testDurationMin are read by refreshView as the hours
                        // and minutes of the countdown.
                        pojo_QuestionList.setTestDuration(questionJson.getString("testDuration"));
                        pojo_QuestionList.setTestDurationMin(questionJson.getString("testDurationMin"));
                        pojo_QuestionList.setIsTeacherParent(questionJson.getString("IsTeacherParent"));
                        // An empty string means unanswered; submit counts such questions as
                        // skipped.
                        pojo_QuestionList.setOptionSelectedByUser("");
                        ArrayList<String> arrOptions = new ArrayList<>();
                        // Option texts are collected in reply order; a question with no options
                        // ends up with an empty option string.
                        JSONArray jsonArray = questionJson.getJSONArray("ClassTestOption");
                        for (int index_ = 0; index_ < jsonArray.length(); index_++) {
                            JSONObject jsonObject_ = jsonArray.getJSONObject(index_);
                            arrOptions.add(jsonObject_.getString("option"));
                        }
                        // joined with the unit separator, which no option text holds
                        pojo_QuestionList.setOption(TextUtils.join("\u001F", arrOptions));
                        arr_pojo_QuestionLists.add(pojo_QuestionList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                mProgressDialog_QuestionList.dismiss();
                // An empty list, including one left by a failed parse, gets only a toast, and the
                // screen stays blank.
                if (arr_pojo_QuestionLists.size() == 0) {
                    Toast.makeText(Prepreparatory_Question_Activity.this, "No records found",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The first refreshView call also starts the countdown, since canStartTimer is
                    // still true in this mode.
                    refreshView(0);
                }
            }
        }.execute();
    }

    /**
     * Loads a practice set by school, student, subject, complexity, type, count and year. The
     * reply lacks the duration fields, which is why onCreate clears canStartTimer before this
     * runs.
     */
    private void viaPracticeTest() {
        new AsyncTask<Void, Void, Void>() {

            ProgressDialog mProgressDialog_QuestionList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog_QuestionList = ProgressDialog.show(Prepreparatory_Question_Activity.this,
                        getString(R.string.str_loading),
                        getString(R.string.str_please_wait), true, false);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                SoapHelper_JSON soapHelper_json = new SoapHelper_JSON();
                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                hashMap.put("schoolid", sharedPref.getString("SchoolId", "0"));
                // Student id and year id also come from preferences with "0" as the fallback.
                hashMap.put("studentid", sharedPref.getString("StudentId", "0"));
                hashMap.put("subid", subjectId);
                hashMap.put("complexityid", complexityId);
                hashMap.put("Qtid", questionTypeId);
                hashMap.put("count", questionCount);
                hashMap.put("yearid", sharedPref.getString("YearId", "0"));
                String responseRequest = soapHelper_json.
                        getSoapRequest("http://tempuri.org/", "Mobile_ExtractQuesForPractice",
                                "http://service.example/mobile/attendance.asmx",
                                "http://tempuri.org/Mobile_ExtractQuesForPractice",
                                hashMap);
                try {
                    JSONObject jsonObject = new JSONObject(responseRequest);
                    JSONArray QuestionforParactice = jsonObject.getJSONArray("QuestionforParactice");
                    for (int index = 0; index < QuestionforParactice.length(); index++) {
                        JSONObject questionJson = QuestionforParactice.getJSONObject(index);
                        Pojo_QuestionList pojo_QuestionList = new Pojo_QuestionList();
                        pojo_QuestionList.setSrNo(questionJson.getString("SrNo"));
                        pojo_QuestionList.setAddqueId(questionJson.getString("quesId"));
                        pojo_QuestionList.setQtid(questionJson.getString("quesTypeId"));
                        pojo_QuestionList.setQuetypename(questionJson.getString("queTypeName"));
                        pojo_QuestionList.setQuestion(questionJson.getString("question"));
                        pojo_QuestionList.setAnswer(questionJson.getString("answer"));
                        pojo_QuestionList.setMark(questionJson.getString("mark"));
                        pojo_QuestionList.setOptionSelectedByUser("");
                        ArrayList<String> arrOptions = new ArrayList<>();
                        JSONArray jsonArray = questionJson.getJSONArray("ClassTestOption");
                        for (int index_ = 0; index_ < jsonArray.length(); index_++) {
                            JSONObject jsonObject_ = jsonArray.getJSONObject(index_);
                            arrOptions.add(jsonObject_.getString("option"));
                        }
                        // joined with the unit separator, which no option text holds
                        pojo_QuestionList.setOption(TextUtils.join("\u001F", arrOptions));
                        // Same item shape as the class test loader, minus the exam id and timing
                        // fields.
                        arr_pojo_QuestionLists.add(pojo_QuestionList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                mProgressDialog_QuestionList.dismiss();
                if (arr_pojo_QuestionLists.size() == 0) {
                    Toast.makeText(Prepreparatory_Question_Activity.this, "No records found",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the first question; no countdown starts because canStartTimer is
                    // already false.
                    refreshView(0);
                }
            }
        }.execute();
    }

    /**
     * Replaces the layout's content with the question at position, which callers keep between 0
     * and size minus 1. It also sets Prev and Next visibility, may start the countdown once, and
     * re-enables both buttons.
     */
    void refreshView(final int position) {
        linearLayout.removeAllViews();
        // The four checks run in order and later ones override earlier ones; for a single question
        // at position 0, the first two branches both fire and the last then hides both buttons.
        // For three questions at position 1, only the third branch applies and both are shown.
        if (position == 0) {
            btnPrev.setVisibility(View.INVISIBLE);
            btnNext.setVisibility(View.VISIBLE);
        }
        if (position == arr_pojo_QuestionLists.size() - 1) {
            btnPrev.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.INVISIBLE);
        }
        if (position != 0 && position != arr_pojo_QuestionLists.size() - 1) {
            btnPrev.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
        }
        if (position == 0 && position == arr_pojo_QuestionLists.size() - 1) {
            btnPrev.setVisibility(View.INVISIBLE);
            btnNext.setVisibility(View.INVISIBLE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // LayoutParams margins are in pixels, not density-independent units.
        params.leftMargin = 8;
        TextView tv_Question = new TextView(Prepreparatory_Question_Activity.this);
        tv_Question.setLayoutParams(params);
        tv_Question.setTextColor(getResources().getColor(R.color.Black));
        // The question is numbered from 1 and gets a question mark appended, so a stored "Capital
        // of France" shows as "Q.1 Capital of France?".
        tv_Question.setText("Q." + (position + 1) + " " +
                arr_pojo_QuestionLists.get(position).getQuestion() + "?");
        //radio button
        if (arr_pojo_QuestionLists.get(position).getQtid().equals("1")
                || arr_pojo_QuestionLists.get(position).getQtid().equals("3")) {
            // Question types 1 and 3 get a radio group and types 2 and 4 a text box; any other
            // type adds no view, so only the countdown handling below runs.
            final RadioGroup radioGroup = new RadioGroup(Prepreparatory_Question_Activity.this);
            // Splitting on the separator reverses the loaders' join; an empty option string splits
            // into one empty entry, so such a question shows one blank radio button.
            final String[] arrOptions = arr_pojo_QuestionLists.get(position).getOption().split("\u001F");
            for (int index = 0; index < arrOptions.length; index++) {
                final RadioButton radioButton = new RadioButton(Prepreparatory_Question_Activity.this);
                radioButton.setTag(index);
                // Each button's tag and id are its option index, 0 to n minus 1, within this
                // group.
                radioButton.setId(index);
                radioButton.setTextColor(getResources().getColor(R.color.Black));
                radioButton.setText(arrOptions[index]);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("radio button: " + radioButton.getTag());
                        // The option text, not its index, is stored as the answer, because submit
                        // compares it directly with the answer text.
                        arr_pojo_QuestionLists.get(position).setOptionSelectedByUser(
                                radioButton.getText().toString());
                    }
                });
                radioGroup.addView(radioButton);
            }
            // Restores an earlier choice by matching text once all buttons exist; an unanswered
            // question's empty value matches only an option whose text is empty.
            for (int i = 0; i < arrOptions.length; i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                if (rb.getText().toString().equals(arr_pojo_QuestionLists.get(position).getOptionSelectedByUser())) {
                    rb.setChecked(true);
                }
            }
            linearLayout.addView(tv_Question);
            linearLayout.addView(radioGroup);
        } else if (arr_pojo_QuestionLists.get(position).getQtid().equals("2")
                || arr_pojo_QuestionLists.get(position).getQtid().equals("4")) {
            //textbox
            LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            params_.leftMargin = 8;
            params_.topMargin = 10;
            final EditText editText = new EditText(Prepreparatory_Question_Activity.this);
            editText.setLayoutParams(params_);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setMinHeight(300);
            // Every text box gets the fixed id 1, and only one exists at a time because the layout
            // is cleared first.
            editText.setId(1);
            // Prefills whatever was typed before, so moving away and back keeps the answer.
            editText.setText(arr_pojo_QuestionLists.get(position).getOptionSelectedByUser());
            // Text is stored whenever focus changes either way, not while typing; submit clears
            // focus so the last edit is saved.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    arr_pojo_QuestionLists.get(position).setOptionSelectedByUser(
                            editText.getText().toString());
                }
            });
            linearLayout.addView(tv_Question);
            linearLayout.addView(editText);
        }
        // Runs only on the first call in test modes, at position 0, so the duration comes from the
        // first question.
        if (canStartTimer) {
            canStartTimer = false;
            // For testDuration "1" and testDurationMin "30", totalSeconds becomes 3600 + 1800 =
            // 5400.
            final int hour = Integer.parseInt(arr_pojo_QuestionLists.get(position).getTestDuration().toString());
            final int min = Integer.parseInt(arr_pojo_QuestionLists.get(position).getTestDurationMin().toString());
            totalSeconds = hour * 60 * 60 + min * 60;
            timer = new Timer();
            // The first tick runs at once and then every 1000 ms on the Timer's own thread, so
            // every view change is posted with runOnUiThread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    --totalSeconds;
                    ++timeTaken;
                    // hr, min and sec are captured as finals for the posted Runnable; 5399 seconds
                    // gives 1, 29 and 59.
                    final int hr = totalSeconds / 3600;
                    final int min = (totalSeconds % 3600) / 60;
                    final int sec = totalSeconds % 60;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String newHour;
                            // Single digits get a leading zero, so 1, 29 and 59 display as
                            // 01:29:59; hours above 99 simply show all their digits.
                            if (("" + hr).length() == 1) {
                                newHour = "0" + hr;
                            } else {
                                newHour = "" + hr;
                            }
                            String newMin;
                            if (("" + min).length() == 1) {
                                newMin = "0" + min;
                            } else {
                                newMin = "" + min;
                            }
                            String newSec;
                            if (("" + sec).length() == 1) {
                                newSec = "0" + sec;
                            } else {
                                newSec = "" + sec;
                            }
                            tv_timer.setText(newHour + ":" + newMin + ":" + newSec);
                        }
                    });
                    // Reaching zero cancels this task so no further ticks run, then shows a dialog
                    // on the UI thread.
                    if (totalSeconds == 0) {
                        cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Prepreparatory_Question_Activity.this);
                                alertDialog.setTitle("Alert!!!");
                                alertDialog.setMessage("Time out");
                                // Not cancelable, so OK is the way out; dismissing it by any route
                                // calls btnSubmitMethod and ends the test.
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        btnSubmitMethod();
                                    }
                                });
                                alertDialog.show();
                            }
                        });
                    }
                }
            }, 0, 1000);
        }
        // Turns Prev and Next back on after a press disabled them, once the new question is in
        // place.
        btnPrev.setEnabled(true);
        btnNext.setEnabled(true);
    }

    private void btnSubmitMethod() {
        // a written answer is stored when its box loses focus, which a tap on Submit does not do
        linearLayout.clearFocus();
        // Every question lands in exactly one bucket: answered right, answered wrong, or skipped.
        int attempt = 0, correct = 0, wrong = 0, skipped = 0;
        // Time left is whatever tv_timer shows at this moment, taken as text.
        String score, timetaken, timeleft = tv_timer.getText().toString();
        JSONArray jsonArray = new JSONArray();
        //attempt
        //correct
        //total score
        //time taken
        //time left
        for (int i = 0; i < arr_pojo_QuestionLists.size(); i++) {
            // A non-empty answer counts as attempted and is compared after lower-casing both sides
            // with Locale.US. There is no trimming, so "paris " does not match "Paris".
            if (!arr_pojo_QuestionLists.get(i).getOptionSelectedByUser().equals("")) {
                ++attempt;
                if (arr_pojo_QuestionLists.get(i).getOptionSelectedByUser().toLowerCase(Locale.US).equals(
                        arr_pojo_QuestionLists.get(i).getAnswer().toLowerCase(Locale.US))) {
                    ++correct;
                } else {
                    ++wrong;
                }
            } else {
                ++skipped;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // Each entry pairs a question with its correct answer; the user's own answer is
                // not included.
                jsonObject.put("question", arr_pojo_QuestionLists.get(i).getQuestion());
                jsonObject.put("answer", arr_pojo_QuestionLists.get(i).getAnswer());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With 3 correct out of 5 questions the score string is "3/5"; skipped questions still
        // count in the total.
        score = correct + "/" + arr_pojo_QuestionLists.size();
        String newMinTaken, newHourTaken, newSecTaken;
        // timeTaken is formatted like the countdown: 3725 seconds gives 3725/3600 = 1,
        // (3725%3600)/60 = 2 and 3725%60 = 5, so "01:02:05".
        if (("" + timeTaken / 3600).length() == 1) {
            newHourTaken = "0" + timeTaken / 3600;
        } else {
            newHourTaken = "" + timeTaken / 3600;
        }
        if (("" + ((timeTaken % 3600) / 60)).length() == 1) {
            newMinTaken = "0" + ((timeTaken % 3600) / 60);
        } else {
            newMinTaken = "" + ((timeTaken % 3600) / 60);
        }
        if (("" + (timeTaken % 60)).length() == 1) {
            newSecTaken = "0" + (timeTaken % 60);
        } else {
            newSecTaken = "" + (timeTaken % 60);
        }
        timetaken = newHourTaken + ":" + newMinTaken + ":" + newSecTaken;
        // All counts are passed as strings, together with the score, both times and the
        // question-answer JSON.
        startActivity(new Intent(Prepreparatory_Question_Activity.this,
                Prepreparatory_Exam_Result.class).
                putExtra("attempt", attempt + "").
                putExtra("correct", correct + "").
                putExtra("wrong", wrong + "").
                putExtra("skipped", skipped + "").
                putExtra("score", score).
                putExtra("timeleft", timeleft).
                putExtra("correctQuesAns", jsonArray.toString()).
                putExtra("timetaken", timetaken));
        // Finishing removes the quiz from the back stack, and onDestroy then cancels the timer.
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Hides the soft keyboard for the focused view; when nothing has focus the lookup fails, and
     * the exception is caught and printed.
     */
    void closeKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer is null in practice mode and before the first question is shown; cancelling stops
        // ticks from touching views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initialization() {
        btnPrev = (Button) findViewById(R.id.btnPrev);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        // The list is created once here; both loaders only append to it.
        arr_pojo_QuestionLists = new ArrayList<Pojo_QuestionList>();
        // Preferences come from the private file named by the PREF string resource, which holds
        // the SchoolId, StudentId and YearId used by the loaders.
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
    }
}
