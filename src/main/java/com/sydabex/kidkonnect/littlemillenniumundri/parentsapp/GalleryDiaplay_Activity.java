/*
 * Shows the photos of one album in a three-column grid and lets the user download or open any
 * photo. onCreate fills the header from the album extras, then starts ThreadClassForAlbumPhotos,
 * which shows a progress dialog and has DataSynchronizer fetch the album's photos. Its
 * onPostExecute starts ImageThreadClass, which reads the stored photos, dismisses that same dialog
 * and binds the grid. The two tasks share m_progressDialog, and the second runs only after the
 * first ends. Tapping a photo opens dialogPicker, which downloads the photo under external storage
 * only if the target stays inside the attachment folder, or opens the full-screen view.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryDiaplay_Activity extends Activity implements ICommonUtilities {

    private Utils utils;
    private GridViewImageAdapter adapter;
    private GridView gridView;
    /**
     * Pixel width of one grid cell, set in InitilizeGridLayout and handed to GridViewImageAdapter.
     */
    private int columnWidth;
    SharedPreferences sharedPref;
    SharedPreferences.Editor prefEditor;
    TextView Txt_AlbumTitle, Txt_AlbumCategory, Txt_AlbumDate;
    /**
     * Album id from the launching intent; sent to the photo sync and passed on to the full-screen
     * view.
     */
    String mAlbumId = "";
    Intent intent;
    DataSynchronizer m_dataSynchronizer;
    DatabaseManager m_dbMgr;
    /**
     * Created by ThreadClassForAlbumPhotos.onPreExecute and dismissed by
     * ImageThreadClass.onPostExecute, so it stays up across both tasks.
     */
    ProgressDialog m_progressDialog;
    CommunicationManager cmMgr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_grid_view);

        this.getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.header);

        // Must run before the task starts, because the tasks read sharedPref and
        // m_dataSynchronizer, which are created here.
        bindUiElements();
        InitilizeGridLayout();
        intent = getIntent();
        mAlbumId = intent.getStringExtra("albumId");
        String albumTitle = intent.getStringExtra("title");
        String albumCategory = intent.getStringExtra("categoryName");
        String albumDate = intent.getStringExtra("dateAdded");
        // Title and category views are hidden in bindUiElements but are still filled here; only
        // the date shows.
        Txt_AlbumTitle.setText("Title : " + albumTitle);
        Txt_AlbumCategory.setText(albumCategory);
        Txt_AlbumDate.setText(albumDate);
        new ThreadClassForAlbumPhotos().execute();
    }

    private void InitilizeGridLayout()
    {
        Resources r = getResources();
        // Converts 8 dp to pixels for the screen's density, so the gaps look the same on every
        // density.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8.0F, r.getDisplayMetrics());
        gridView = (GridView) findViewById(R.id.grid_view);
        utils = new Utils(this);
        // three columns with padding on both outer edges and between them
        columnWidth = (int) ((utils.getScreenWidth() - (4.0F * padding)) / 3.0F);
        // Outer padding and both spacings use the same value, which matches the four gaps
        // subtracted in the width formula.
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    /**
     * Reads the album photos that the earlier sync stored. If that read throws, photos stays the
     * empty list from onPreExecute, so onPostExecute shows "No photos" instead of failing on null.
     */
    private class ImageThreadClass extends AsyncTask<Void, Void, Void> {
        ArrayList<PhotoInfo> photos;

        @Override
        protected void onPreExecute() {
            photos = new ArrayList<PhotoInfo>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                photos = m_dataSynchronizer.GetAlbumPhotos();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog comes from ThreadClassForAlbumPhotos, which always runs before this task.
            if (m_progressDialog.isShowing()) {
                m_progressDialog.dismiss();
            }
            Log.e("size of photo url", "" + photos.size());
            if (photos.size() > 0) {
                adapter = new GridViewImageAdapter(GalleryDiaplay_Activity.this, photos,
                        columnWidth);
                gridView.setAdapter(adapter);
                // The click listener is set only when there are photos to show.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                    {
                        // Passes this task's list, so position indexes the same list the adapter
                        // shows.
                        dialogPicker(position, photos);
                    }
                });
            } else {
                Toast.makeText(GalleryDiaplay_Activity.this, "No photos", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a three-choice dialog for the tapped photo. The branches match on label text, so
     * renaming an entry in items also needs the matching equals check changed.
     */
    private void dialogPicker(final int position, final ArrayList<PhotoInfo> photos) {
        final CharSequence[] items = {"Download", "View Image", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                if (items[item].equals("Download")) {
                    String folderName = getResources().getString(R.string.str_attachment_folder_name);
                    File storage = Environment.getExternalStorageDirectory();
                    // The folder name acts as a prefix, so the photo's title is appended to it
                    // directly.
                    final File target = new File(storage, folderName + photos.get(position).tile);
                    // A name ending in "/" is the folder itself. Otherwise the last segment is a
                    // file-name prefix and the folder is its parent, so "Pics/img_" gives
                    // storage/Pics.
                    File folder = folderName.endsWith("/")
                            ? new File(storage, folderName)
                            : new File(storage, folderName).getParentFile();
                    // Refuses the download when the title would put the file outside that folder,
                    // for example a title with "../" segments.
                    if (folder == null || !isWithinFolder(folder, target)) {
                        Toast.makeText(GalleryDiaplay_Activity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AQuery aq = new AQuery(GalleryDiaplay_Activity.this);
                    final ProgressDialog progDialog = new ProgressDialog(GalleryDiaplay_Activity.this);
                    progDialog.setMessage("Downloading. Please wait...");
                    progDialog.setIndeterminate(false);
                    progDialog.setMax(100);
                    progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progDialog.setCancelable(false);
                    // AQuery moves progDialog while the file downloads. The callback gets a null
                    // file when the download fails.
                    aq.progress(progDialog).download(photos.get(position).PhotoUrl, target, new AjaxCallback<File>() {
                        public void callback(String url, File file, AjaxStatus status) {
                            if (file != null) {
                                Toast.makeText(GalleryDiaplay_Activity.this, "Download Completed. Image downloaded to path - storage/"+ getResources().getString(R.string.str_attachment_folder_name), Toast.LENGTH_LONG).show();
                                // Makes the saved file visible to gallery apps through
                                // AppConstant.
                                AppConstant.showFilesInGallery(GalleryDiaplay_Activity.this,file);
                            } else {
                                Toast.makeText(GalleryDiaplay_Activity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (items[item].equals("View Image")) {
                    // on selecting single image from gallery
                    Intent i = new Intent(GalleryDiaplay_Activity.this, FullScreenViewActivity.class);
                    i.putExtra("position", position);
                    i.putExtra("albumID",mAlbumId);
                    startActivity(i);
                } else if (items[item].equals("Cancel")) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved first. With
     * folder /sdcard/Pics, /sdcard/Pics/a.jpg passes, while /sdcard/Pics2/a.jpg and /sdcard/a.jpg
     * fail.
     */
    private static boolean isWithinFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            // Adds the separator so a sibling folder that shares the name's start, such as Pics2,
            // does not count as inside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the download is refused.
            return false;
        }
    }

    /**
     * First step of loading: asks DataSynchronizer to fetch and store the album's photos, then
     * hands off to ImageThreadClass to read them back.
     */
    private class ThreadClassForAlbumPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            m_progressDialog = ProgressDialog.show(GalleryDiaplay_Activity.this,
                    GalleryDiaplay_Activity.this.getString(R.string.str_loading),
                    GalleryDiaplay_Activity.this.getString(R.string.str_please_wait),
                    true, false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Missing preferences fall back to "0".
                String schoolid = sharedPref.getString("SchoolId", "0");
                String branchid = sharedPref.getString("BranchId", "0");
                String yearid = sharedPref.getString("YearId", "0");
                String mStudentid = sharedPref.getString("StudentId", "0");
                // Any failure is only logged. The next task still runs and reads whatever photos
                // are stored.
                m_dataSynchronizer.DS_GetAlbumPhotosByID(schoolid, mAlbumId, mStudentid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Chained here so the read starts only after the sync has returned.
            new ImageThreadClass().execute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    @Override
    public void bindUiElements() {
        m_dataSynchronizer = new DataSynchronizer(this);
        m_dbMgr = DatabaseManager.getInstance(this);
        // Opens the private preferences file named by R.string.PREF, the same file
        // GalleryListActivity reads the ids from.
        sharedPref = this.getSharedPreferences(
                getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
        cmMgr = new CommunicationManager(this);
        Txt_AlbumTitle = (TextView) findViewById(R.id.tv_gallery_titleV);
        Txt_AlbumTitle.setVisibility(View.INVISIBLE);
        Txt_AlbumCategory = (TextView) findViewById(R.id.tv_gallery_catV);
        Txt_AlbumCategory.setVisibility(View.INVISIBLE);
        Txt_AlbumDate = (TextView) findViewById(R.id.tv_dateAdded);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reopens the album list, because GalleryListActivity finishes itself when it opens an
        // album.
        startActivity(new Intent(GalleryDiaplay_Activity.this, GalleryListActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void menuTitleBar(View view) {
        // Sizes the menu dialog from the width and height of the view passed in.
        DialogMenuTitlebar dialogMenuTitlebar =
                new DialogMenuTitlebar(this, view.getWidth(), view.getHeight());
        dialogMenuTitlebar.show();
    }

    public void addTitleBar(View view) {
        DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this, view.getWidth(), view.getHeight());
        dialogAddTitlebar.show();
    }
}
