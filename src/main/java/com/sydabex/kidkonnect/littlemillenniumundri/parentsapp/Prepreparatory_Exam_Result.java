/*
 * Displays a finished test's result and lets the user switch between the score summary and a list
 * of correct answers. onCreate binds views through initialization, copies the counts, score and
 * times from intent extras into text views, and parses the "correctQuesAns" JSON array into two
 * parallel question and answer lists. The inner Adapter reads those lists directly to fill
 * lv_correctAns. When the time-left text is empty, both time rows stay hidden, and tv_clickTo acts
 * as a toggle that swaps the summary rows and the answer list.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prepreparatory_Exam_Result extends Activity {

    /**
     * Value fields are filled from intent extras; tv_clickTo serves as the toggle control and its
     * label names the view the next tap will show.
     */
    TextView tv_Attempt_val, tv_Correct_val, tv_Wrong_val, tv_Skipped_val,
            tv_Score_val, tv_TimeLeft_val, tv_clickTo, tv_scoreDetail,
            tv_timeTaken_val;

    /**
     * Summary rows that are hidden or shown together when the toggle is tapped.
     */
    LinearLayout ll_attempt, ll_correct, ll_wrong, ll_skipped,
            ll_score, ll_timeLeft, ll_timeTaken;

    /**
     * Raw JSON array text of objects holding "question" and "answer" keys.
     */
    String correctQuesAns;

    ListView lv_correctAns;

    // true while the correct answers list is shown instead of the score
    boolean showingAnswers = false;

    /**
     * Parallel lists: index i of each holds the question and the answer of the same entry.
     */
    ArrayList<String> arrQuestion, arrAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the header layout
        // is applied only afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_prepreparatory__exam__result);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);

        // Must precede the setText calls and the parsing, which use the views and lists it
        // creates.
        initialization();

        tv_Attempt_val.setText(getIntent().getStringExtra("attempt"));
        tv_Correct_val.setText(getIntent().getStringExtra("correct"));
        tv_Wrong_val.setText(getIntent().getStringExtra("wrong"));
        tv_Skipped_val.setText(getIntent().getStringExtra("skipped"));
        tv_Score_val.setText(getIntent().getStringExtra("score"));
        tv_timeTaken_val.setText(getIntent().getStringExtra("timetaken"));
        // A missing extra yields null, which TextView shows as empty text, so the equality check
        // against "" below also catches it.
        tv_TimeLeft_val.setText(getIntent().getStringExtra("timeleft"));
        correctQuesAns = getIntent().getStringExtra("correctQuesAns");

        // Invalid JSON or an entry without either key throws; the exception is caught and the
        // lists keep the entries parsed so far, which may be none.
        try {
            JSONArray jsonArray = new JSONArray(correctQuesAns);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Both are read before either is appended, so the lists always have the same
                // length and share indexes.
                String question = jsonObject.getString("question");
                arrAnswer.add(jsonObject.getString("answer"));
                arrQuestion.add(question);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Created after the lists are filled; nothing notifies it of later changes, so it shows
        // exactly what was parsed here.
        Adapter adapter = new Adapter();
        lv_correctAns.setAdapter(adapter);

        // Empty time-left text means no timing to show, so both time rows are hidden, for example
        // when the result comes without a "timeleft" extra.
        if (tv_TimeLeft_val.getText().toString().equals("")) {
            ll_timeLeft.setVisibility(View.GONE);
            ll_timeTaken.setVisibility(View.GONE);
        }

        tv_clickTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps panels and flips showingAnswers, so the label always names the view
                // the next tap will show.
                if (showingAnswers) {
                    ll_attempt.setVisibility(View.VISIBLE);
                    ll_correct.setVisibility(View.VISIBLE);
                    ll_wrong.setVisibility(View.VISIBLE);
                    ll_skipped.setVisibility(View.VISIBLE);
                    ll_score.setVisibility(View.VISIBLE);
                    tv_scoreDetail.setVisibility(View.VISIBLE);

                    // Reapplies the startup time-row rule, because the answers branch hides those
                    // rows unconditionally.
                    if (tv_TimeLeft_val.getText().toString().equals("")) {
                        ll_timeLeft.setVisibility(View.GONE);
                        ll_timeTaken.setVisibility(View.GONE);
                    } else {
                        ll_timeLeft.setVisibility(View.VISIBLE);
                        ll_timeTaken.setVisibility(View.VISIBLE);
                    }

                    lv_correctAns.setVisibility(View.GONE);

                    // Html.fromHtml lets the string resource carry markup such as styling in the
                    // label.
                    tv_clickTo.setText(Html.fromHtml(getResources().getString(R.string.click_to_see_correct_answers)));

                    showingAnswers = false;
                } else {
                    // Hides every summary row, the time rows included, whatever the time-left
                    // value is.
                    lv_correctAns.setVisibility(View.VISIBLE);

                    ll_attempt.setVisibility(View.GONE);
                    ll_correct.setVisibility(View.GONE);
                    ll_wrong.setVisibility(View.GONE);
                    ll_skipped.setVisibility(View.GONE);
                    ll_score.setVisibility(View.GONE);
                    ll_timeLeft.setVisibility(View.GONE);
                    tv_scoreDetail.setVisibility(View.GONE);
                    ll_timeTaken.setVisibility(View.GONE);

                    tv_clickTo.setText(Html.fromHtml(getResources().getString(R.string.click_to_see_score)));

                    showingAnswers = true;
                }
            }
        });
    }

    void initialization() {
        // Binds each view by id; a missing id would leave a null field and fail on first use in
        // onCreate.
        tv_Attempt_val = (TextView) findViewById(R.id.tv_Attempt_val);
        tv_Correct_val = (TextView) findViewById(R.id.tv_Correct_val);
        tv_Wrong_val = (TextView) findViewById(R.id.tv_Wrong_val);
        tv_Skipped_val = (TextView) findViewById(R.id.tv_Skipped_val);
        tv_Score_val = (TextView) findViewById(R.id.tv_Score_val);
        tv_TimeLeft_val = (TextView) findViewById(R.id.tv_TimeLeft_val);
        tv_clickTo = (TextView) findViewById(R.id.tv_clickTo);
        tv_scoreDetail = (TextView) findViewById(R.id.tv_scoreDetail);
        tv_timeTaken_val = (TextView) findViewById(R.id.tv_timeTaken_val);

        ll_attempt = (LinearLayout) findViewById(R.id.ll_attempt);
        ll_correct = (LinearLayout) findViewById(R.id.ll_correct);
        ll_wrong = (LinearLayout) findViewById(R.id.ll_wrong);
        ll_skipped = (LinearLayout) findViewById(R.id.ll_skipped);
        ll_score = (LinearLayout) findViewById(R.id.ll_score);
        ll_timeLeft = (LinearLayout) findViewById(R.id.ll_timeLeft);
        ll_timeTaken = (LinearLayout) findViewById(R.id.ll_timeTaken);

        lv_correctAns = (ListView) findViewById(R.id.lv_correctAns);

        // Starts both lists empty; the parsing loop in onCreate is their only writer.
        arrQuestion = new ArrayList<>();
        arrAnswer = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish so the slide animation applies to leaving this screen.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }


    /**
     * Inner, non-static class so it can read arrQuestion and arrAnswer and call the activity's
     * getSystemService.
     */
    private class Adapter extends BaseAdapter {

        LayoutInflater layoutInflater;
        Holder holder;

        public Adapter() {
            layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts questions; arrAnswer has the same length, so the get call on it in getView
            // stays in range.
            return arrQuestion.size();
        }

        @Override
        public Object getItem(int i) {
            return arrQuestion.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when none is recycled; recycled rows reuse their tagged
            // Holder instead of searching for the views again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_correct_answers,
                        parent, false);
                holder = new Holder();
                holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Numbering is 1-based and a question mark is appended: position 2 with question
            // "Capital of France" shows "Q3 Capital of France?".
            holder.tvQuestion.setText("Q" + (position + 1) + " " + arrQuestion.get(position) + "?");
            // Reads the answer at the same index as the question, relying on the parallel lists.
            holder.tvAnswer.setText("Answer: " + arrAnswer.get(position));
            return convertView;
        }

        private class Holder {
            TextView tvQuestion, tvAnswer;
        }
    }
}
