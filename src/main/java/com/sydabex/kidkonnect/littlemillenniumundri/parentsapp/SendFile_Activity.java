/*
 * Lets a parent choose an admin, write a comment, optionally attach a gallery or camera photo, and
 * send it all to the school service. onCreate binds the views and starts AsyncGetAllAdminDetails,
 * which fills the parallel lists mStaffName and mStaffId that back the spinner; picking a spinner
 * row copies the matching id into mStaffid. Photo results arrive in onActivityResult, and camera
 * shots are first rotated and rewritten by onPhotoTaken; either way the image ends up JPEG-encoded
 * as Base64 in mstrAttachmentCoded. Submit checks mStaffid and the comment, then
 * ThreadClassForSendFile posts the fields plus that string and reacts to the response text.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import net.iharder.Base64;

public class SendFile_Activity extends Activity implements ICommonUtilities {
	EditText et_parent_name, et_reason;
	Button btn_abs_submit, btn_browse;
	Spinner sp_teacher_name;
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	Typeface mTypeFace;
	DataSynchronizer m_dataSynchronizer;
	CommunicationManager cmMgr;
	DatabaseManager m_dbMgr;
	Button browse;
	ProgressDialog m_progressDialog;
	/**
	 * An empty mStaffid means no admin is chosen; submit refuses to send while it is empty, and
	 * the placeholder spinner row maps to it.
	 */
	String mStudentid = "", mStaffid = "";
	/**
	 * Base64 of the attached JPEG, or empty when no photo was attached; the send task passes it
	 * along unchanged.
	 */
	String mstrAttachmentCoded = "";
	String parentStatus = "";
	String mAdminName = "";
	/**
	 * Parallel lists: the name at index i belongs to the id at index i, and index 0 holds the
	 * placeholder added after loading.
	 */
	private ArrayList<String> mStaffName = new ArrayList<String>();
	private ArrayList<String> mStaffId = new ArrayList<String>();

	ArrayList<StaffInformation> mStaffList;
	CustomListAdapterFive adapter;
	/**
	 * Request code for the camera intent, matched in onActivityResult to route the result through
	 * onPhotoTaken.
	 */
	protected static final int REQUEST_CAMERA = 0;
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;
	TextView tv_absenteeForm_date, tv_absForm, tv_parent_name, tv_teacher_name,
			tv_reason, tv_selectpic, tv_takepic;
	EditText et_absenteeForm_date;
	ImageView iv_photoicon, iv_camera;
	ListView lv_list;
	TableRow selectpicrow, takepicrow;

	/**
	 * Request code for the gallery pick; it shares the value 1 with PICK_FROM_CAMERA, and
	 * onActivityResult tests against this name.
	 */
	protected static final int SELECT_FILE = 1;
	/**
	 * Bundle key for _taken; onRestoreInstanceState only restores the fields and re-encodes the
	 * photo when it was saved as true.
	 */
	protected static final String PHOTO_TAKEN = "photo_taken";

	private ImageView img;
	/**
	 * Cleared just before the camera is launched and set by onPhotoTaken once the captured file is
	 * processed.
	 */
	protected boolean _taken;
	public static final int MEDIA_TYPE_IMAGE = 1;
	boolean img_selection = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and the custom header layout can
		// only be applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sendfile_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);

		// Views, preferences and helpers must be bound before the listeners below and before the
		// admin task, which reads sharedPref and fills sp_teacher_name.
		bindUiElements();
		AsyncGetAllAdminDetails getAllAdminDetails = new AsyncGetAllAdminDetails();
		getAllAdminDetails.execute();

		selectpicrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectImage();
			}
		});

		takepicrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				takeImage();
			}
		});

		sp_teacher_name
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The spinner position indexes mStaffId directly, so position 0 yields the
						// empty placeholder id and submit will reject it.
						mStaffid = mStaffId.get(arg2);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		btn_abs_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: admin first, then comment; only when both pass is the send
				// task started, and the photo is optional.
				if (mStaffid.equals("")) {
					Toast.makeText(SendFile_Activity.this, "Select admin",
							Toast.LENGTH_SHORT).show();
				} else if (et_reason.getText().toString().equals("")) {
					Toast.makeText(SendFile_Activity.this, "Enter comment",
							Toast.LENGTH_SHORT).show();
				} else {
					ThreadClassForSendFile threadClassForSendFile = new ThreadClassForSendFile();
					threadClassForSendFile.execute();
				}
			}
		});

		// Fullscreen is turned on only when the comment field can't take focus; otherwise
		// fullscreen is forced off so the keyboard has room.
		if (!et_reason.isFocusable()) {
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The text fields are saved alongside the flag so they can be put back after the activity
		// is recreated, for example while the camera app is in front.
		outState.putBoolean(PHOTO_TAKEN, _taken);
		Log.e("ParentName", et_parent_name.getText().toString());
		Log.e("Reason", et_reason.getText().toString());

		outState.putString("ParentName", et_parent_name.getText().toString());
		outState.putString("Reason", et_reason.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("MakeMachine", "onRestoreInstanceState()");
		// Text is restored only for the camera case, since that is when PHOTO_TAKEN is saved as
		// true.
		if (savedInstanceState.getBoolean(SendFile_Activity.PHOTO_TAKEN)) {
			Log.e("ParentName", savedInstanceState.getString("ParentName"));
			Log.e("Reason", savedInstanceState.getString("Reason"));
			et_parent_name.setText(savedInstanceState.getString("ParentName"));
			et_reason.setText(savedInstanceState.getString("Reason"));
			// the photo is encoded again, as after the camera
			Bitmap bm = onPhotoTaken();
			if (bm != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				mstrAttachmentCoded = Base64.encodeBytes(baos.toByteArray());
			}
		}
	}

	private void selectImage() {

		// Choices are matched by their label text in the click handler, so a renamed label must be
		// renamed in both places.
		final CharSequence[] options = { "Choose from Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SendFile_Activity.this);
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");

					// Crop and output-size extras travel with the pick intent; the result is still
					// read through the file path of the returned URI.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 0);
					intent.putExtra("aspectY", 0);
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 150);

					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);
				} else if (options[item].equals("Cancel")) {
					// Cancelling shows the camera row again so the user can switch to taking a
					// photo.
					dialog.dismiss();
					tv_takepic.setVisibility(View.VISIBLE);
					iv_camera.setVisibility(View.VISIBLE);
				}
			}
		});
		builder.show();
	}

	private void takeImage() {

		final CharSequence[] items = { "Take Photo", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SendFile_Activity.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {

					Intent camIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to download/temp.jpg on external storage, and onPhotoTaken
					// looks the file up by that same name.
					File dir = new File(Environment.getExternalStorageDirectory()
							+ "/download");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File f = new File(dir, "temp.jpg");
					_taken = false;
					// With EXTRA_OUTPUT set, the image goes into the file rather than into the
					// result intent, so onActivityResult ignores data for this request.
					camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					startActivityForResult(camIntent, REQUEST_CAMERA);
					if (_taken) {
						tv_selectpic.setVisibility(View.GONE);
						iv_photoicon.setVisibility(View.GONE);
						browse.setVisibility(View.GONE);
					} else {
						tv_selectpic.setVisibility(View.VISIBLE);
						iv_photoicon.setVisibility(View.VISIBLE);
						browse.setVisibility(View.VISIBLE);
					}

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
					tv_selectpic.setVisibility(View.VISIBLE);
					iv_photoicon.setVisibility(View.VISIBLE);
					browse.setVisibility(View.VISIBLE);
				}
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Cancelled or failed picks leave mstrAttachmentCoded as it was.
			if (resultCode == RESULT_OK) {
				Bitmap bm = null;
				if (requestCode == REQUEST_CAMERA) {
					Log.e("Activity result", "camera");
					bm = onPhotoTaken();
				} else if (requestCode == SELECT_FILE) {
					// The gallery result URI is turned into a file path through the media store so
					// the bitmap can be decoded from disk.
					Uri selectedImageUri = data.getData();
					String path = getPath(selectedImageUri, this);
					System.out.println("path" + path);

					// A null path keeps the camera row visible as an alternative; a resolved path
					// hides it.
					if (path == null) {
						tv_takepic.setVisibility(View.VISIBLE);
						iv_camera.setVisibility(View.VISIBLE);
					} else {
						tv_takepic.setVisibility(View.INVISIBLE);
						iv_camera.setVisibility(View.INVISIBLE);
					}

					BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

					// If the path is null or the file can't be decoded, bm is null and the
					// compress below throws, which the generic catch absorbs, keeping the previous
					// attachment.
					bm = BitmapFactory.decodeFile(path, btmapOptions);
					iv_photoicon.setImageBitmap(bm);
					iv_photoicon.setVisibility(View.VISIBLE);
					img_selection = true;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Both sources end here: quality-100 JPEG bytes become the Base64 string the send
				// task uploads.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				byte[] b = baos.toByteArray();

				mstrAttachmentCoded = Base64.encodeBytes(b);

				Log.d("KKKKKKKKKKKKKKKK--------", mstrAttachmentCoded);

				img_selection = true;

			}
		} catch (OutOfMemoryError o) {
			Toast.makeText(this, "Image size exceeds the maximum length",
					Toast.LENGTH_SHORT).show();
			o.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Bitmap onPhotoTaken() {
		Bitmap bm = null;
		_taken = true;
		// Scans the download directory for temp.jpg and points f at it once found.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/download");
		for (File temp : f.listFiles()) {
			if (temp.getName().equals("temp.jpg")) {
				f = temp;
				break;
			}
		}
		try {
			Log.e("path", f.getAbsolutePath());
			img_selection = true;

			if (!img_selection) {
				tv_selectpic.setVisibility(View.VISIBLE);
				iv_photoicon.setVisibility(View.VISIBLE);
				browse.setVisibility(View.VISIBLE);
			} else {
				tv_selectpic.setVisibility(View.INVISIBLE);
				iv_photoicon.setVisibility(View.INVISIBLE);
				browse.setVisibility(View.INVISIBLE);
			}
			// The EXIF orientation tag decides the rotation: ROTATE_90 gives 90 degrees, so a
			// sideways 4000x3000 shot decoded at half size as 2000x1500 comes out as 1500x2000; a
			// missing tag counts as normal and gives 0.
			ExifInterface exif = new ExifInterface(f.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				angle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = 270;
			}
			Matrix mat = new Matrix();
			mat.postRotate(angle);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each dimension, so the decoded bitmap has a quarter of the
			// pixels, which limits memory use.
			options.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeStream(
					new FileInputStream(f), null, options);
			Log.e("bitmap", "" + bmp);
			bm = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), mat, true);
			
			ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
			
			// The rotated bitmap becomes the preview in the camera row.
			iv_camera.setImageBitmap(bm);
			iv_camera.setVisibility(View.VISIBLE);
			
			// replace the captured file with the rotated bitmap
			try {
				String path = f.getAbsolutePath();
				f.delete();

				File file = new File(path);
				try {
					Log.e("file", "file" + file);

					OutputStream fOut = new FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when any step before createBitmap fails; callers check or catch for that.
		return bm;
	}

	@SuppressWarnings("deprecation")
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Same lookup as getPath, but queried through this activity directly.
	 */
	public String getCPath(Uri uri) {

		Log.e("getCuri", "uri" + uri);
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@SuppressWarnings("unused")
	private void writeToSDFile(String strAttachmentCoded) {

		File root = Environment.getExternalStorageDirectory();

		File dir = new File(root.getAbsolutePath() + "/download");
		dir.mkdirs();
		File file = new File(dir, "strAttachmentCoded.txt");

		try {
			file.createNewFile();
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(strAttachmentCoded);
			bw.close();

			System.out.println("Done");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void parsing_admindetails(String response) {
		Log.e("Result", response);
		// Both lists are cleared first so a repeated fetch doesn't stack duplicate entries.
		mStaffId.clear();
		mStaffName.clear();
		if (response != null) {
			try {
				JSONArray AdminDetails = null;
				// Expects an object whose AdminDetails array holds entries with AdminName and
				// staffid; on a JSON error the lists keep whatever was added before it.
				JSONObject jsonObject = new JSONObject(response);
				AdminDetails = jsonObject.getJSONArray("AdminDetails");

				for (int i = 0; i < AdminDetails.length(); i++) {
					JSONObject c = AdminDetails.getJSONObject(i);
					mStaffName.add(c.getString("AdminName"));
					mStaffId.add(c.getString("staffid"));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void bindUiElements() {
		// The Calibri asset font is applied to the labels, inputs and submit button.
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		tv_parent_name = (TextView) findViewById(R.id.tv_parent_name);
		tv_parent_name.setTypeface(mTypeFace);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_teacher_name.setTypeface(mTypeFace);

		et_parent_name = (EditText) findViewById(R.id.et_parent_name);
		et_parent_name.setTypeface(mTypeFace);

		tv_selectpic = (TextView) findViewById(R.id.tv_selectpic);
		tv_selectpic.setTypeface(mTypeFace);

		tv_takepic = (TextView) findViewById(R.id.tv_takepic);
		tv_takepic.setTypeface(mTypeFace);

		et_reason = (EditText) findViewById(R.id.et_reason);
		et_reason.setTypeface(mTypeFace);

		sp_teacher_name = (Spinner) findViewById(R.id.sp_teacher_name);

		btn_abs_submit = (Button) findViewById(R.id.btn_abs_submit);
		btn_abs_submit.setTypeface(mTypeFace);

		iv_photoicon = (ImageView) findViewById(R.id.iv_photoicon);

		iv_camera = (ImageView) findViewById(R.id.iv_camera);

		img = (ImageView) findViewById(R.id.ImageView01);
		btn_browse = (Button) findViewById(R.id.Button01);
		browse = (Button) findViewById(R.id.btn_browse);

		selectpicrow = (TableRow) findViewById(R.id.selectpicrow);
		takepicrow = (TableRow) findViewById(R.id.takepicrow);

		m_dataSynchronizer = new DataSynchronizer(this);
		m_dbMgr = DatabaseManager.getInstance(this);
		// The preference file named by R.string.PREF supplies SchoolId, YearId, BranchId and
		// StudentId, all read with a default of "0" by the tasks.
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
		cmMgr = new CommunicationManager(this);
		mStaffList = new ArrayList<StaffInformation>();
	}

	/**
	 * Opens DialogMenuTitlebar sized by the width and height of the view that was tapped.
	 */
	public void menuTitleBar(View v) {
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(this, v.getWidth(), v.getHeight());
		dialogMenuTitlebar.show();
	}

	/**
	 * Opens DialogAddTitlebar sized by the width and height of the view that was tapped.
	 */
	public void addTitleBar(View v) {
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this, v.getWidth(), v.getHeight());
		dialogAddTitlebar.show();
	}

	/**
	 * Posts the form and attachment in the background, then sorts the outcome by the service reply
	 * held in req.
	 */
	private class ThreadClassForSendFile extends AsyncTask<Void, Void, Void> {
		String req;

		@Override
		protected void onPreExecute() {

			// The progress dialog is non-cancelable, so the screen stays blocked until
			// onPostExecute dismisses it.
			m_progressDialog = ProgressDialog.show(SendFile_Activity.this,
					"Sending file", "Please wait.....", true, false);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String schoolid = sharedPref.getString("SchoolId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				String branchid = sharedPref.getString("BranchId", "0");

				mStudentid = sharedPref.getString("StudentId", "0");

				String parentName = et_parent_name.getText().toString();
				String comment = et_reason.getText().toString();
				parentStatus = "true";

				if (parentStatus.equalsIgnoreCase("true")) {

					// DS_postFile receives the parent name, ids, chosen admin id, comment and
					// Base64 attachment; its raw reply is kept in req for onPostExecute.
					req = m_dataSynchronizer.DS_postFile(parentName, schoolid,
							branchid, yearid, mStudentid, mStaffid, comment,
							mstrAttachmentCoded);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (m_progressDialog.isShowing()) {
				m_progressDialog.dismiss();
			}
			Log.d("Result --", parentStatus + "--");
			// Outcome: a reply containing the success element opens CustomDialog with
			// DisplayMessage "File" and closes this screen; "illegal_smileys" gives the smiley
			// toast; a null or other reply gives the connection toast.
			if (parentStatus.equalsIgnoreCase("error")
					|| parentStatus.equals("")) {
				Toast.makeText(SendFile_Activity.this,
						"File not send due to slow internet connection",
						Toast.LENGTH_SHORT).show();
			} else {
				if (parentStatus.equalsIgnoreCase("true")) {
					if (req != null && !req.equals("illegal_smileys")) {
						if (req.contains("<mobile_SendFileResult>success</mobile_SendFileResult>")) {
							Intent intent = new Intent(SendFile_Activity.this, CustomDialog.class);
							intent.putExtra("DisplayMessage", "File");
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(
									SendFile_Activity.this,
									"File not send due to slow internet connection",
									Toast.LENGTH_SHORT).show();
						}
					} else if(req != null){
						Toast.makeText(SendFile_Activity.this, "Smileys not allowed",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SendFile_Activity.this,
								"File not send due to slow internet connection",
								Toast.LENGTH_SHORT).show();
					}
				} else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
					// For a changed password or a false status, firstTime is set in preferences
					// before StatusDialog is opened with the matching status and this screen
					// closes.
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(SendFile_Activity.this, StatusDialog.class);
					i.putExtra("status", "logout_pswd_change");
					startActivity(i);
					finish();

				} else if (parentStatus.equalsIgnoreCase("false")) {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(SendFile_Activity.this, StatusDialog.class);
					i.putExtra("status", "inactive");
					startActivity(i);
					finish();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Fetches the admin list over SOAP using the stored school, year and branch ids, then fills
	 * the spinner.
	 */
	private class AsyncGetAllAdminDetails extends AsyncTask<Void, Void, Void> {
		ArrayList<AdminInformation> myList;
		/**
		 * A separate dialog from the activity field of the same name, so the two tasks don't
		 * dismiss each other's dialog.
		 */
		ProgressDialog m_progressDialog;

		@Override
		protected void onPreExecute() {
			m_progressDialog = ProgressDialog.show(SendFile_Activity.this,
					getString(R.string.str_loading),
					getString(R.string.str_please_wait), true, false);

			myList = new ArrayList<AdminInformation>();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String schoolid = sharedPref.getString("SchoolId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				String branchid = sharedPref.getString("BranchId", "0");

				// LinkedHashMap keeps the parameters in insertion order: schoolid, yearid,
				// branchid.
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("schoolid", schoolid);
				parameters.put("yearid", yearid);
				parameters.put("branchid", branchid);

				SoapHelper_JSON helper = new SoapHelper_JSON();
				String response = helper.getSoapRequest("http://tempuri.org/",
						"GetAllAdminDetalis",
						"http://school-service.example/mobile/attendance.asmx",
						"http://tempuri.org/GetAllAdminDetalis", parameters);
				System.out.println("response" + response);
				// Parsing runs here, off the UI thread; the adapter is only built once
				// onPostExecute is back on it.
				parsing_admindetails(response);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (m_progressDialog.isShowing()) {
				m_progressDialog.dismiss();
			}

			// The placeholder is inserted at index 0 of both lists to keep them aligned: admins A
			// (id 7) and B (id 9) give names [Select admin, A, B] and ids ["", 7, 9], so choosing
			// row 2 sets mStaffid to "9"; if the fetch failed, only the placeholder is shown.
			mStaffName.add(0, "Select admin");
			mStaffId.add(0, "");

			ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(
					SendFile_Activity.this,
					android.R.layout.simple_spinner_item, mStaffName);
			data_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_teacher_name.setAdapter(data_adapter);

		}
	}
}
