/*
 * Lets a parent choose a subject, complexity, question type and question count for a practice
 * test, then opens the question screen with those choices. onCreate binds the views and empty
 * lists, then a background task sends the stored school, branch, year and student ids to a SOAP
 * operation. It parses the JSON reply into parallel id and name lists. On the UI thread those
 * lists back four spinners, each selection listener maps the chosen position back to its id, and
 * the submit button forwards the current choices as Intent extras.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prepreparatory_Practice_Test extends Activity {
    Spinner sp_Subject, sp_Complexity, sp_QuestionType, sp_totalQuestions;
    Button btnSubmit;

    SharedPreferences sharedPref;
    /**
     * The lists run in parallel pairs: entry k of arrSubjectName is shown in the spinner, and
     * entry k of arrSubjectId is the id sent for it. The complexity and question-type pairs work
     * the same way. arrCount holds values that are both shown and sent.
     */
    ArrayList<String> arrSubjectId, arrSubjectName, arrClassId, arrComplexityId, arrComplexityName, arrQuesTypeId, arrQuesTypeName, arrCount;

    /**
     * These defaults are what submit sends until a spinner reports a selection. Once an adapter
     * with items is attached, the spinner normally reports position 0, which replaces the default.
     */
    String selectedSubjectId = "0", selectedComplexityId = "0", selectedQuestionTypeId = "0", selectedQuestionsCount = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepreparatory__practice__test);
        // Must run before the task starts, because doInBackground reads sharedPref and appends to
        // these lists.
        initialization();

        new AsyncTask<Void, Void, Void>() {
            ProgressDialog mProgressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable, so the user cannot interact with the screen until
                // onPostExecute dismisses it.
                mProgressDialog = ProgressDialog.show(Prepreparatory_Practice_Test.this, getString(R.string.str_loading)
                        , getString(R.string.str_please_wait), true, false);

            }

            @Override
            protected Void doInBackground(Void... params) {
                SoapHelper_JSON helper = new SoapHelper_JSON();

                // A LinkedHashMap keeps insertion order, so the parameters reach the SOAP helper
                // in the order they are put here. Any id missing from preferences is sent as "0".
                LinkedHashMap<String, String> params_request = new LinkedHashMap<>();
                params_request.put("schoolid", sharedPref.getString("SchoolId", "0"));
                params_request.put("branchid", sharedPref.getString("BranchId", "0"));
                params_request.put("yearid", sharedPref.getString("YearId", "0"));
                params_request.put("studentid", sharedPref.getString("StudentId", "0"));

                // Arguments are the namespace, operation name, service endpoint and SOAPAction;
                // the reply is expected to be a JSON string.
                String result = helper.getSoapRequest("http://tempuri.org/", "Mobile_GetPracticeTestDetail",
                        "http://soap-api.example/mobile/attendance.asmx",
                        "http://tempuri.org/Mobile_GetPracticeTestDetail", params_request);

                try {
                    // If the reply is not valid JSON or lacks a key, the JSONException skips the
                    // rest of parsing. Lists filled before the failure keep their entries, and the
                    // spinners show whatever was collected.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("PracticeTestDetail");

                    // Every entry of PracticeTestDetail appends to the same lists, so two entries
                    // with three subjects each give six subjects in one spinner.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);

                        JSONArray array = jsonObject.getJSONArray("PracticeTestForSubject");

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);

                            // Id, name and class id are added in the same iteration so that their
                            // indexes stay aligned for the selection listeners.
                            arrSubjectId.add(obj.getString("subjectid"));
                            arrSubjectName.add(obj.getString("subjectname"));
                            arrClassId.add(obj.getString("classid"));
                        }
                        array = jsonObject.getJSONArray("PracticeComplexity");

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);

                            arrComplexityId.add(obj.getString("complexityid"));
                            arrComplexityName.add(obj.getString("complexityname"));
                        }
                        array = jsonObject.getJSONArray("PracticeQuestionType");

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);

                            arrQuesTypeId.add(obj.getString("Questypeid"));
                            arrQuesTypeName.add(obj.getString("questypename"));
                        }
                        array = jsonObject.getJSONArray("PracticeQuesNo");

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);

                            // The counts are kept as strings and passed on unchanged as the
                            // questionCount extra.
                            arrCount.add(obj.getString("count"));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the UI thread, so adapters are attached here rather than
                // in doInBackground, which may not touch views. Passing the list itself means the
                // adapter displays exactly what parsing collected.
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(Prepreparatory_Practice_Test.this, android.R.layout.simple_spinner_item, arrSubjectName);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_Subject.setAdapter(spinnerAdapter);

                ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<>(Prepreparatory_Practice_Test.this, android.R.layout.simple_spinner_item, arrComplexityName);
                spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_Complexity.setAdapter(spinnerAdapter1);

                ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<>(Prepreparatory_Practice_Test.this, android.R.layout.simple_spinner_item, arrQuesTypeName);
                spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_QuestionType.setAdapter(spinnerAdapter2);

                ArrayAdapter<String> spinnerAdapter3 = new ArrayAdapter<>(Prepreparatory_Practice_Test.this, android.R.layout.simple_spinner_item, arrCount);
                spinnerAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_totalQuestions.setAdapter(spinnerAdapter3);

                // Dismissed only after all four adapters are set, so the spinners are populated
                // before the screen becomes usable.
                mProgressDialog.dismiss();
            }
        }.execute();

        sp_Subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrSubjectId directly; this relies on the adapter list and
                // the id list having been filled in lockstep. For example, picking the second
                // subject gives position 1 and sends arrSubjectId.get(1).
                selectedSubjectId = arrSubjectId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_Complexity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedComplexityId = arrComplexityId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_QuestionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestionTypeId = arrQuesTypeId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_totalQuestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other spinners, the displayed value and the stored value come from
                // the same list, so no separate id lookup is needed.
                selectedQuestionsCount = arrCount.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen receives the four current selections as string extras. The "via"
                // extra tells it this request comes from the practice-test flow.
                startActivity(new Intent(Prepreparatory_Practice_Test.this, Prepreparatory_Question_Activity.class)
                        .putExtra("subjectId", selectedSubjectId)
                        .putExtra("complexityId", selectedComplexityId)
                        .putExtra("questionTypeId", selectedQuestionTypeId)
                        .putExtra("questionCount", selectedQuestionsCount)
                        .putExtra("via", "Practice Test"));

                // This call comes after startActivity so that the custom slide animations replace
                // the default transition for the activity just launched.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    private void initialization() {
        sp_Subject = findViewById(R.id.sp_Subject);
        sp_Complexity = findViewById(R.id.sp_Complexity);
        sp_QuestionType = findViewById(R.id.sp_QuestionType);
        sp_totalQuestions = findViewById(R.id.sp_totalQuestions);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The preferences file name comes from a string resource, so the ids read in
        // doInBackground come from whichever file that resource names.
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);

        // Creating the lists here, before the task runs, means every list is non-null, and an
        // empty reply yields empty spinners rather than a crash in onPostExecute.
        arrSubjectId = new ArrayList<>();
        arrSubjectName = new ArrayList<>();
        arrClassId = new ArrayList<>();
        arrComplexityId = new ArrayList<>();
        arrComplexityName = new ArrayList<>();
        arrQuesTypeId = new ArrayList<>();
        arrQuesTypeName = new ArrayList<>();
        arrCount = new ArrayList<>();
    }
}
