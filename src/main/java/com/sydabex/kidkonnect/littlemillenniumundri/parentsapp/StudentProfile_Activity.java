/*
 * Shows the signed-in student's profile. It lets the parent edit the mobile number, email and
 * address, and replace the profile photo. onCreate first calls bindUiElements, which creates the
 * communication manager and reads the school, branch, year and student ids from shared
 * preferences; only after that can the online check run and the profile fetch start.
 * ThreadClassForStudentInfo fetches and parses the profile, fills the views from the first parsed
 * entry, then starts ImageThreadClass to download the photo and show it in a circular crop. Text
 * edits go from dialogEdit to asyncUpdateProfile, while picked photos return through
 * onActivityResult into asyncImageUpload, passing the bitmap through bmGlobal.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import net.iharder.Base64;

/**
 * Implements ICommonUtilities, whose bindUiElements override binds the views and loads the id
 * fields that every network call sends.
 */
public class StudentProfile_Activity extends Activity implements
		ICommonUtilities {

	/**
	 * Names ending in K hold field labels and names ending in V hold the values; only the views
	 * bound in bindUiElements are usable.
	 */
	TextView tv_std_prof, tv_student_nameK, tv_perment_addressV,
			tv_perment_addressK, tv_contactNoK, tv_contactNoV,
			tv_current_addressK, tv_current_addressV, tv_father_occuptionK,
			tv_father_occuptionV, tv_transport_typeK, tv_transport_typeV,
			tv_admission_dateK, tv_admission_dateV, tv_addressK, tv_addressV,
			tv_emailK, tv_emailV, tv_primarymobile_noK, tv_primarymobile_noV,
			tv_student_nameV, tv_DOBV, tv_DOBK, tv_std_name, tv_mother_nameK,
			tv_mother_nameV, tv_father_nameK, tv_father_nameV,
			tv_classK, tv_classV, tv_divisionK,
			tv_divisionV, tv_genderk, tv_genderv, tv_personal, tv_stdinfo,
			tv_contactinfo, tv_parentinfo;
	TableRow rw_std_info, rw_contact_info, rw_parent_info,rw_personal_info;
	ImageView iv_std_photo, iv_stdinfo, iv_contactinfo, iv_parentinfo, iv_personalinfo, iv_edit;
	TableRow tr_std_info;
	TableRow stuRow, stuclass, contactno, stuadmission, studob, stufather,
			stutranport, rollno, mothername, foccuption,
			parmentadd, currentadd, parentfname, division,
			email;
	Dialog dialog;

	DataSynchronizer m_dataSynchronizer;
	Button btn_back;
	CommunicationManager m_comMgr;
	ConfigurationParameter m_conFig;
	DatabaseManager m_dbMgr;
	ProgressDialog m_progressDialog;
	LinearLayout llProgressImage;
	/**
	 * Parsed profile entries. Each fetch appends to this list without clearing it, and the views
	 * always read index 0.
	 */
	ArrayList<Student_Information> mStudentInformation;
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	/**
	 * These four ids are loaded in bindUiElements, default to "0" when missing, and go with every
	 * request this screen makes.
	 */
	String mStudentid = "";
	String schoolid = "";
	String branchid = "";
	String yearid = "";
	Typeface mTypeFace;
	String parentStatus = "";
	AQuery aQuery;
	/**
	 * Filled in the upload task's onPreExecute and read by its doInBackground, so the encoding
	 * always finishes before the send.
	 */
	String encodedBase64Image = "";
	/**
	 * bmGlobal holds the newly picked photo for upload; photoBitmap holds the last downloaded
	 * photo, which is shown again if an upload fails.
	 */
	Bitmap bmGlobal = null, photoBitmap = null;
	ProgressBar progressBarImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.student_profile_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);

		mStudentInformation = new ArrayList<Student_Information>();

		bindUiElements();

		// m_comMgr exists only after bindUiElements has run, so that call must come first. When
		// offline, the screen shows a toast and closes without fetching.
		if (m_comMgr.isOnline(StudentProfile_Activity.this)) {
			new ThreadClassForStudentInfo().execute();
		} else {
			Toast.makeText(StudentProfile_Activity.this,
					getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
			finish();
		}

		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the photo and tapping the edit icon both open the same choice of camera, gallery
		// or cancel.
		iv_std_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectImage();
			}
		});

		iv_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectImage();
			}
		});
		
		// Reacts only to a touch on the right-hand drawable, which bindUiElements sets to the edit
		// icon; the mode string passed in picks the validation in dialogEdit.
		tv_primarymobile_noV.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(tv_primarymobile_noV) 
		{
		    @Override
		    public boolean onDrawableClick() {
		    	dialogEdit(MOBILE_NO);
		        return true;
		    }
		});
		
		tv_emailV.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(tv_emailV) 
		{
		    @Override
		    public boolean onDrawableClick() {
		    	dialogEdit(EMAIL);
				return true;
		    }
		});
		
		tv_addressV.setOnTouchListener(new DrawableClickListener.RightDrawableClickListener(tv_addressV) 
		{
		    @Override
		    public boolean onDrawableClick() {
		    	dialogEdit(ADDRESS);
		        return true;
		    }
		});
	}
	
	/**
	 * Each string is both the mode key compared with equals in dialogEdit and the header text, so
	 * MOBILE_NO shows "Edit Mobile No".
	 */
	private final String MOBILE_NO = "Mobile No";
	private final String EMAIL = "Email";
	private final String ADDRESS = "Address";
	
	// Update student profile i.e phone number, address, email
	void dialogEdit(final String editing) {
		// A new dialog is built on each call and kept in the field so that asyncUpdateProfile can
		// dismiss it once the reply arrives.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.BLACK));
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_edit_profile);
		TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
		final EditText etEditProfile = (EditText) dialog.findViewById(R.id.etEditProfile);
		Button btnUpdateProfile = (Button) dialog.findViewById(R.id.btnUpdateProfile);
		tv_header.setText("Edit " + editing);
		
		// Mobile input is capped at 10 characters and uses the numeric keyboard; email is capped
		// at 40; the address has no limit.
		if(editing.equals(MOBILE_NO)) {
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(10);
			etEditProfile.setFilters(FilterArray);
			etEditProfile.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(editing.equals(EMAIL)) {
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(40);
			etEditProfile.setFilters(FilterArray);
		}
		
		btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(editing.equals(MOBILE_NO)) {
					// Because the filter caps input at 10, only exactly 10 digits get through. For
					// example, "98765" has length 5, so the toast appears and the dialog stays
					// open.
					if(etEditProfile.getText().toString().length() == 0) {
						Toast.makeText(StudentProfile_Activity.this, "Phone number is required.", Toast.LENGTH_SHORT).show();
					}
					else if(etEditProfile.getText().toString().length() < 10) {
						Toast.makeText(StudentProfile_Activity.this, "Enter 10 digit phone number.", Toast.LENGTH_SHORT).show();
					}
					else {
						// The view is updated before sending because asyncUpdateProfile reads the
						// values from these views rather than from the dialog.
						tv_primarymobile_noV.setText(etEditProfile.getText().toString());
						asyncUpdateProfile();
					}					
				}
				else if(editing.equals(EMAIL)) {
					String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
					if(etEditProfile.getText().toString().length() == 0) {
						Toast.makeText(StudentProfile_Activity.this, "Email id is required.", Toast.LENGTH_SHORT).show();
					}
					else if (!etEditProfile.getText().toString().matches(emailPattern)) {
						Toast.makeText(StudentProfile_Activity.this, "Enter valid email id.", Toast.LENGTH_SHORT).show();
					}
					else {
						tv_emailV.setText(etEditProfile.getText().toString());
						asyncUpdateProfile();
					}
				}
				else if(editing.equals(ADDRESS)) {
					// The address is accepted as typed, including empty text.
					tv_addressV.setText(etEditProfile.getText().toString());
					asyncUpdateProfile();
				}
				
				System.out.println(tv_primarymobile_noV.getText().toString());
				System.out.println(tv_emailV.getText().toString());
				System.out.println(tv_addressV.getText().toString());
			}
		});
		
		dialog.show();
		// The size is set after show(): full screen width and one third of the screen height.
		dialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight() / 3);
	}
	
	void asyncUpdateProfile() {
		// Sends the current text of all three editable views, so editing one field also resends
		// the other two as they are displayed.
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog m_progressDialog;
			String response = "";

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Void doInBackground(Void... params) {
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("schoolid", schoolid);
				parameters.put("yearid", yearid);
				parameters.put("branchid", branchid);
				// The student id is sent under the ParentId key.
				parameters.put("ParentId", mStudentid);
				parameters.put("email", tv_emailV.getText().toString());
				parameters.put("address", tv_addressV.getText().toString());
				parameters.put("primary_mob", tv_primarymobile_noV.getText().toString());
				SoapHelper_JSON helper_JSON = new SoapHelper_JSON();
				response = helper_JSON.getSoapRequest("http://tempuri.org/",
						"EditParentProfile",
						"http://webservice.example/mobile/attendance.asmx",
						"http://tempuri.org/EditParentProfile",
						parameters);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (m_progressDialog != null)
					m_progressDialog.dismiss();
				
				// Success is judged by the substring "Success"; any other reply, including an
				// empty one, counts as failure. The edit dialog is dismissed in both cases.
				if(response.contains("Success")) {
					Toast.makeText(StudentProfile_Activity.this, "Student profile updated successfully.", Toast.LENGTH_SHORT).show();
				} else {
					// The screen shows the saved profile again, not the value that was not stored.
					Toast.makeText(StudentProfile_Activity.this, "Try again later", Toast.LENGTH_SHORT).show();
					new ThreadClassForStudentInfo().execute();
				}

				dialog.dismiss();
			}
		}.execute();
	}

	// Image update for profile (Start)

	protected static final int SELECT_FILE = 1;
	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery results.
	 */
	protected static final int REQUEST_CAMERA = 0;

	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				StudentProfile_Activity.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					// The camera writes to a fixed temp file name in the download folder of
					// external storage, and onActivityResult searches for that same name.
					File dir = new File(Environment
							.getExternalStorageDirectory() + "/download");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Clears the shown photo before the camera opens, so the screen does not show
					// the old picture while the new one is taken.
					iv_std_photo.setImageBitmap(null);
					File f = new File(dir, "temp_kidkonnect.jpg");
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Choose from Library")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// These extras ask the picker for a square crop of 200 by 200; the result is
					// read from the "data" extra in onActivityResult.
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 200);
					startActivityForResult(Intent.createChooser(intent,
							"Select File"), SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Cancelled or failed results are ignored, and any exception while handling a result
			// is only printed.
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CAMERA) {
					Log.e("Activity result", "camera");
					File f = new File(Environment
							.getExternalStorageDirectory() + "/download");
					// Looks for the camera's temp file. If it is absent, f stays the directory
					// itself, decodeFile returns null, and asyncImageUpload shows its null-bitmap
					// toast.
					for (File temp : f.listFiles()) {
						if (temp.getName().equals("temp_kidkonnect.jpg")) {
							f = temp;
							break;
						}
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
							options);
					iv_std_photo.setImageBitmap(bitmap);
					bmGlobal = bitmap;
					iv_std_photo.setImageBitmap(bitmap);
					asyncImageUpload();

				} 
				else if (requestCode == SELECT_FILE) {
					Log.d("After Uri", "After Uri");

					// The gallery path uses the bitmap carried in the result extras; if there are
					// no extras, nothing happens.
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						bmGlobal = photo;
						iv_std_photo.setImageBitmap(photo);
						asyncImageUpload();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void asyncImageUpload() {
		// A null bitmap means decoding gave nothing, so no upload is attempted.
		if (bmGlobal == null) {
			Toast.makeText(getApplicationContext(), "Out of memory", Toast.LENGTH_SHORT).show();
		} else {
			// Shows the new photo as a circular preview right away; a failed upload puts the
			// previous photo back.
			iv_std_photo.setImageBitmap(getCroppedBitmap(bmGlobal));

			new AsyncTask<Void, Void, Void>() {
				String uploadReply = "";

				protected void onPreExecute() {
					// onPreExecute runs on the UI thread. It shows a progress dialog, scales the
					// bitmap to 200 by 200, compresses it to JPEG at quality 100 and
					// Base64-encodes it. If that throws, the catch scales again and retries at
					// quality 50.
					m_progressDialog = ProgressDialog.show(
							StudentProfile_Activity.this, "Fetching Photo",
							"Please wait", true, false);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						bmGlobal = Bitmap.createScaledBitmap(bmGlobal, 200, 200,
								true);
						bmGlobal.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						byte[] b = baos.toByteArray();
						encodedBase64Image = Base64.encodeBytes(b);
					} catch (Exception e) {
						e.printStackTrace();
						bmGlobal = Bitmap.createScaledBitmap(bmGlobal, 200, 200,
								true);
						bmGlobal.compress(Bitmap.CompressFormat.JPEG, 50, baos);
						byte[] b = baos.toByteArray();
						encodedBase64Image = Base64.encodeBytes(b);
					}
				};

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Any exception becomes an empty reply, which onPostExecute treats as
						// failure.
						uploadReply = m_comMgr.UpdateStudentTeacherProfilePic(
								schoolid, branchid, yearid, mStudentid,
								encodedBase64Image);
					} catch (Exception e) {
						e.printStackTrace();
						uploadReply = "";
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (m_progressDialog != null)
						m_progressDialog.dismiss();
					try {
						// Requires the exact lowercase reply "success", unlike the profile update,
						// which only looks for the substring "Success".
						if (uploadReply.equals("success")) {
							try {
								Toast.makeText(getApplicationContext(),
										"Image uploaded successfully", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Try again later", Toast.LENGTH_SHORT).show();
							// Restores the last downloaded photo in place of the preview.
							iv_std_photo.setImageBitmap(getCroppedBitmap(photoBitmap));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.execute();
		}
	}

	// Image update for profile (Stop)

	public String getPath(Uri uri, Activity activity) {
		// Resolves a content Uri to a file path by reading the DATA column from the first row of
		// the query result.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public void menuTitleBar(View view) {

		// Opens the title-bar menu dialog, sized to the width and height of the view passed in.
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(this,
				view.getWidth(), view.getHeight());
		dialogMenuTitlebar.show();

	}

	public void addTitleBar(View view) {

		// Opens the title-bar add dialog, sized the same way as the menu dialog.
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this,
				view.getWidth(), view.getHeight());
		dialogAddTitlebar.show();
	}

	/* ! to get the circular photo */
	public Bitmap getCroppedBitmap(Bitmap bitmap) {
		// Draws a circle of radius 115 centred in a transparent 230 by 230 bitmap. SRC_IN then
		// keeps the photo's pixels only inside that circle. The whole source is stretched to 230
		// by 230, so a 200 by 200 upload is scaled by 1.15 and non-square photos are distorted.
		Bitmap output = Bitmap.createBitmap(230, 230, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, 230, 230);
		final Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(115.0f, 115.0f, 115.0f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect1, rect, paint);
		return output;
	}

	@Override
	public void bindUiElements() {
		// Created here, not in a field initialiser, and onCreate's online check depends on it.
		m_comMgr = new CommunicationManager(StudentProfile_Activity.this);
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		tv_std_prof = (TextView) findViewById(R.id.tv_std_prof);
		tv_std_prof.setTypeface(mTypeFace);

		tv_std_name = (TextView) findViewById(R.id.tv_std_name);
		tv_std_name.setTypeface(mTypeFace);
		tv_std_name.setTextColor(Color.rgb(91, 155, 213));

		tv_student_nameK = (TextView) findViewById(R.id.tv_student_nameK);
		tv_student_nameK.setTypeface(mTypeFace);

		tv_student_nameV = (TextView) findViewById(R.id.tv_student_nameV);
		tv_student_nameV.setTypeface(mTypeFace);

		tv_classK = (TextView) findViewById(R.id.tv_class_nameK);
		tv_classK.setTypeface(mTypeFace);

		tv_classV = (TextView) findViewById(R.id.tv_class_nameV);
		tv_classV.setTypeface(mTypeFace);

		tv_father_nameK = (TextView) findViewById(R.id.tv_father_nameK);
		tv_father_nameK.setTypeface(mTypeFace);

		tv_father_nameV = (TextView) findViewById(R.id.tv_father_nameV);
		tv_father_nameV.setTypeface(mTypeFace);

		tv_primarymobile_noK = (TextView) findViewById(R.id.tv_primarymobile_noK);
		tv_primarymobile_noK.setTypeface(mTypeFace);
		// The labels for mobile, address and email are hidden; the icon on the left of each value
		// stands in for the label, and the edit icon on the right is what the touch listeners
		// react to.
		tv_primarymobile_noK.setVisibility(View.GONE);

		tv_primarymobile_noV = (TextView) findViewById(R.id.tv_primarymobile_noV);
		tv_primarymobile_noV.setTypeface(mTypeFace);
		tv_primarymobile_noV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mobile, 0, R.drawable.edit_blue, 0); 

		tv_addressK = (TextView) findViewById(R.id.tv_current_addressK);
		tv_addressK.setTypeface(mTypeFace);
		tv_addressK.setVisibility(View.GONE);

		tv_addressV = (TextView) findViewById(R.id.tv_current_addressV);
		tv_addressV.setTypeface(mTypeFace);
		tv_addressV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address, 0, R.drawable.edit_blue, 0);

		iv_edit = (ImageView) findViewById(R.id.iv_edit);		
		
		tv_divisionK = (TextView) findViewById(R.id.tv_division_K);
		tv_divisionK.setTypeface(mTypeFace);

		tv_divisionV = (TextView) findViewById(R.id.tv_division_V);
		tv_divisionV.setTypeface(mTypeFace);

		tv_emailK = (TextView) findViewById(R.id.tv_emailK);
		tv_emailK.setTypeface(mTypeFace);
		tv_emailK.setVisibility(View.GONE);

		tv_emailV = (TextView) findViewById(R.id.tv_emailV);
		tv_emailV.setTypeface(mTypeFace);
		tv_emailV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail, 0, R.drawable.edit_blue, 0);

		iv_std_photo = (ImageView) findViewById(R.id.iv_std_photo);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setTypeface(mTypeFace);
		// The back button is hidden, so the listener onCreate attaches to it is not reachable by
		// tapping.
		btn_back.setVisibility(View.GONE);

		tv_stdinfo = (TextView) findViewById(R.id.tv_std_info);
		tv_addressV.setTypeface(mTypeFace);

		tr_std_info = (TableRow) findViewById(R.id.tr_std_info);
		// Hides the student-info header and the name, class, division and father rows; only their
		// bound values are still filled in.
		tr_std_info.setVisibility((View.GONE));

		stuRow = (TableRow) findViewById(R.id.stuname);
		stuRow.setVisibility((View.GONE));

		stuclass = (TableRow) findViewById(R.id.stuclass);
		stuclass.setVisibility((View.GONE));

		currentadd = (TableRow) findViewById(R.id.contactaddress);

		division = (TableRow) findViewById(R.id.personaldivison);
		division.setVisibility(View.GONE);

		stufather = (TableRow) findViewById(R.id.stufather);
		stufather.setVisibility(View.GONE);

		email = (TableRow) findViewById(R.id.personalemail);

		iv_stdinfo = (ImageView) findViewById(R.id.iv_downarrow_std_info);

		progressBarImg = (ProgressBar) findViewById(R.id.progressBarImg);
		llProgressImage = (LinearLayout) findViewById(R.id.llProgressImage);

		mStudentInformation = new ArrayList<Student_Information>();
		m_dataSynchronizer = new DataSynchronizer(StudentProfile_Activity.this);
		m_conFig = ConfigurationParameter.getInstance();
		m_dbMgr = DatabaseManager.getInstance(StudentProfile_Activity.this);
		sharedPref = getSharedPreferences(
				getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		// Each id falls back to "0" when it was never stored.
		schoolid = sharedPref.getString("SchoolId", "0");
		branchid = sharedPref.getString("BranchId", "0");
		yearid = sharedPref.getString("YearId", "0");
		mStudentid = sharedPref.getString("StudentId", "0");
	}

	private class ThreadClassForStudentInfo extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Holds the parsed response; it stays null if the fetch throws.
		 */
		XmlObjectContainer stud_Container = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// doInBackground sets the status to "true" before fetching, or to "error" if the
				// fetch throws, and onPostExecute branches on that value.
				parentStatus = "true";
				if (parentStatus.equalsIgnoreCase("true")) {
					stud_Container = m_dataSynchronizer
							.DS_GetStudentProfile(schoolid, branchid, yearid, mStudentid);
				}
			} catch (Exception e) {
				e.printStackTrace();
				parentStatus = "error";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			 if (parentStatus.equalsIgnoreCase("error")) {
				 Toast.makeText(StudentProfile_Activity.this,
				 "Profile data can't fetch due to slow internet connection",
				 Toast.LENGTH_SHORT).show();

			} else if (parentStatus.equalsIgnoreCase("true")) {
				if (stud_Container != null) {
					// Each response object becomes one Student_Information, with each field copied
					// by its key.
					for (int i = 0; i < stud_Container.getNumObjects(); i++) {
						Student_Information localStudent = new Student_Information();
						localStudent.admissiondate = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"admissiondate");
						localStudent.birthdate = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"birthdate");
						localStudent.classid = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"classid");
						localStudent.classname = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"classname");
						localStudent.currentaddress = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"currentaddress");
						localStudent.divisionid = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"divisionid");
						localStudent.divisionname = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"divisionname");
						localStudent.emailid = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"emailid");
						localStudent.firstname = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"firstname");
						localStudent.lastname = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"lastname");
						localStudent.middlename = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"middlename");
						localStudent.phoneno = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"phoneno");
						localStudent.photoname = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"photoname");
						localStudent.primarymobile = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"primarymobile");

						localStudent.Sex = stud_Container
								.getObjectItemForGivenObjectIndex(i).get("Sex");
						localStudent.mothername = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"mothername");
						Log.e("check",
								"fdsg"
										+ stud_Container
												.getObjectItemForGivenObjectIndex(i)
												.get("mothername"));

						localStudent.permentaddress = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"permentaddress");

						localStudent.transporttype = stud_Container
								.getObjectItemForGivenObjectIndex(i).get(
										"transporttype");

						// Each parsed entry is appended twice; the views below read only index 0,
						// so the display depends only on the first object.
						mStudentInformation.add(localStudent);
						mStudentInformation.add(localStudent);
					}
				}

				// Fills the views from the first entry. The father's name joins the middle and
				// last names, and class and division get a suffix, so class "3" shows as "3
				// (Class)".
				if (mStudentInformation.size() != 0) {
					tv_student_nameV.setText(mStudentInformation.get(0).firstname
							+ " " + mStudentInformation.get(0).lastname);
					tv_std_name.setText(mStudentInformation.get(0).firstname
							+ " " + mStudentInformation.get(0).lastname);
					tv_father_nameV
							.setText(mStudentInformation.get(0).middlename
									+ " " + mStudentInformation.get(0).lastname);
					tv_primarymobile_noV
							.setText(mStudentInformation.get(0).primarymobile);
					tv_classV
							.setText((mStudentInformation.get(0).classname)
									+ " (Class)");
					tv_divisionV.setText(mStudentInformation.get(0).divisionname + " (Division)");
					tv_addressV
							.setText(mStudentInformation.get(0).currentaddress);
					tv_emailV.setText((mStudentInformation.get(0).emailid));

					Log.e("check","fdsg" + mStudentInformation.get(0).mothername);
					Log.e("check","fdsg" + mStudentInformation.get(0).transporttype);
				}

				// The photo download starts even when no entry was parsed; ImageThreadClass
				// handles that case.
				new ImageThreadClass().execute();

			} else if (parentStatus
					.equalsIgnoreCase("password has been changed.")) {

				// Sets the firstTime flag, opens StatusDialog with the status reason and closes
				// this screen.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();

				Intent i = new Intent(StudentProfile_Activity.this,
						StatusDialog.class);
				i.putExtra("status", "logout_pswd_change");
				startActivity(i);
				finish();
			} else if (parentStatus.equalsIgnoreCase("false")) {

				// Same as the previous branch, but passes the "inactive" status to StatusDialog.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();

				Intent i = new Intent(StudentProfile_Activity.this,
						StatusDialog.class);
				i.putExtra("status", "inactive");
				startActivity(i);
				finish();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

		}
	}

	private class ImageThreadClass extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Shows the image progress area until onPostExecute hides it.
			llProgressImage.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				System.out.println(mStudentInformation.get(0).photoname);

				// If the list is empty, get(0) throws inside the try, so photoBitmap keeps its
				// previous value (null on the first run) and the placeholder is shown.
				photoBitmap = ImageUtils.downloadImage(mStudentInformation
						.get(0).photoname);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			llProgressImage.setVisibility(View.GONE);
			// A downloaded photo is shown circular; otherwise the placeholder icon and a toast are
			// shown.
			if (photoBitmap != null) {
				iv_std_photo.setImageBitmap(getCroppedBitmap(photoBitmap));
			} else {
				iv_std_photo.setImageResource(R.drawable.no_photo_icon);
				Toast.makeText(StudentProfile_Activity.this,
						"Sorry! Requested photo is not available",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the slide animations after the default back handling has finished the activity.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
