/*
 * Shows a paged timeline of a student's diary entries fetched from a SOAP web service, grouped
 * under report-date headers. onCreateView inflates the layout and runs init, which creates the
 * list and reads ids from shared preferences. It then requests page 1 and sets a scroll listener
 * that asks for the next page when the last row is fully on screen and more pages remain. Each
 * getData task makes the SOAP call in the background, then on the UI thread parses the reply into
 * the static MainEvalList, rebuilds the adapter and loads the student's photo cropped to a circle.
 * Tapping an activity row opens a detail screen, and each row's like and download icons send their
 * own requests.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SchoolDiaryFragment extends Fragment {
    /**
     * Holds date header rows and activity rows, and its scroll listener drives paging.
     */
    private ListView mActivity_list;
    /**
     * Preferences file named by R.string.PREF, which supplies the ids sent with every request.
     */
    private SharedPreferences m_sharedPref;
    /**
     * Read from "ClassDivision" with default "0" and shown in the school name text view.
     */
    private String classDivision;
    static ActivityAdapter activityAdapter;
    ProgressDialog m_progressDialog;
    /**
     * Static list shared by the fragment, its async tasks and the adapter. Each report date adds a
     * header row with IsOnlyDate "true", followed by that date's activity rows with "false". init
     * replaces it, and parsing page 1 clears it.
     */
    static ArrayList<ActivityCenterInfo> MainEvalList;
    TextView txt_StudentName, txt_SchoolName;
    AQuery aque;
    ImageView img;
    /**
     * Counts getData calls for logging only; being static, it keeps counting across fragment
     * instances.
     */
    static int count = 0;
    /**
     * 1-based page number sent as "pagenumber"; it is raised before each next-page request.
     */
    private int CurrentPage = 1;
    /**
     * totalPagesCount is set from the first row's total_pagecount after a non-empty load and stays
     * 0 until then, so onScroll cannot page before page 1 arrives. PrevListSize is the list size
     * just before a request, used to keep the scroll position.
     */
    private int totalPagesCount, PrevListSize = 0;
    /**
     * Progress footer shown at the list's end while a next page loads.
     */
    View footerView;
    /**
     * Set true when a next-page request starts and false once a non-empty result is shown; load()
     * returns false while it is true, which blocks duplicate requests.
     */
    boolean loading = false;
    /**
     * Made visible when the list is still empty after a load.
     */
    TextView tvNoRecords;

    /**
     * init must run first, because the views it finds and the list it creates are read by
     * getData's onPreExecute and by both listeners.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View converView = inflater.inflate(R.layout.activity_activity_center,
                container, false);
        init(converView);
        txt_SchoolName.setText(classDivision);
        // Inflated with no parent so the same footer view can be added to and removed from the
        // list on each page.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null, false);
        // CurrentPage is 1 here, so the parser clears the list before filling it.
        getData(CurrentPage, converView);
        mActivity_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("in scroll", "kk");
                Log.e("current page", "" + CurrentPage);
                if (CurrentPage < totalPagesCount) {
                    if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                        Log.e("in if", "" + MainEvalList.size());
                        // Set before the request starts, so later onScroll calls in the same fling
                        // get false from load().
                        loading = true;
                        mActivity_list.addFooterView(footerView, null, false);
                        // Pre-increment makes the page sent equal CurrentPage, which the parser
                        // and onPostExecute use to choose between replacing and appending.
                        getData(++CurrentPage, null);

                    }
                }
            }
        });
        mActivity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> Parent, View arg1, int position, long id) {
                if (MainEvalList.get(position).getIsOnlyDate().equals("false")) {
                    Intent intent = new Intent(getActivity(), ActivityCenterDetailActivity.class);
                    intent.putExtra("ActivityId", MainEvalList.get(position).getActivityId());
                    intent.putExtra("ActivityName", MainEvalList.get(position).getActivityName());
                    intent.putExtra("Date", MainEvalList.get(position).getDate());
                    intent.putExtra("Desc", MainEvalList.get(position).getActivityText());
                    intent.putExtra("Rating", MainEvalList.get(position).getRating_Count());
                    intent.putExtra("Islike", MainEvalList.get(position).getIsLike());
                    intent.putExtra("Attachment", MainEvalList.get(position).getAttachment());
                    intent.putExtra("File", MainEvalList.get(position).getFile_text_type());
                    intent.putExtra("time", MainEvalList.get(position).getTime());
                    intent.putExtra("wakeuptime", MainEvalList.get(position).getWakeupTime());
                    intent.putExtra("Food_Percentage", MainEvalList.get(position).getFood_Percentage());
                    startActivity(intent);
                }
            }
        });
        return converView;
    }

    /**
     * A new MainEvalList is created each time the view is built, so a recreated view starts empty
     * and shows only freshly loaded rows.
     */
    private void init(View converView) {
        MainEvalList = new ArrayList<>();
        activityAdapter = null;
        mActivity_list = (ListView) converView.findViewById(R.id.lv_activity);
        m_sharedPref = getActivity().getSharedPreferences(
                getResources().getString(R.string.PREF), Activity.MODE_PRIVATE);
        classDivision = this.m_sharedPref.getString(
                "ClassDivision", "0");
        txt_StudentName = (TextView) converView.findViewById(R.id.txt_studentName);
        txt_SchoolName = (TextView) converView.findViewById(R.id.txt_schoolName);
        aque = new AQuery(getActivity());
        img = (ImageView) converView.findViewById(R.id.pic);
        tvNoRecords = (TextView) converView.findViewById(R.id.tvNoRecords);
    }

    protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the last adapter item is among the visible ones and the bottom of the
        // last visible child is within the list's height. For example, firstVisibleItem 12,
        // visibleItemCount 8 and totalItemCount 20 pass the first test, since 12 + 8 = 20.
        // getChildAt counts visible children only, so visibleItemCount - 1 is the last one on
        // screen.
        boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount &&
                mActivity_list.getChildAt(visibleItemCount - 1) != null && mActivity_list.getChildAt(visibleItemCount - 1).getBottom() <= mActivity_list.getHeight();
        Log.e("list count" + mActivity_list.getCount(), "list size" + MainEvalList.size());
        Log.e("loading", !loading + "");
        return loadMore && !loading;
    }

    /**
     * Runs one page request as an AsyncTask. onPreExecute records the list size and shows a
     * dialog, doInBackground fetches the reply, and onPostExecute parses it and refreshes the
     * views.
     */
    private void getData(final int page, final View converView) {
        count++;
        Log.i("Counter...", String.valueOf(count));

        new AsyncTask<Void, Void, Void>() {
            private String m_parentid;
            private String m_schoolId;
            private String m_yearId;
            ProgressDialog m_progressDialog;
            private String m_branchId;
            private String reply = "";

            @Override
            protected void onPreExecute() {
                // Saved before any rows are added, so a later page can scroll back to the first
                // row it appended.
                PrevListSize = MainEvalList.size();
                super.onPreExecute();
                // An indeterminate dialog that cannot be cancelled, held in the task's own field
                // and dismissed in onPostExecute.
                m_progressDialog = ProgressDialog.show(
                        getActivity(),
                        getString(R.string.str_loading),
                        getString(R.string.str_please_wait),
                        true, false);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // StudentId is sent under the "parentid" key. Missing preferences fall back to
                // "0".
                m_parentid = m_sharedPref.getString("StudentId", "0");
                m_schoolId = m_sharedPref.getString("SchoolId", "0");
                m_yearId = m_sharedPref.getString("YearId", "0");
                m_branchId = m_sharedPref.getString("BranchId", "0");
                SoapHelper_JSON helper = new SoapHelper_JSON();
                // A LinkedHashMap keeps the parameters in the order they are put.
                LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
                parameters.put("schoolid", m_schoolId);
                parameters.put("parentid", m_parentid);
                parameters.put("yearid", m_yearId);
                parameters.put("pagenumber", String.valueOf(page));
                try {
                    // Parsed in onPostExecute, so the shown list is only changed on the UI thread.
                    reply = helper.getSoapRequest("http://tempuri.org/",
                            "Mobile_getTimelinedatebyParentId ",
                            "http://webservice.school.example/mobile/attendance.asmx",
                            "http://tempuri.org/Mobile_getTimelinedatebyParentId",
                            parameters);
                } catch (Exception e) {
                    // If the call throws, reply stays "" and the parser's JSONException is caught.
                    // The list then keeps its current rows.
                    e.printStackTrace();
                }
                // A DataSynchronizer is constructed with the activity only when ImageAdapter.EVALA
                // is neither empty nor "0".
                if (!ImageAdapter.EVALA.equals("") && !ImageAdapter.EVALA.equals("0"))
                    new DataSynchronizer(SchoolDiaryFragment.this.getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Parsing happens first, so every check below sees the list with the new page.
                parsing_mobileEventDetail(reply);
                // Exceptions from dismiss are caught and printed so the rest of the update still
                // runs.
                if (m_progressDialog.isShowing())
                    try {
                        m_progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Hides the school diary badge on GridViewActivity1 when EVALA is "0" or empty.
                if (ImageAdapter.EVALA.equals("0") || ImageAdapter.EVALA.equals(""))
                    GridViewActivity1.badgeSchoolDiary.hide();
                Log.e("MainEvalList", MainEvalList.size() + "");
                // Index 0 is always a date header row, because the parser adds each date's header
                // before its activities. That header carries the student name, picture and total
                // page count.
                if (MainEvalList.size() > 0) {
                    tvNoRecords.setVisibility(View.GONE);
                    txt_StudentName.setText(MainEvalList.get(0).getStudentName());
                    Log.e("student Pic", MainEvalList.get(0).getStudentPic());
                    aque = new AQuery(getActivity());
                    // Backslashes in the picture path are replaced by the platform file separator
                    // before the image is requested.
                    aque.ajax(MainEvalList.get(0).getStudentPic().replace("\\", File.separator), Bitmap.class, new AjaxCallback<Bitmap>() {

                        @Override
                        public void callback(String url, Bitmap object,
                                             AjaxStatus status) {

                            System.out.println("HELLO");
                            System.out.println(url);
                            // A failed load gives a null bitmap, and the bundled no-photo icon is
                            // used instead; both are cut to a circle.
                            if (object == null) {
                                System.out.println("NULL");
                                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.no_photo_icon);
                                img.setImageBitmap(getCroppedBitmap(icon));
                            } else {
                                System.out.println("NOT NUll");
                                img.setImageBitmap(getCroppedBitmap(object));
                            }
                        }
                    });
                    loading = false;
                    // A new adapter shows the list from the top again. For later pages,
                    // setSelection then moves to the first new row: if page 1 gave 15 rows,
                    // PrevListSize is 15 and row 15 is selected after page 2 is appended.
                    mActivity_list
                            .setAdapter(new ActivityAdapter(getActivity()));
                    if (CurrentPage > 1)
                        mActivity_list.setSelection(PrevListSize);
                    // Read from the first header row; a non-numeric value would throw
                    // NumberFormatException here.
                    totalPagesCount = Integer.parseInt(MainEvalList.get(0).getTotalPageCount());
                    // The footer is removed once rows have arrived, so the footer is present only
                    // while a request is running.
                    mActivity_list.removeFooterView(footerView);
                } else
                    tvNoRecords.setVisibility(View.VISIBLE);
            }
        }.execute();

    }

    /**
     * Makes a 230 by 230 ARGB bitmap, clears it to transparent and draws a filled circle of radius
     * 115 at its centre. With SRC_IN, the source bitmap drawn next is kept only where the circle
     * is. The whole source is scaled into the square, so a non-square image is stretched.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(230, 230,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, 230, 230);
        final Rect rectTwo = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(115, 115, 115, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectTwo, rect, paint);
        return output;
    }

    /**
     * Expects a "TemplateList" array with one object per report date. Each object has reportdate,
     * studentname, studentpic, total_pagecount and an "lst" array of activities. Two dates with 3
     * and 1 activities add six rows: header, three activities, header, one activity.
     */
    private void parsing_mobileEventDetail(String event) {
        Log.e("Result", event);
        try {
            JSONObject jobj = new JSONObject(event);
            JSONArray JTemplateList = jobj.getJSONArray("TemplateList");

            // The first page replaces the list (a view created again asks for it anew); later pages
            // add to it. If a required key is missing partway through, the list keeps the rows added
            // up to that point.
            if (CurrentPage == 1)
                MainEvalList.clear();

            for (int i = 0; i < JTemplateList.length(); i++) {
                JSONObject ActivityReporJobj = JTemplateList.getJSONObject(i);
                // "lst" is read before the header row is added, so a date object without it stops
                // parsing before its header appears.
                JSONArray ReportArray = ActivityReporJobj.getJSONArray("lst");
                String date = ActivityReporJobj.getString("reportdate");
                Log.e("date", date);
                ActivityCenterInfo info1 = new ActivityCenterInfo();
                info1.setDate(date);
                info1.setStudentName(ActivityReporJobj.getString("studentname"));
                info1.setStudentPic(ActivityReporJobj.getString("studentpic"));
                info1.setTotalPageCount(ActivityReporJobj.getString("total_pagecount"));
                // Header rows carry no activity fields, and the adapter and click listener tell
                // them apart by this "true" string.
                info1.setIsOnlyDate("true");
                MainEvalList.add(info1);
                for (int j = 0; j < ReportArray.length(); j++) {
                    JSONObject jObInfo = ReportArray.getJSONObject(j);

                    ActivityCenterInfo info = new ActivityCenterInfo();

                    info.setActivityName(jObInfo.getString("activityname"));
                    info.setIsLike(jObInfo.getString("islike"));
                    info.setIcon(jObInfo.getString("icon"));
                    info.setActivityText(jObInfo.getString("activitytext"));
                    info.setActivityId(jObInfo.getString("activityid"));
                    info.setTemplateId(jObInfo.getString("TemplateId"));
                    info.setRating_Count(jObInfo.getString("rating_count"));
                    info.setAttachment(jObInfo.getString("attachment"));
                    info.setTime(jObInfo.getString("time"));
                    info.setWakeupTime(jObInfo.getString("WakeupTime"));
                    // Each activity row copies its date so the detail screen can receive it.
                    info.setDate(date);
                    info.setIsOnlyDate("false");
                    info.setFile_text_type(jObInfo.getString("file_text_type"));
                    info.setFood_Percentage(jObInfo.getString("Food_Percentage"));
                    MainEvalList.add(info);
                }
                Log.e("i", i + "");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last backslash or slash. When neither is present both indexes are
     * -1, so the whole string comes back. For example, "docs\\a/report.pdf" gives "report.pdf",
     * and a path ending in a slash gives "".
     */
    private String attachmentFileName(String attachment) {
        int separator = Math.max(attachment.lastIndexOf("\\"), attachment.lastIndexOf("/"));
        return attachment.substring(separator + 1);
    }

    /**
     * Returns the "result" string of the first TemplateList entry. Invalid JSON, an empty array or
     * a missing key throws JSONException, which leaves "failure".
     */
    private String parsing_mobileLikeUnlike(String result) {
        Log.e("Result", result);
        String result_status = "failure";
        try {
            JSONObject jobj = new JSONObject(result);
            JSONArray JTemplateList = jobj.getJSONArray("TemplateList");
            result_status = JTemplateList.getJSONObject(0).getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result_status;
    }

    /**
     * Reads MainEvalList directly instead of keeping a copy, so list changes show after
     * notifyDataSetChanged or when a new adapter is set.
     */
    private class ActivityAdapter extends BaseAdapter {
        Context context;

        public ActivityAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return MainEvalList.size();
        }

        public Object getItem(int position) {
            return MainEvalList.get(position);
        }

        public long getItemId(int itemPosition) {
            // Item ids are simply positions.
            return itemPosition;
        }

        /**
         * Recycled rows keep their ViewHolder in the view tag. Each branch sets the visibility of
         * the views it shows or hides, because a recycled row may last have shown the other kind
         * of row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.eval_detail_row, null);

                holder = new ViewHolder();
                holder.txt_headingDate = (TextView) convertView
                        .findViewById(R.id.txt_date);
                holder.txt_activity_title = (TextView) convertView
                        .findViewById(R.id.activity_title);
                holder.txt_description = (TextView) convertView
                        .findViewById(R.id.activity_descrption);

                holder.img_activity = (ImageView) convertView
                        .findViewById(R.id.activity_img);
                holder.img_head = (ImageView) convertView
                        .findViewById(R.id.img_head);
                holder.img_Like = (ImageView) convertView
                        .findViewById(R.id.like_img);
                holder.ratingBar = (RatingBar) convertView
                        .findViewById(R.id.ratingbar);
                holder.txt_time = (TextView) convertView.findViewById(R.id.activity_time);
                holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_daterow);
                holder.ll_act = (LinearLayout) convertView.findViewById(R.id.ll_activityrow);
                holder.ivDownload = (ImageView) convertView.findViewById(R.id.ivDownload);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Activity containers alternate white and grey by list position, and header rows count
            // toward that position. For example, position 3 is grey.
            if (position % 2 == 0)
                holder.ll_act.setBackgroundColor(Color.WHITE);
            else
                holder.ll_act.setBackgroundColor(Color.parseColor("#D9D6D6"));

            if (MainEvalList.get(position).getIsOnlyDate().equals("true")) {
                holder.ll_date.setVisibility(View.VISIBLE);
                holder.ll_act.setVisibility(View.GONE);
                holder.txt_headingDate.setVisibility(View.VISIBLE);
                holder.img_head.setVisibility(View.VISIBLE);
                // Report dates are parsed with English month names in "MMM dd, yyyy" form. They
                // are then rebuilt as the full month name followed by the day and year in blue.
                // The month, day and year formatters use the default locale. On a ParseException
                // the heading text is not set.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                String date = MainEvalList.get(position).getDate();
                Date d = null;
                try {
                    d = sdf.parse(date);
                    SimpleDateFormat sdMonth = new SimpleDateFormat("MMMM");
                    String month = sdMonth.format(d);
                    SimpleDateFormat sdDay = new SimpleDateFormat("dd");
                    String day = sdDay.format(d);
                    SimpleDateFormat sdYear = new SimpleDateFormat("yyyy");
                    String year = sdYear.format(d);
                    holder.txt_headingDate.setText(Html.fromHtml(month + " <font color='blue'>" + day + ", " + year + "</font>"));
                    Log.e("Month", month);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.txt_activity_title.setVisibility(View.GONE);
                holder.txt_description.setVisibility(View.GONE);
                holder.img_activity.setVisibility(View.GONE);
                holder.img_Like.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.txt_time.setVisibility(View.GONE);
                // The first row uses the top calendar image and every later header uses the middle
                // one.
                if (position == 0)
                    holder.img_head.setImageResource(R.drawable.topcal);
                else
                    holder.img_head.setImageResource(R.drawable.midcal);
            } else {
                holder.ll_date.setVisibility(View.GONE);
                holder.ll_act.setVisibility(View.VISIBLE);
                holder.txt_headingDate.setVisibility(View.GONE);
                holder.img_activity.setVisibility(View.VISIBLE);
                holder.img_head.setVisibility(View.GONE);
                holder.txt_activity_title.setVisibility(View.VISIBLE);
                holder.txt_activity_title.setText(MainEvalList.get(position).getActivityName());
                holder.txt_time.setVisibility(View.VISIBLE);
                holder.txt_time.setText(MainEvalList.get(position).getTime());

                // An empty activity text hides the description line.
                if (MainEvalList.get(position).getActivityText().equals(""))
                    holder.txt_description.setVisibility(View.GONE);

                else {
                    holder.txt_description.setVisibility(View.VISIBLE);
                    holder.txt_description.setText(MainEvalList.get(position).getActivityText());

                }

                holder.img_Like.setVisibility(View.VISIBLE);

                // Only the exact string "True" shows the active like icon; any other value shows
                // the inactive one.
                if (MainEvalList.get(position).getIsLike().equals("True"))
                    holder.img_Like.setImageResource(R.drawable.bluelike_active);

                else
                    holder.img_Like.setImageResource(R.drawable.graylike_inactive);

                // The activity name picks the icon and decides whether the rating bar and download
                // icon show. The rating appears only for "Activities" with a value other than "0",
                // parsed as a float: "3.5" shows three and a half stars.
                if (MainEvalList.get(position).getActivityName().equals("Activities")) {
                    String rating = MainEvalList.get(position).getRating_Count();
                    if(!rating.equals("0")) {
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.ratingBar.setRating(Float.parseFloat(rating));
                    }
                    else
                        holder.ratingBar.setVisibility(View.GONE);
                    holder.img_activity.setImageResource(R.drawable.activity_connect);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                } else if (MainEvalList.get(position).getActivityName().equals("Attachment")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.img_activity.setImageResource(R.drawable.attachment);
                    holder.txt_description.setVisibility(View.VISIBLE);
                    holder.ivDownload.setVisibility(View.VISIBLE);

                    String get_attachment = MainEvalList.get(position).getAttachment();

                    // Takes the extension from the last dot, dot included, so "notes.pdf" shows
                    // ".pdf" as the description.
                    String ext = get_attachment.substring(get_attachment.lastIndexOf("."));

                    holder.txt_description.setText(ext);

                } else if (MainEvalList.get(position).getActivityName().equals("Naps")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.naps_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Note")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.note_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Food")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.food_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Moods")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.mood_connect);
                } else if (MainEvalList.get(position).getActivityName().equals("Medications")) {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                    holder.img_activity.setImageResource(R.drawable.medications_connect);
                } else {
                    holder.img_activity.setImageResource(R.drawable.activity_connect);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                }

                // A new listener is set on every bind so it captures this row's current position.
                holder.img_Like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AsyncTask<Void, String, String>() {
                            private String m_schoolId;
                            String flag = "1";

                            @Override
                            protected String doInBackground(Void... voids) {
                                // flag is the requested new state: "0" unlikes an entry that is
                                // currently "True", and "1" likes any other.
                                m_schoolId = m_sharedPref.getString("SchoolId", "0");
                                String result_status = null;
                                if (MainEvalList.get(position).getIsLike().equals("True"))
                                    flag = "0";
                                else
                                    flag = "1";
                                SoapHelper_JSON helper = new SoapHelper_JSON();
                                LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
                                parameters.put("schoolid", m_schoolId);
                                parameters.put("Activityid", MainEvalList.get(position).getActivityId());
                                parameters.put("flag", flag);
                                try {
                                    result_status = parsing_mobileLikeUnlike(helper.getSoapRequest("http://tempuri.org/",
                                            "Mobile_LikeUnlikeTimeline",
                                            "http://webservice.school.example/mobile/attendance.asmx",
                                            "http://tempuri.org/Mobile_LikeUnlikeTimeline",
                                            parameters));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return result_status;
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("result", "" + result);
                                Log.e("flag", flag + "");
                                // Only a "success" reply flips the local like state and redraws
                                // the row. Any other result, including null when the call threw,
                                // leaves the row as it was.
                                if ("success".equals(result)) {
                                    if (flag.equals("0"))
                                        MainEvalList.get(position).setIsLike("False");
                                    else
                                        MainEvalList.get(position).setIsLike("True");
                                    notifyDataSetChanged();
                                }
                            }
                        }.execute();
                    }
                });
                holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Names that are empty, "." or ".." are rejected before any file is
                        // created. For example, an attachment path ending in "/" gives "".
                        String fileName = attachmentFileName(MainEvalList.get(position).getAttachment());
                        if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
                            Toast.makeText(SchoolDiaryFragment.this.getActivity(),
                                    "Download Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The saved file sits under external storage, with the folder-name
                        // resource joined directly to the file name and no separator added here.
                        File file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.str_attachment_folder_name) +
                                fileName);
                        ProgressDialog prgDialog = new ProgressDialog(SchoolDiaryFragment.this.getActivity());
                        prgDialog.setMessage("Downloading. Please wait...");
                        prgDialog.setIndeterminate(false);
                        prgDialog.setMax(100);
                        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        prgDialog.setCancelable(false);
                        AQuery aQuery = new AQuery(SchoolDiaryFragment.this.getActivity());
                        // AQuery updates the horizontal progress dialog while downloading. The URL
                        // is trimmed and its backslashes become forward slashes.
                        aQuery.progress(prgDialog).download(MainEvalList.get(position).getAttachment().trim().replace("\\", "/"),
                                file, new AjaxCallback<File>() {

                                    @Override
                                    public void callback(String url, File object,
                                                         AjaxStatus status) {
                                        super.callback(url, object, status);
                                        // A null file means the download failed. On success the
                                        // file is passed to AppConstant.showFilesInGallery.
                                        if (object != null) {
                                            Toast.makeText(SchoolDiaryFragment.this.getActivity(),
                                                    "Download Completed. File downloaded to path - storage/" + getResources().getString(R.string.str_attachment_folder_name), Toast.LENGTH_LONG).show();
                                            //refreshing photo gallery for download images to get received in it.
                                            AppConstant.showFilesInGallery(getActivity(), object);
                                        } else {
                                            System.out.println(url);
                                            System.out.println(status.getError());
                                            Toast.makeText(SchoolDiaryFragment.this.getActivity(),
                                                    "Download Failed", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches each row's view lookups and is stored as the row's tag so recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            public TextView txt_headingDate, txt_activity_title, txt_description, txt_time;
            public ImageView img_activity, img_Like, img_head, ivDownload;
            public LinearLayout ll_date, ll_act;
            public RatingBar ratingBar;
        }

    }
}
