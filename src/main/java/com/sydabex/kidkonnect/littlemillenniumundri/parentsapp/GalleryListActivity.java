/*
 * Lists the school's photo albums and filters them by category. A background task reads the school
 * and branch ids from preferences, clears the gallery notification count and calls the SOAP
 * service. It then parses the raw XML reply into GalleryInfo objects with a SAX handler.
 * onPostExecute builds a category spinner of distinct ids, and each spinner choice refills the
 * list from the full album list. Tapping an album opens GalleryDiaplay_Activity with that album's
 * extras and finishes this activity.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.androidquery.util.AQUtility;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GalleryListActivity extends Activity {

    Spinner category_selection;
    /**
     * Public and static, so code outside this activity can read it. It is cleared in onCreate and
     * raised in onStop and onDestroy.
     */
    public static boolean stopDownloading = false;

    /**
     * Parallel lists: index i of the names matches index i of the ids, and index 0 is the "Select
     * Category"/"-1" entry, so a spinner position indexes both lists directly.
     */
    ArrayList<String> mGalleryCategory, mGalleryCategoryId;
    SharedPreferences sharedPref;
    ListView listview;
    /**
     * The full, unfiltered album list. It starts empty in init and is replaced by the service
     * result.
     */
    ArrayList<GalleryInfo> mGalleryList;

    Typeface mTypeFace;
    DataSynchronizer datasynchronizer;
    ProgressDialog m_progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_gallery_list);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
        init();
        stopDownloading = false;
        new ThreadClassForAlbumCategory().execute();
    }

    private void init() {
        sharedPref = this.getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
        mGalleryList = new ArrayList<GalleryInfo>();
        listview = (ListView) findViewById(R.id.gallerylist);
        category_selection = (Spinner) findViewById(R.id.category_selection);
        mGalleryCategory = new ArrayList<String>();
        mGalleryCategoryId = new ArrayList<String>();
        mTypeFace = Typeface.createFromAsset(this.getAssets(), "fonts/calibri.ttf");
        datasynchronizer = new DataSynchronizer(this);
    }

    /**
     * Copies each entry into the request as a property. LinkedHashMap keeps insertion order, so
     * schoolid is sent before branchid.
     */
    private void addParameters(LinkedHashMap<String, String> parameters, SoapObject request) {
        Iterator it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = (Map.Entry) it.next();
            request.addProperty(pairs.getKey(), pairs.getValue());
        }
    }

    /**
     * An inner class, so it can call the activity's addParameters. A transport failure gives an
     * empty list, but a reply that fails to parse gives null.
     */
    public class GallerySoapHelper {
        public ArrayList<GalleryInfo> getSoapRequest(String NAMESPACE, String METHOD_NAME, String url, String SOAP_ACTION, LinkedHashMap<String, String> parameters) {
            ArrayList<GalleryInfo> myList = new ArrayList<GalleryInfo>();
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                addParameters(parameters, request);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // ksoap2's setting for services built on .NET.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                // ksoap2 fills requestDump and responseDump only when debug is on, and the parse
                // below reads responseDump.
                androidHttpTransport.debug = true;
                androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                String requestString = androidHttpTransport.requestDump;
                Log.d("Request in XML", requestString);
                String response = androidHttpTransport.responseDump;
                Log.d("Response in XML", response);
                // Parses the raw reply text, not envelope.getResponse, so the handler sees the
                // whole envelope.
                myList = parse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myList;
        }
    }

    /**
     * Returns null, not an empty list, when the parser cannot be created or the XML fails to
     * parse, so every caller must check for null.
     */
    public static ArrayList<GalleryInfo> parse(String xmlString) {
        ArrayList<GalleryInfo> galleries = null;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // external entities are never fetched
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // The handler's galleries are read only after parse returns.
            SAXXMLHandler saxHandler = new SAXXMLHandler();
            xr.setContentHandler(saxHandler);
            xr.parse(new InputSource(new StringReader(xmlString)));
            galleries = saxHandler.getGalleries();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("XML", "SAXXMLParser: parse() failed");
        }
        return galleries;
    }

    /**
     * Loads albums off the main thread and builds the spinner and list on it. The loading dialog
     * is not cancelable, so it stays until onPostExecute.
     */
    private class ThreadClassForAlbumCategory extends AsyncTask<Void, Void, Void> {
        ArrayList<GalleryInfo> myList;

        @Override
        protected void onPreExecute() {
            m_progressDialog = ProgressDialog.show(GalleryListActivity.this,
                    GalleryListActivity.this.getString(R.string.str_loading),
                    GalleryListActivity.this.getString(R.string.str_please_wait),
                    true, false);
            myList = new ArrayList<GalleryInfo>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                GallerySoapHelper helper = new GallerySoapHelper();
                // Missing preferences fall back to "0".
                String schoolid = sharedPref.getString("SchoolId", "0");
                String branchid = sharedPref.getString("BranchId", "0");
                String yearid = sharedPref.getString("YearId", "0");
                String mStudentid = sharedPref.getString("StudentId", "0");
                // Passes the four stored ids with the "Gallary" key to DataSynchronizer before the
                // album request.
                datasynchronizer.DS_ClearNotificationCount(schoolid,mStudentid,branchid,yearid,"Gallary");
                ImageAdapter.GALLERY = "0";
                LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
                parameters.put("schoolid", schoolid);
                parameters.put("branchid", branchid);
                Log.e("school id" + schoolid, "branch id" + branchid);
                // If anything above throws, mGalleryList keeps its earlier value, the empty list
                // from init.
                mGalleryList = helper.getSoapRequest("http://tempuri.org/", "Mobile_GetFrontAlbumForManageGallery", "http://webservice.example/mobile/attendance.asmx", "http://tempuri.org/Mobile_GetFrontAlbumForManageGallery", parameters);
                // An unreadable reply parses to null; it shows as no albums.
                if (mGalleryList == null)
                    mGalleryList = new ArrayList<GalleryInfo>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the size check, so it closes even when there are no
            // albums. With none, nothing else is shown.
            if (m_progressDialog.isShowing()) {
                m_progressDialog.dismiss();
            }
            Log.e("list size", "" + mGalleryList.size());
            if (mGalleryList.size() > 0) {
                // A separate copy, so the clear() calls made while filtering never empty
                // mGalleryList.
                myList = new ArrayList<GalleryInfo>();
                for (int i = 0; i < mGalleryList.size(); i++) {
                    myList.add(mGalleryList.get(i));
                }
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(GalleryListActivity.this, GalleryDiaplay_Activity.class);
                        // position indexes the filtered myList, which is what the list adapter
                        // shows.
                        intent.putExtra("albumId", myList.get(position).getAlbumId());
                        intent.putExtra("categoryName", myList.get(position).CategoryName);
                        intent.putExtra("dateAdded", myList.get(position).dateAdded);
                        intent.putExtra("title", myList.get(position).AlbumName);
                        startActivity(intent);
                        // Ends this activity. GalleryDiaplay_Activity restarts it on Back.
                        finish();
                    }
                });
                // Sentinel entry at index 0 stands for all categories.
                mGalleryCategory.add("Select Category");
                mGalleryCategoryId.add("-1");
                // Keeps the first appearance of each category id. For album ids A, B, A, the id
                // list grows to "-1", A, then "-1", A, B, and the second A is skipped.
                for (int i = 0; i < myList.size(); i++) {
                    String id = myList.get(i).getCategoryId();
                    if (mGalleryCategoryId.size() >= 2) {
                        boolean isDuplicate = false;
                        for (int j = 0; j < mGalleryCategoryId.size(); j++) {
                            if (mGalleryCategoryId.get(j).equals(id)) {
                                isDuplicate = true;
                                break;
                            }
                        }
                        if (!isDuplicate) {
                            mGalleryCategoryId.add(id);
                            String catName = myList.get(i).getCategoryName();
                            mGalleryCategory.add(catName);
                        }
                    } else {
                        // While only the sentinel is present, the first album's category is added
                        // without a duplicate scan.
                        mGalleryCategoryId.add(id);
                        String catName = myList.get(i).getCategoryName();
                        mGalleryCategory.add(catName);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(GalleryListActivity.this,
                        android.R.layout.simple_dropdown_item_1line, mGalleryCategory);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A Spinner reports its first selection, position 0, after it is laid out. The
                // list adapter is set only in onItemSelected, so that callback is what first shows
                // all albums.
                category_selection.setAdapter(adapter);
                category_selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i == 0)
                        {
                            // Position 0 restores every album.
                            myList.clear();
                            for (int m=0;m<mGalleryList.size();m++)
                                myList.add(mGalleryList.get(m));
                            listview.setAdapter(new GalleryListAdapter(GalleryListActivity.this, R.layout.gallery_list_row, myList));
                        }
                        else{
                        // Spinner position i maps straight to the id at index i because the two
                        // lists are parallel.
                        String id = mGalleryCategoryId.get(i);
                        Log.e("id", id);
                        myList.clear();
                        Log.e("gallery size", "" + mGalleryList.size());
                        for (int k = 0; k < mGalleryList.size(); k++) {
                            Log.e("in for", mGalleryList.get(k).getCategoryId());
                            if (id.equals(mGalleryList.get(k).getCategoryId())) {
                                myList.add(mGalleryList.get(k));
                                Log.e("adding", mGalleryList.get(k).getCategoryName());
                            }
                        }
                        listview.setAdapter(new GalleryListAdapter(GalleryListActivity.this, R.layout.gallery_list_row, myList));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopDownloading = true;
        // Clears AQuery's cache only when this is the task's last activity, so other screens keep
        // their cached images.
        if (isTaskRoot()) {
            AQUtility.cleanCacheAsync(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        stopDownloading = true;
        super.onStop();
    }

    public void menuTitleBar(View view) {
        DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(this, view.getWidth(), view.getHeight());
        dialogMenuTitlebar.show();
    }

    public void addTitleBar(View view) {
        DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this, view.getWidth(), view.getHeight());
        dialogAddTitlebar.show();
    }
}
