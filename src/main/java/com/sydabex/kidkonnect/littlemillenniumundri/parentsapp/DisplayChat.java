/*
 * Shows one comment thread between the parent and a staff member, and lets the parent post replies
 * to it. onCreate reads the thread's identity from Intent extras and binds the views. When online,
 * it starts ThreadClassForCommentsfromPC, which syncs the thread through DataSynchronizer in the
 * background and then rebuilds m_PCComents and rowStatuses from m_dbMgr.m_PCComments.
 * MyCustomAdapter draws rows from those two parallel lists, so they must keep the same length and
 * order. The send button runs ThreadClassReplayCommentsfromPC, which posts the reply and, when the
 * result equals STAG, appends it to both lists on screen instead of reloading the thread.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;

@SuppressWarnings("static-access")
public class DisplayChat extends Activity implements ICommonUtilities {

	int odd_resID,even_resID;
	/**
	 * mCommentId and mStaffId come from the launching Intent and are sent with both the load and
	 * the reply requests; staffId and studentId are reassigned by getView from whichever row it
	 * built last.
	 */
	String _user="", _pass="",staffId="",studentId="",mCommentId="",mStaffId="",m_Studentid="",m_PostedBy="",
			 staff_Url="";
	TextView header;
	CommunicationManager cmMgr;
	private String mComment;
	
	AQuery aque;
	Bitmap no_photo;		
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	ProgressDialog m_progressDialog;
	DataSynchronizer m_dataSynchronizer;
	DatabaseManager m_dbMgr;
	/**
	 * Rows shown in the list, kept index for index with rowStatuses; index 0 is the thread's
	 * opening comment, built from Intent extras rather than read from the database.
	 */
	ArrayList<CommentsFromPersonalComment>m_PCComents;
	/**
	 * Per-row status strings; "true" (case ignored) picks the even row layout, which is also what
	 * replies posted from this screen get.
	 */
	ArrayList<String> rowStatuses;
	ListView myList;
	Button sendMessage;
	EditText messageText;
	private String StudentName="",StaffName="";
	/**
	 * Result from DS_PostCommentReplay that counts as a successful reply; it is compared ignoring
	 * case.
	 */
	final String STAG= "SUCCESS";
	RoundedImageView img;
	String commment_desc,stud_PhotoUrl;
	Typeface mTypeFace;
 

	Drawable[] usrimg = null;
	String bgimg = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.display_chat);
		bindUiElements();
		
		// Decoded once and reused as the placeholder image in every row.
		no_photo = BitmapFactory.decodeResource(getResources(), R.drawable.no_photo_icon);
		aque= new AQuery(this);
		rowStatuses=new ArrayList<String>();
		m_PCComents = new ArrayList<CommentsFromPersonalComment>();
		Intent intent = getIntent();	 
		mCommentId = intent.getStringExtra("mCommentId");
		mStaffId = intent.getStringExtra("mStaffId");
		m_PostedBy = intent.getStringExtra("mPostedBy");
		staff_Url = intent.getStringExtra("URL");
		StudentName = intent.getStringExtra("mStudentName");
		StaffName = intent.getStringExtra("mStaffName");
		commment_desc=intent.getStringExtra("mComment");
		stud_PhotoUrl=intent.getStringExtra("photoname");
		
		// m_PostedBy is used both as the header text and as addedDate of the synthesized opening
		// row.
		header.setText(m_PostedBy);
		// A non-empty URL is loaded into the header image by AQuery; otherwise the placeholder is
		// cropped by ImageUtils and shown directly.
		if (!staff_Url.equals("")) 
			aque.id(img).image(staff_Url);
		else {
				Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.no_photo_icon);
				img.setImageBitmap(ImageUtils.getCroppedBitmap(b));
		}
		
		// Falls back to "1" when no StudentId is stored.
		String studentid = sharedPref.getString("StudentId", "1");
		m_Studentid=studentid;
		Log.e("studentid", studentid);
		sendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mComment=messageText.getText().toString();				
				// Whitespace-only input is rejected, e.g. "   " trims to length 0 and shows the
				// toast instead of posting.
				if(mComment.trim().length() > 0 && !mComment.isEmpty())
				{
						// When offline, the send button shows the network toast and closes the
						// activity, so nothing is posted.
						if (cmMgr.isOnline(DisplayChat.this)) {
							 new ThreadClassReplayCommentsfromPC().execute();								
						} else {
							Toast.makeText(DisplayChat.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
							finish();
						}
				}else
					Toast.makeText(DisplayChat.this, "please enter comment", Toast.LENGTH_SHORT).show();
			}
		});

		// The thread is loaded only when online; offline, the list is left with no adapter, and
		// the reply task checks for that case.
		if (cmMgr.isOnline(DisplayChat.this)) {
			 new ThreadClassForCommentsfromPC().execute();
						
		} else {
			Toast.makeText(DisplayChat.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
		}
		// Fullscreen only while the message field cannot take focus
		if(!messageText.isFocusable())
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	
	}

	@Override
	public void bindUiElements() {
		// Creates the helpers and looks up the views; onCreate calls this right after
		// setContentView, because findViewById needs the layout and sharedPref and cmMgr are used
		// straight afterwards.
		mTypeFace = Typeface.createFromAsset(getAssets(),"fonts/calibri.ttf");
		m_dataSynchronizer = new DataSynchronizer(DisplayChat.this);
		m_dbMgr = DatabaseManager.getInstance(DisplayChat.this);
		// The preferences file name comes from the PREF string resource.
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
		cmMgr = new CommunicationManager(DisplayChat.this);
		myList = (ListView) findViewById(R.id.myList);
		messageText=(EditText)findViewById(R.id.messagetext);
		sendMessage=(Button)findViewById(R.id.sendMessage);
		header=(TextView)findViewById(R.id.tv_header);
		img = (RoundedImageView) findViewById(R.id.user_img);
	}

	//============================For Getting Comments as A PersonalCommentTable=========================================================	
	private class ThreadClassForCommentsfromPC extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so it blocks the screen until
			// onPostExecute dismisses it.
			m_progressDialog = ProgressDialog.show(DisplayChat.this, getString(R.string.str_loading), getString(R.string.str_please_wait), true, false);
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {		
				// The defaults "3", "1" and "1" are sent when these keys are not stored.
				String schoolid = sharedPref.getString("SchoolId", "3");
				String branchid = sharedPref.getString("BranchId", "1");
				String yearid = sharedPref.getString("YearId", "1");				
				
				// Any exception is printed and swallowed, so onPostExecute still runs and shows
				// whatever the database holds.
				m_dataSynchronizer.DS_CommentsFromPersonalComment(schoolid,branchid,yearid,mStaffId,mCommentId);
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			m_progressDialog.dismiss();
			// Runs on the UI thread before getCommentsFromPersonalCommentTable reads
			// m_dbMgr.m_PCComments directly.
			m_dbMgr.CommentsFromPersonalCommentTable();
			getCommentsFromPersonalCommentTable();
		}

		/**
		 * Rebuilds both lists in step: index i of rowStatuses is the status of m_PCComents at i,
		 * which the adapter relies on.
		 */
		private void getCommentsFromPersonalCommentTable() {
			m_PCComents.clear();
			rowStatuses.clear();			
			// Synthetic first row for the opening comment; its status "false" gives it the odd
			// layout.
			CommentsFromPersonalComment cm=new CommentsFromPersonalComment();
			 cm.addedDate=m_PostedBy;
			 cm.ComentStatus="false";			 
			 cm.commentid=mCommentId;
			 cm.PCcomment=commment_desc;			 
			 cm.staffid=staffId;			 
			 cm.staffname=StaffName;
			 cm.staffphotoName=staff_Url;
			 m_PCComents.add(cm);
			 rowStatuses.add("false");
						
			// Rows whose ComentStatus is null are skipped in both lists together, e.g. 3 database
			// rows with one null status give 1 + 2 = 3 entries in each list.
			for (int i = 0; i < m_dbMgr.m_PCComments.size(); i++) {
				if(m_dbMgr.m_PCComments.get(i).ComentStatus!=null)
				{

					m_PCComents.add(m_dbMgr.m_PCComments.get(i));
					rowStatuses.add(m_dbMgr.m_PCComments.get(i).ComentStatus);
				}				
			}			
			for(int i=0;i<rowStatuses.size();i++){
				Log.e("COMMENT STATUS", rowStatuses.get(i));
				Log.e("PC_COMMENT STATUS", m_PCComents.get(i).ComentStatus);
			}

			// A new adapter is set on every load, rather than the old one being refreshed.
			MyCustomAdapter adaptor = new MyCustomAdapter();
			myList.setAdapter(adaptor);
			myList.setCacheColorHint(Color.TRANSPARENT);
			// Passes the row count, one past the last index, as the selection position.
			myList.setSelection(rowStatuses.size());
			Log.d("PersonalCommentTable - ",""+ m_dbMgr.m_PCComments.size());
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		}
	/**
	 * One row per rowStatuses entry; "true" (case ignored) uses the even layout, anything else the
	 * odd one.
	 */
	class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from rowStatuses alone, so m_PCComents must hold at least as
			// many entries.
			Log.d("getCount - ", "getCount"+ rowStatuses.size());
			return rowStatuses.size();
		}

		@Override
		public String getItem(int position) {
			Log.d("getItem - ", "getItem");
			return rowStatuses.get(position);
		}

		@Override
		public long getItemId(int position) {
			Log.d("getItemId - ", "getItemId = "+ position);
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates a fresh row.
			View row = null;
			LayoutInflater myinflater = getLayoutInflater();			
			Log.e("temp list size", rowStatuses.size()+"size");
	
				if (rowStatuses.get(position).equalsIgnoreCase("true")) {
					row = myinflater.inflate(R.layout.list_row_layout_even,parent, false);					
					TextView textLabel = (TextView) row.findViewById(R.id.text);
					// The name is bolded and joined to the comment as HTML, so any markup inside a
					// comment is rendered rather than shown as text.
					String chatString="<b>" +m_PCComents.get(position).staffname + ":</b><br>"+m_PCComents.get(position).PCcomment;							
					textLabel.setText(Html.fromHtml(chatString));
					RoundedImageView stud_img=(RoundedImageView)row.findViewById(R.id.pro_image);
					// Whatever value is left here is later given to replies posted by
					// ThreadClassReplayCommentsfromPC.
					staffId=m_PCComents.get(position).staffid;
					// The placeholder shows until AQuery finishes loading the photo.
					stud_img.setImageBitmap(no_photo);
					// A reply row takes staffphotoName from the "photoname" extra, which may be
					// absent.
					if(m_PCComents.get(position).staffphotoName == null || m_PCComents.get(position).staffphotoName.length()==0)
						stud_img.setImageBitmap(no_photo);
					else
						aque.id(stud_img).image(m_PCComents.get(position).staffphotoName);
				} else {
					row = myinflater.inflate(R.layout.list_row_layout_odd,parent, false);
					TextView textLabel = (TextView) row.findViewById(R.id.text);
					RoundedImageView staffImg=(RoundedImageView)row.findViewById(R.id.pro_image);					
					// Same bold-name-then-comment format as the even rows.
					String chatString="<b>" +m_PCComents.get(position).staffname + ":</b><br>"+m_PCComents.get(position).PCcomment;							
					textLabel.setText(Html.fromHtml(chatString));					
					studentId=m_Studentid;
					staffImg.setImageBitmap(no_photo);
					if(m_PCComents.get(position).staffphotoName.length()==0)
						staffImg.setImageBitmap(no_photo);
					else
						aque.id(staffImg).image(m_PCComents.get(position).staffphotoName);
				}
			return row;
		}
	}
	private class ThreadClassReplayCommentsfromPC extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts as "" so that if the request throws, the status does not match STAG and the
		 * failure toast appears.
		 */
		String replayStatus="";
		@Override
		protected void onPreExecute() {
			m_progressDialog = ProgressDialog.show(DisplayChat.this, getString(R.string.str_loading), getString(R.string.str_please_wait), true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String schoolid = sharedPref.getString("SchoolId", "3");
				String branchid = sharedPref.getString("BranchId", "1");
				String yearid = sharedPref.getString("YearId", "1");
				// StudentId is read again here, so a change since onCreate is picked up.
				String studentid = sharedPref.getString("StudentId", "1");
				m_Studentid=studentid;
				replayStatus=m_dataSynchronizer.DS_PostCommentReplay(schoolid,branchid,yearid,mStaffId,mCommentId,studentid,mComment);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			m_progressDialog.dismiss();
			// Only on success is the reply added on screen; on failure the typed text stays in the
			// field for another try.
			if(replayStatus.equalsIgnoreCase(STAG)){
				// CustomDialog is told through the DisplayMessage extra which screen launched it.
				Intent intent = new Intent(DisplayChat.this, CustomDialog.class);
				intent.putExtra("DisplayMessage", "DisplayChat");
				startActivity(intent);
				// The status and the row are appended together so the two lists stay aligned for
				// the adapter.
				rowStatuses.add("true");
				CommentsFromPersonalComment cm=new CommentsFromPersonalComment();
				cm.staffid=staffId;
				cm.PCcomment=mComment;
				// The reply row's bold label shows StudentName, and its photo comes from the
				// "photoname" extra.
				cm.staffname=StudentName;
				cm.staffphotoName=stud_PhotoUrl;
				m_PCComents.add(cm);
		        // The list has no adapter yet when the thread could not be loaded.
		        MyCustomAdapter ma = (MyCustomAdapter)myList.getAdapter();
		        if (ma == null)
		        	myList.setAdapter(new MyCustomAdapter());
		        else
		        	ma.notifyDataSetChanged();			
				// The input is cleared only after the reply has been added to the list.
				messageText.setText("");
				myList.setSelection(rowStatuses.size());
			}
			else
				Toast.makeText(DisplayChat.this, "Replay fail \n Please try again ", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
