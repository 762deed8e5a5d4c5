/*
 * Shows one personal comment passed in by intent extras and, when the reply button is pressed,
 * fetches that comment's thread before opening the chat screen. onCreate binds views and helpers
 * through bindUiElements, then copies the extras into fields and onto the views. A reply click
 * checks connectivity: offline it shows a toast and closes, online it runs
 * ThreadClassForCommentsfromPC. That task syncs with the server off the UI thread. It then copies
 * the database manager's comment list into the static m_PCComments and passes the statuses and the
 * comment fields to DisplayChat.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CommentDetailsActivity extends Activity implements ICommonUtilities{
	
	TextView tv_header;
	TextView tv_diary_titleK,tv_diary_titleV;
	TextView tv_diary_descK,tv_diary_descV;
	TextView tv_diary_catK,tv_diary_catV;
	TextView tv_daily_diary;
	TextView tv_addedOnK,tv_addedOnV;
	TextView tv_diary_postedbyK,tv_diary_postedbyV;
	
	Button btn_diaryComment;
	Button btn_replayComment;

	
	String mCategoryName = "";
	String mAddedon = "";
	String mComment= "";
	String mPostedBy= "";
	String mCommentId= "";
	String mTitle="";
	String mStaffId="";
	String photoUrl = "";
	String StudentName ="";
	String StaffName ="";

	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	
	Typeface mTypeFace;
	CommunicationManager cmMgr;
	
	DatabaseManager m_dbMgr;
	DataSynchronizer m_dataSynchronizer;
	ProgressDialog m_progressDialog;
	
	/**
	 * Static, so every instance of this activity shares it; bindUiElements replaces it with a new
	 * list on each onCreate.
	 */
	public static ArrayList<CommentsFromPersonalComment> m_PCComments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_details_activity);
		// Must run before the setText calls below, because it assigns the views and also creates
		// cmMgr, sharedPref and the synchronizer that the reply button depends on.
		bindUiElements();
		
		Intent intent = getIntent();
		mCategoryName 	= intent.getStringExtra("mCategoryName");
		mComment 		= intent.getStringExtra("mComment");
		mPostedBy 		= intent.getStringExtra("mPostedBy");
		mTitle 			= intent.getStringExtra("mTitle");
		// Keeps only the first ten characters, so this extra must be present and at least ten
		// characters long or onCreate throws.
		mAddedon 		= intent.getStringExtra("mAddedon").substring(0,10);
		mCommentId 		= intent.getStringExtra("mCommentId");
		mStaffId		= intent.getStringExtra("mStaffId");

		photoUrl		= intent.getStringExtra("URL");
		StudentName		= intent.getStringExtra("mStudentName");
		StaffName 		= intent.getStringExtra("mStaffName");
		// The title view gets this literal word rather than mTitle, which is read but not
		// displayed.
		tv_diary_titleV.setText("Comment");
		tv_diary_descV.setText(mComment);
		tv_diary_postedbyV.setText(mPostedBy);
		// The category views are hidden in bindUiElements, so this text is set but not seen.
		tv_diary_catV.setText(mCategoryName);	
		tv_addedOnV.setText(mAddedon);
		
		
		btn_replayComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, the screen closes after the toast instead of staying open for a
				// retry.
				if(cmMgr.isOnline(CommentDetailsActivity.this)){
					new ThreadClassForCommentsfromPC().execute();
				}
				else{
					Toast.makeText(CommentDetailsActivity.this,getString(R.string.str_networkError),Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});

	}
	
	public void DisplayMsg(){		
	}
	
	@Override
	public void bindUiElements() {
		
		mTypeFace 	= Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		tv_header 	= (TextView) findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
				tv_diary_titleV 	= (TextView) findViewById(R.id.tv_diary_titleV);
				tv_diary_titleV.setTypeface(mTypeFace);
				
				tv_diary_descK 	= (TextView) findViewById(R.id.tv_diary_descK);
				tv_diary_descK.setTypeface(mTypeFace);
				
				tv_diary_descV 	= (TextView) findViewById(R.id.tv_diary_descV);
				tv_diary_descV.setTypeface(mTypeFace);
				
				
				tv_diary_catV 	= (TextView) findViewById(R.id.tv_category_descV);
				tv_diary_catV.setTypeface(mTypeFace);
				
				tv_diary_catK 	= (TextView) findViewById(R.id.tv_from);
				tv_diary_catK.setTypeface(mTypeFace);
				
				// Both category views are GONE, so their layout space collapses.
				tv_diary_catV.setVisibility(View.GONE);
				tv_diary_catK.setVisibility(View.GONE);
				
				tv_addedOnV 	= (TextView) findViewById(R.id.tv_addedOnV);
				tv_addedOnV.setTypeface(mTypeFace);
				
				tv_diary_postedbyV 	= (TextView) findViewById(R.id.tv_diary_postedbyV);
				tv_diary_postedbyV.setTypeface(mTypeFace);
				
				
				btn_replayComment = (Button) findViewById(R.id.btn_replayComment);
				btn_replayComment.setTypeface(mTypeFace);
				
				m_PCComments = new ArrayList<CommentsFromPersonalComment>();
				
				m_dataSynchronizer	 = new DataSynchronizer(this);
				m_dbMgr = DatabaseManager.getInstance(this);
				
				sharedPref		= getSharedPreferences(getResources().getString(R.string.PREF),MODE_PRIVATE);
				cmMgr = new CommunicationManager(this);

				// Fills Config.drawableLeft and drawableRight, which the next line reads;
				// drawableLeft is left unchanged if the school icon file is absent.
				Config.method(getApplicationContext());
				tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft,null,Config.drawableRight,null);
	
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
	}

	private class ThreadClassForCommentsfromPC extends AsyncTask<Void, Void,Void>{

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		
		}
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so the user waits until
			// onPostExecute dismisses it.
			m_progressDialog = ProgressDialog.show(CommentDetailsActivity.this, getString(R.string.str_loading), getString(R.string.str_please_wait), true, false);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Ids missing from preferences fall back to the literal defaults given on these
				// lines.
				String schoolid 	= sharedPref.getString("SchoolId","3");
				String branchid 	= sharedPref.getString("BranchId","1");
				String yearid 		= sharedPref.getString("YearId","1");
				m_dataSynchronizer.DS_CommentsFromPersonalComment(schoolid,branchid,yearid,mStaffId,mCommentId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			m_progressDialog.dismiss();
			// Runs before the copy below, which reads m_dbMgr.m_PCComments.
			m_dbMgr.CommentsFromPersonalCommentTable();
			getCommentsFromPersonalCommentTable();
			
		}
		// Copies the loaded comments and opens the chat screen with their statuses
		private void getCommentsFromPersonalCommentTable() {
			
			ArrayList<String> temp_list	= new ArrayList<String>();
			// Clearing first keeps indexes aligned, so entry i of temp_list is the status of entry
			// i of m_PCComments. For example, with three rows both lists end with exactly three
			// entries in the same order.
			m_PCComments.clear();
			for (int i = 0; i < m_dbMgr.m_PCComments.size(); i++) {
				m_PCComments.add(m_dbMgr.m_PCComments.get(i));
				temp_list.add(m_PCComments.get(i).ComentStatus);
				
			}
			Log.d("PersonalCommentTable - ",""+m_dbMgr.m_PCComments.size());
			Intent intent = new Intent(CommentDetailsActivity.this,DisplayChat.class);
			intent.putStringArrayListExtra("Temp_List", temp_list);
			intent.putExtra("mCommentId", mCommentId);
			intent.putExtra("mStaffId", mStaffId);
			intent.putExtra("mPostedBy", mPostedBy);
			intent.putExtra("mComment", mComment);
			// Passed straight on from this activity's own intent and never stored in a field.
			intent.putExtra("photoname", getIntent().getStringExtra("photoname"));
			intent.putExtra("URL", photoUrl);
			intent.putExtra("mStudentName",StudentName);
			intent.putExtra("mStaffName",StaffName);
			startActivity(intent);
		}
	
	}


}
