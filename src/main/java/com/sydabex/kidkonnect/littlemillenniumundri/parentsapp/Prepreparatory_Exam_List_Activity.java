/*
 * Fetches a student's class test list from a SOAP service, shows each test's exam type in a list,
 * and opens the question screen for the tapped test. onCreate reads the "via" extra, calls
 * initialization, then starts an AsyncTask. The task shows a blocking progress dialog, builds
 * request parameters from shared preferences, sends the request on a background thread and parses
 * each returned entry into a Pojo_TestList in the shared pojo_TestLists. onPostExecute dismisses
 * the dialog and either shows a "No records found" toast or binds ExamListAdapter to the same
 * list. The click listener reads that list by row position and passes the test's ids and "via" on
 * to Prepreparatory_Question_Activity.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prepreparatory_Exam_List_Activity extends Activity {

    ListView lvTestList;
    SharedPreferences sharedPref;
    ArrayList<Pojo_TestList> pojo_TestLists;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepreparatory__test__list_);

        // Decides which tests are requested and is forwarded unchanged to the question screen; it
        // is final so the anonymous task and listener can capture it.
        final String via = getIntent().getStringExtra("via");

        // Must run before the task starts and the listener is set, because both use sharedPref,
        // lvTestList and pojo_TestLists, which stay null until it runs.
        initialization();

        new AsyncTask<Void, Void, Void>() {

            ProgressDialog mProgressDialog_TestList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last two arguments make the dialog indeterminate and not cancelable, so the
                // screen stays blocked until onPostExecute dismisses it.
                mProgressDialog_TestList = ProgressDialog.show(
                        Prepreparatory_Exam_List_Activity.this,
                        getString(R.string.str_loading),
                        getString(R.string.str_please_wait), true, false);
                // Each preference falls back to "0" when absent; these ids are written to
                // CommunicationManager's static fields on the UI thread, before the background
                // request starts.
                CommunicationManager.m_schoolId = sharedPref.getString("SchoolId", "0");
                CommunicationManager.m_branchId = sharedPref.getString("BranchId", "0");
            }

            @Override
            protected Void doInBackground(Void... params) {

                SoapHelper_JSON helper = new SoapHelper_JSON();

                // LinkedHashMap keeps insertion order, so iterating the map yields the parameters
                // in the order they are put.
                LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
                parameters.put("schoolid", sharedPref.getString("SchoolId", "0"));
                parameters.put("branchid", sharedPref.getString("BranchId", "0"));
                parameters.put("yearid", sharedPref.getString("YearId", "0"));
                // "1" requests class tests set by the teacher, "0" the student's own tests
                if (via.equals("Class Test")) {
                    parameters.put("isTeachaerParent", "1");
                } else if (via.equals("My Test")) {
                    parameters.put("isTeachaerParent", "0");
                }
                // When "via" matches neither label, no isTeachaerParent entry is added and
                // studentid follows yearid directly.
                parameters.put("studentid", sharedPref.getString("StudentId", "0"));

                // A blocking network call, which is why it sits in doInBackground; the returned
                // text is parsed as a JSON object below.
                String response = helper.getSoapRequest("http://tempuri.org/",
                        "Mobile_GetClassTestDetails",
                        "http://service.example/mobile/attendance.asmx",
                        "http://tempuri.org/Mobile_GetClassTestDetails",
                        parameters);

                // A JSONException, for example a missing ClassExamDetails key or a row lacking any
                // of the ten fields, ends parsing; rows added before it stay in the list and the
                // rest are dropped.
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray ClassExamDetails = jsonObject.getJSONArray("ClassExamDetails");
                    for (int i = 0; i < ClassExamDetails.length(); i++) {

                        JSONObject jsonObject1 = ClassExamDetails.getJSONObject(i);
                        Pojo_TestList pojo = new Pojo_TestList();

                        pojo.setClassid(jsonObject1.getString("classid"));
                        pojo.setIsTeacherPaper(jsonObject1.getString("IsTeacherPaper"));
                        pojo.setExamType(jsonObject1.getString("examType"));
                        pojo.setExamid(jsonObject1.getString("examid"));
                        pojo.setClassname(jsonObject1.getString("classname"));
                        pojo.setSetexamid(jsonObject1.getString("setexamid"));
                        pojo.setDate(jsonObject1.getString("date"));
                        pojo.setTime(jsonObject1.getString("time"));
                        pojo.setSubid(jsonObject1.getString("subid"));
                        pojo.setSubjectname(jsonObject1.getString("subjectname"));

                        // Fills the activity's shared list, which both onPostExecute and the click
                        // listener read later.
                        pojo_TestLists.add(pojo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mProgressDialog_TestList.dismiss();

                // Zero entries covers both an empty ClassExamDetails array and a parse failure
                // before the first row.
                if (pojo_TestLists.size() == 0) {
                    Toast.makeText(Prepreparatory_Exam_List_Activity.this,
                            "No records found",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The adapter keeps a reference to pojo_TestLists itself, so row positions
                    // match the indexes the click listener uses.
                    ExamListAdapter examListAdapter = new ExamListAdapter(Prepreparatory_Exam_List_Activity.this, pojo_TestLists);
                    lvTestList.setAdapter(examListAdapter);
                }
            }
        }.execute();

        // Until the adapter is set the list has no rows, so no click can arrive before the data
        // has loaded.
        lvTestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the setexamid field (read directly) as "examid" and the exam type as
                // "examname".
                startActivity(new Intent(Prepreparatory_Exam_List_Activity.this
                        , Prepreparatory_Question_Activity.class)
                        .putExtra("examid", pojo_TestLists.get(i).setexamid)
                        .putExtra("examname", pojo_TestLists.get(i).getExamType())
                        .putExtra("via", via));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    void initialization() {
        // The preference file name comes from a string resource; this file must hold the SchoolId,
        // BranchId, YearId and StudentId keys read by the task.
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
        lvTestList = (ListView) findViewById(R.id.lvTestList);
        pojo_TestLists = new ArrayList<>();
    }

    /**
     * Shows one row per test, displaying only its exam type.
     */
    class ExamListAdapter extends BaseAdapter {

        /**
         * Shared across getView calls; every call reassigns it before use, so it only ever refers
         * to the row being bound.
         */
        Holder holder;
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<Pojo_TestList> arrPojoTestList;

        public ExamListAdapter(Context context, ArrayList<Pojo_TestList> pojo_TestLists) {
            this.context = context;
            this.arrPojoTestList = pojo_TestLists;
            this.layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrPojoTestList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrPojoTestList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A null view means no recycled row: inflate one and cache its TextView in a Holder
            // tag; otherwise reuse the cached Holder and skip the lookup.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.row_exam_list, viewGroup, false);
                holder = new Holder();
                holder.tv_examName = (TextView) view.findViewById(R.id.tv_examName);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.tv_examName.setText(arrPojoTestList.get(i).getExamType());
            return view;
        }

        private class Holder{
            TextView tv_examName;
        }
    }
}
