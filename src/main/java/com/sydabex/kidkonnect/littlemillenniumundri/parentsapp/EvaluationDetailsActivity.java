/*
 * Shows the details of one evaluation, all of them passed in as Intent extras. onCreate first
 * calls bindUiElements, which looks up the views, applies the fonts and sets the header drawables
 * from Config. It then fills the value views from the extras and loads the rating image through
 * AQuery when its URL is non-empty. The back button and the system back key both close the screen;
 * only the system back key also plays the slide animation.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class EvaluationDetailsActivity extends Activity implements ICommonUtilities{

	TextView tv_header,tv_diary_titleK,tv_diary_descK,tv_diary_postedbyK,tv_diary_catK,tv_addedOnK,tv_daily_diary,
		tv_diary_titleV,tv_diary_descV,tv_diary_postedbyV,tv_diary_catV,tv_addedOnV,tv_AddedStaffK,tv_AddedStaffV;
	Button btn_diaryBack;
	Typeface mTypeFace;
	String addedStaff;
	
	ImageView EvaluationImage;
	AQuery aque;
	/**
	 * These "" defaults are replaced by getStringExtra, which returns null for any extra the
	 * sender left out.
	 */
	String mStudentName="",mCassName="",mDivisionName="",mlearningActivity="",mRatingImage="",mAddedDateTime="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.evaluation_details_activity);
		bindUiElements();
		Intent intent = getIntent();
		mStudentName = intent.getStringExtra("mStudentName");
		mCassName = intent.getStringExtra("mCassName");
		mDivisionName = intent.getStringExtra("mDivisionName");
		mlearningActivity = intent.getStringExtra("mlearningActivity");
		// The extra key must match exactly the key the launching code uses, or the image URL
		// arrives as null.
		mRatingImage = intent.getStringExtra("mRatiinImage");
		mAddedDateTime = intent.getStringExtra("mAddedDateTime");
		addedStaff=intent.getStringExtra("staffname");

		// Student name goes into the title value view, class into the description, division into
		// posted-by and learning activity into the category view.
		tv_diary_titleV.setText(mStudentName);
		tv_diary_descV.setText(mCassName);
		tv_diary_postedbyV.setText(mDivisionName);
		tv_diary_catV.setText(mlearningActivity);	
		tv_addedOnV.setText(mAddedDateTime);
		tv_AddedStaffV.setText(addedStaff);		
		
		aque =new AQuery(EvaluationDetailsActivity.this);
		// An empty URL leaves the image view as the layout defines it.
		if (!mRatingImage.equals("")) {
			aque.id(EvaluationImage).image(mRatingImage);
		} 
		
		btn_diaryBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closes the screen without the slide animation that onBackPressed applies.
				finish();
			}
		});

	}

	@Override
	public void bindUiElements() {
		// The regular face is used for the value views and the bold face for the label views whose
		// names end in K.
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Calibri Bold.ttf");
	
		tv_header=(TextView)findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		
		tv_daily_diary=(TextView)findViewById(R.id.tv_daily_diary);
		tv_daily_diary.setTypeface(mTypeFace);
		
		tv_diary_titleK=(TextView)findViewById(R.id.tv_diary_titleK);
		tv_diary_titleK.setTypeface(typeface);
		
		tv_diary_titleV=(TextView)findViewById(R.id.tv_diary_titleV);
		tv_diary_titleV.setTypeface(mTypeFace);
		
		tv_diary_descK=(TextView)findViewById(R.id.tv_diary_descK);
		tv_diary_descK.setTypeface(typeface);
		
		tv_diary_descV=(TextView)findViewById(R.id.tv_diary_descV);
		tv_diary_descV.setTypeface(mTypeFace);
		
		tv_diary_postedbyK=(TextView)findViewById(R.id.tv_diary_postedbyK);
		tv_diary_postedbyK.setTypeface(typeface);
	
		tv_diary_postedbyV=(TextView)findViewById(R.id.tv_diary_postedbyV);
		tv_diary_postedbyV.setTypeface(mTypeFace);
		
		tv_diary_catK=(TextView)findViewById(R.id.tv_diary_catK);
		tv_diary_catK.setTypeface(typeface);
	
		tv_diary_catV=(TextView)findViewById(R.id.tv_diary_catV);
		tv_diary_catV.setTypeface(mTypeFace);
		
		tv_addedOnK=(TextView)findViewById(R.id.tv_addedOnK);
		tv_addedOnK.setTypeface(typeface);
	
		tv_addedOnV=(TextView)findViewById(R.id.tv_addedOnV);
		tv_addedOnV.setTypeface(mTypeFace);
		
		btn_diaryBack=(Button)findViewById(R.id.btn_diaryBack);
		btn_diaryBack.setTypeface(mTypeFace);
	

		tv_AddedStaffK=(TextView)findViewById(R.id.tv_addedbystaffk);
		
		tv_AddedStaffK.setTypeface(typeface);

		tv_AddedStaffV=(TextView)findViewById(R.id.tv_addedbystaffV);
	
		tv_AddedStaffV.setTypeface(mTypeFace);
		
		EvaluationImage = (ImageView) findViewById(R.id.iv_std_photo);
		
		// Config.method is called with the application context before Config.drawableLeft and
		// drawableRight are read.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null, Config.drawableRight, null);
	
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Set after super.onBackPressed finishes the activity, so the slide animation replaces the
		// default exit transition.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
