/*
 * Shows one diary entry passed in through string extras of the launching Intent, and lets the
 * parent like or unlike it. init reads the stored ids, fills the text views, and picks an icon and
 * extra views from the entry's name. An attachment goes through open, which shows images in the
 * WebView, hands videos to an external player, or sends other files to an online document viewer,
 * with MyBrowser showing a progress dialog while pages load. Tapping the like icon posts the
 * change to a SOAP service in the background. On success it flips isLike and updates matching
 * entries in the shared SchoolDiaryFragment.MainEvalList.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivityCenterDetailActivity extends Activity {

    ImageView pic,imgIsLike;
    RatingBar rating;
    TextView activitytitle, date, description ,txt_time,txt_food_percentage;
    WebView webview;
    /**
     * Only the exact text "True" counts as liked; any other value, including "False", shows the
     * grey icon. It is set from the "Islike" extra in init and flipped only after the server
     * reports success.
     */
    String isLike;
    /**
     * init overwrites these with the stored values, using "0" for a missing key; of the four, only
     * m_schoolId is sent to the service here.
     */
    String m_parentid="", m_schoolId="", m_yearId="", m_branchId="";
    private SharedPreferences m_sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_activity_center_detail);
        // Copying the current attributes first means only the width and height change when they
        // are written back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the window take up the full width and height
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        // init must run before the listener is attached, because imgIsLike is null until init
        // looks it up.
        init();
        imgIsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // onPreExecute and onPostExecute run on the UI thread and doInBackground on a
                // worker, so the views are touched only in the first and last steps.
                new AsyncTask<Void, Void, Void>() {
                    ProgressDialog m_progressDialog;
                    String response = "";
                    String activityId="";
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        activityId = getIntent().getStringExtra("ActivityId");
                        // The last two arguments make the dialog indeterminate and not cancelable,
                        // so it stays up until onPostExecute dismisses it.
                        m_progressDialog = ProgressDialog.show(ActivityCenterDetailActivity.this, getString(R.string.str_loading), getString(R.string.str_please_wait), true, false);
                    }

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        SoapHelper_JSON helper = new SoapHelper_JSON();
                        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
                        parameters.put("schoolId", m_schoolId);
                        parameters.put("activityId", activityId);
                        // The flag sent is the opposite of the current state: a liked entry sends
                        // "0", and any other state sends "1".
                        if (isLike.equals("True")){
                            parameters.put("IsLikeUnlike", "0");
                        }
                        else{
                            parameters.put("IsLikeUnlike", "1");
                        }


                        // A thrown exception leaves response as "", which onPostExecute reports as
                        // a connection error.
                        try {
                            response = helper.getSoapRequest("http://tempuri.org/", "Mobile_ParentLikeUnlike", "http://webservice.example/mobile/attendance.asmx", "http://tempuri.org/Mobile_ParentLikeUnlike", parameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // the dialog of a screen closed or re-created meanwhile is gone already
                        if (m_progressDialog.isShowing() && !isDestroyed()) {
                            m_progressDialog.dismiss();
                        }
                        if (response.equals("")) {
                            Toast.makeText(ActivityCenterDetailActivity.this, "Internet connection error", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any reply containing the substring "success" counts as stored; any
                            // other non-empty reply leaves isLike and the icon unchanged.
                            if (response.contains("success")) {
                                // the local state follows the server's once it has stored the tap
                                isLike = isLike.equals("True") ? "False" : "True";
                                if (isLike.equals("True")){
                                    imgIsLike.setImageResource(R.drawable.bluelike_active);
                                }
                                else{
                                    imgIsLike.setImageResource(R.drawable.graylike_inactive);
                                }
                                // MainEvalList is a static list shared with the fragment. Only
                                // entries whose IsOnlyDate is "false" have their ActivityId
                                // compared, and every entry that matches gets the new value, so
                                // the list shows the change when the user returns to it.
                                for (int i = 0; i < SchoolDiaryFragment.MainEvalList.size(); i++) {
                                    if (SchoolDiaryFragment.MainEvalList.get(i).getIsOnlyDate().equals("false")) {
                                        if (SchoolDiaryFragment.MainEvalList.get(i).getActivityId().equals(activityId)) {
                                            SchoolDiaryFragment.MainEvalList.get(i).setIsLike(isLike);
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(ActivityCenterDetailActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }.execute();
            }
        });
    }

    /**
     * Needs the launching Intent to carry extras. It reads Rating, Islike and, for attachments,
     * File with no null check, so those keys are expected to be present.
     */
    private void init() {
        pic = (ImageView) findViewById(R.id.pic);
        activitytitle = (TextView) findViewById(R.id.txt_activityTitle);
        date = (TextView) findViewById(R.id.txt_date);
        txt_time=(TextView)findViewById(R.id.txt_time);
        txt_food_percentage = (TextView)findViewById(R.id.txt_food_percentage);
        description = (TextView) findViewById(R.id.txt_description);
        rating = (RatingBar) findViewById(R.id.ratingbar);
        imgIsLike=(ImageView)findViewById(R.id.img_like);


        webview = (WebView) findViewById(R.id.webview);
        txt_food_percentage = (TextView)findViewById(R.id.txt_food_percentage);
        // The preference file name comes from a string resource, so it must match the name used
        // where these keys are written.
        m_sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
        m_parentid = m_sharedPref.getString("StudentId", "0");
        m_schoolId = m_sharedPref.getString("SchoolId", "0");
        m_yearId = m_sharedPref.getString("YearId", "0");
        m_branchId = m_sharedPref.getString("BranchId", "0");
        Bundle extras = getIntent().getExtras();
        String activityName = extras.getString("ActivityName");
        activitytitle.setText(activityName);

        String Sdate = extras.getString("Date");
        date.setText(Sdate);
        String Sdesc = extras.getString("Desc");
        description.setText(Sdesc);

        String Srating = extras.getString("Rating");
        Log.e("srating",Srating);

        String Stime = extras.getString("time");
        txt_time.setText(Stime);
        // For example, an "Islike" of "True" shows bluelike_active, while "False" or "true" shows
        // graylike_inactive.
        isLike = extras.getString("Islike");
        System.out.println("-----------"+isLike);
        if (isLike.equals("True")){
            imgIsLike.setImageResource(R.drawable.bluelike_active);
        }
        else{
            imgIsLike.setImageResource(R.drawable.graylike_inactive);
        }

        // The branch is chosen by an exact, case-sensitive match on the name; any unmatched name
        // gets the generic activity icon and no rating bar.
        if (activityName.equals("Activities")) {
            // A rating of "3.5" shows the bar with 3.5 stars; "0" hides it. Any value that is not
            // a number makes parseFloat throw.
            if (!Srating.equals("0")) {
                rating.setVisibility(View.VISIBLE);
                rating.setRating(Float.parseFloat(Srating));
            } else {
                rating.setVisibility(View.GONE);
            }
            pic.setImageResource(R.drawable.activity);
        } else if (activityName.equals("Attachment")) {
            rating.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.attachment_green);
            String url=extras.getString("Attachment");
            String fileType = extras.getString("File");
            webview.setWebViewClient(new MyBrowser());
            // Only this branch installs MyBrowser and calls open; other kinds never load the
            // WebView.
            open(url.trim(), fileType);
        } else if (activityName.equals("Naps")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.naps);
            String Swakeup= extras.getString("wakeuptime");
            // With a time of "1:00 PM" and a wakeuptime of "2:30 PM", the view shows "1:00 PM to
            // 2:30 PM", replacing the plain time set above.
            txt_time.setText(Stime+" to "+Swakeup);
        } else if (activityName.equals("Note")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.notepad);
        } else if (activityName.equals("Food")) {
            // A Food_Percentage of "75" is shown as "75%".
            txt_food_percentage.setText(extras.getString("Food_Percentage")+"%");
            txt_food_percentage.setVisibility(View.VISIBLE);
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.food);
        } else if (activityName.equals("Moods")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.mood);
        } else if (activityName.equals("Medications")) {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.medical);
        } else {
            rating.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.activity);
        }
    }
    /**
     * Chooses how to show an attachment from the extension of file, not from url. JavaScript and
     * built-in zoom are turned on before any load.
     */
    public void open(String url,String file) {
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(true);
        Log.e("file", file);
        // split takes a regex, so the dot is escaped. "report.final.pdf" gives "pdf", which falls
        // to the document viewer, while a name with no dot yields the whole name as its extension.
        String filenameArray[] = file.split("\\.");
        String extension = filenameArray[filenameArray.length-1];
        Log.e("extension", extension);
        // The match ignores case, so "PHOTO.JPG" is loaded directly like "photo.jpg".
        if(extension.equalsIgnoreCase("jpg")||extension.equalsIgnoreCase("png")||extension.equalsIgnoreCase("gif")||extension.equalsIgnoreCase("bmp")||extension.equalsIgnoreCase("jpeg")){
            webview.loadUrl(url);
        }else if(extension.equalsIgnoreCase("mp4")||extension.equalsIgnoreCase("3gp")){
            try{
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url.trim()), "video/*");
                startActivity(intent);
            }catch (Exception ex) {
                Toast.makeText(ActivityCenterDetailActivity.this, "No player found.", Toast.LENGTH_SHORT).show();
            }
        }else{
            System.out.println("http://docs.google.com/gview?embedded=true&url=" + url);
            // The attachment URL is appended to the viewer's query string as it is.
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
        }
    }

    /**
     * Keeps link navigation inside the WebView and shows a progress dialog from page start to page
     * finish.
     */
    private class MyBrowser extends WebViewClient {
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of opening a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pd.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // a redirect starts the page again; its earlier dialog goes
            if (pd != null)
                pd.dismiss();
            // The dialog is indeterminate; it stays up until the next onPageStarted or
            // onPageFinished dismisses it.
            pd = ProgressDialog.show(ActivityCenterDetailActivity.this, "", "Please wait...", true);
            super.onPageStarted(view, url, favicon);

        }
    }


}
