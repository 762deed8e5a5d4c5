/*
 * Shows the details of one event, which arrive as intent extras, under a custom title bar.
 * onCreate asks for the custom title feature before it sets the content view and then puts the
 * header layout into that title. It binds the views and only then writes the title, the
 * HTML-rendered description, who posted it, the added date and the start and end values into them.
 * The two public handlers open the title bar's menu and add dialogs, each sized from the view that
 * was tapped.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class EventDetailsActivity extends Activity implements ICommonUtilities {

	// calling String

	String mCategoryName = "", mAddedon = "", mComment = "", mPostedBy = "",
			mTitle = "", mStartEvent = "", mEndEvent = "", mStartTime = "";

	// tv Declaration
	TextView tv_daily_diary, tv_diary_descK, tv_diary_descV,
			tv_diary_titleK, tv_diary_titleV, tv_diary_event_startK,
			tv_diary_event_startV, tv_diary_event_endK, tv_diary_event_endV,
			tv_diary_postedbyK, tv_diary_postedbyV, tv_diary_catK,
			tv_diary_catV, tv_addedOnK, tv_addedOnV;

	// button declaration
	Button btn_diaryBack;

	// Typefac Declaration

	Typeface mTypeFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; the custom title
		// is then filled with the header layout by setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.events_detail_two);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);
		// Views must be bound before the extras are written into them below.
		bindUiElements();
		Intent intent = getIntent();
		mCategoryName = intent.getStringExtra("mCategoryName");
		mComment = intent.getStringExtra("mComment");
		mPostedBy = intent.getStringExtra("mPostedBy");
		mTitle = intent.getStringExtra("mTitle");
		mAddedon = intent.getStringExtra("mAddedon");
		mStartEvent = intent.getStringExtra("mStartEvent");
		mEndEvent = intent.getStringExtra("mEndEvent");
		mStartTime = intent.getStringExtra("mStartTime");

		// the comment arrives as HTML
		Spanned mSpandedText = Html.fromHtml(mComment);

		tv_diary_titleV.setText(mTitle);
		tv_diary_descV.setText(mSpandedText);
		tv_diary_postedbyV.setText(mPostedBy);
		tv_addedOnV.setText(mAddedon);
		tv_diary_event_startV.setText(mStartEvent);
		tv_diary_event_endV.setText(mEndEvent);

	}

	@Override
	public void bindUiElements() {

		// The font is loaded once and shared by every view bound below.
		mTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/calibri.ttf");

		tv_diary_titleV = (TextView) findViewById(R.id.tv_diary_titleV);
		tv_diary_titleV.setTypeface(mTypeFace);
		tv_diary_descV = (TextView) findViewById(R.id.tv_diary_descV);
		tv_diary_descV.setTypeface(mTypeFace);
		tv_diary_postedbyV = (TextView) findViewById(R.id.tv_diary_postedbyV);
		tv_diary_postedbyV.setTypeface(mTypeFace);
		tv_diary_event_startK = (TextView) findViewById(R.id.tv_diary_event_startK);
		tv_diary_event_startK.setTypeface(mTypeFace);
		tv_diary_event_startV = (TextView) findViewById(R.id.tv_diary_event_startV);
		tv_diary_event_startV.setTypeface(mTypeFace);
		tv_diary_event_endK = (TextView) findViewById(R.id.tv_diary_event_endK);
		tv_diary_event_endK.setTypeface(mTypeFace);
		tv_diary_event_endV = (TextView) findViewById(R.id.tv_diary_event_endV);
		tv_diary_event_endV.setTypeface(mTypeFace);
		tv_addedOnV = (TextView) findViewById(R.id.tv_addedOnV);
		tv_addedOnV.setTypeface(mTypeFace);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the slide animations apply to this screen's exit.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	// Title bar button handlers

	public void menuTitleBar(View v) {
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(this, v.getWidth(),
				v.getHeight());
		dialogMenuTitlebar.show();
	}

	/**
	 * Same pattern as menuTitleBar, but opens the add dialog.
	 */
	public void addTitleBar(View v) {
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this, v.getWidth(),
				v.getHeight());
		dialogAddTitlebar.show();
	}
}
