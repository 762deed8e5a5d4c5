/*
 * Shows one day's five meals on a detail screen, reusing the layout's label and value rows for
 * breakfast, brunch, snacks, lunch and dinner. The meal texts arrive as intent extras set by the
 * meal list before it starts this screen. onCreate sets the layout, binds and styles the views,
 * then fills each row. The back button and the back key both close the screen, the key with a
 * slide animation.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MealDetails_Activity extends Activity  implements ICommonUtilities
{
	TextView	tv_header;
	TextView	tv_daily_diary;
	TextView	tv_diary_titleK;
	TextView	tv_diary_titleV;
	TextView	tv_diary_descK;
	TextView	tv_diary_descV;
	TextView	tv_diary_postedbyK;
	TextView	tv_diary_postedbyV;
	TextView	tv_diary_catK;
	TextView	tv_diary_catV;
	TextView	tv_addedOnK;
	TextView	tv_addedOnV;
	/**
	 * Each meal text arrives under the extra key of the same name, such as "mbrunch"; an extra
	 * that is missing leaves its field null.
	 */
	String		mbrunch = "";
	String		msnacks = "";
	String		mlunch = "";
	String		mbfast = "";
	String		mdinner = "";
	
	Typeface mTypeFace;
	Button		btn_diaryBack;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // The layout must be set before bindUiElements, since every view is looked up in it.
        this.setContentView(R.layout.meal_detail_activity);
		bindUiElements();
        
        Intent intent = getIntent();
        mbrunch = intent.getStringExtra("mbrunch");
        msnacks = intent.getStringExtra("msnacks");
        mlunch = intent.getStringExtra("mlunch");
        mbfast = intent.getStringExtra("mbfast");
        mdinner = intent.getStringExtra("mdinner");
        
        // The rows keep diary-style ids: the title row shows breakfast, description brunch,
        // posted-by snacks, category lunch and added-on dinner.
        tv_diary_titleK.setText("Break Fast");
        tv_diary_titleV.setText(mbfast);
        tv_diary_descK.setText("Brunch");
        tv_diary_descV.setText(mbrunch);
        tv_diary_postedbyK.setText("Snacks");
        tv_diary_postedbyV.setText(msnacks);
        tv_diary_catK.setText("Lunch");
        tv_diary_catV.setText(mlunch);
        tv_addedOnK.setText("Dinner");
        tv_addedOnV.setText(mdinner);
        
        btn_diaryBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Closes the screen without the slide transition that the back key uses.
				finish();
			}
		});
        
	}

	@Override
	public void bindUiElements()
	{
		// The same asset font is applied to every text view and to the button.
		mTypeFace 						= Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
 		tv_header						= (TextView) findViewById(R.id.tv_header);
		tv_header						.setTypeface(mTypeFace);
		tv_daily_diary					= (TextView) findViewById(R.id.tv_daily_diary);
		tv_daily_diary					.setTypeface(mTypeFace);
		tv_diary_titleK					= (TextView)findViewById(R.id.tv_diary_titleK);
		tv_diary_titleK					.setTypeface(mTypeFace);
		tv_diary_titleV					= (TextView)findViewById(R.id.tv_diary_titleV);
		tv_diary_titleV					.setTypeface(mTypeFace);
		tv_diary_descK					= (TextView)findViewById(R.id.tv_diary_descK);
		tv_diary_descK					.setTypeface(mTypeFace);
		tv_diary_descV					= (TextView)findViewById(R.id.tv_diary_descV);
		tv_diary_descV					.setTypeface(mTypeFace);
		tv_diary_postedbyK				= (TextView)findViewById(R.id.tv_diary_postedbyK);
		tv_diary_postedbyK				.setTypeface(mTypeFace);
		tv_diary_postedbyV				= (TextView)findViewById(R.id.tv_diary_postedbyV);
		tv_diary_postedbyV				.setTypeface(mTypeFace);
		tv_diary_catK					= (TextView)findViewById(R.id.tv_diary_catK);
		tv_diary_catK					.setTypeface(mTypeFace);
		tv_diary_catV					= (TextView)findViewById(R.id.tv_diary_catV);
		tv_diary_catV					.setTypeface(mTypeFace);
		tv_addedOnK						= (TextView)findViewById(R.id.tv_addedOnK);
		tv_addedOnK						.setTypeface(mTypeFace);
		tv_addedOnV						= (TextView)findViewById(R.id.tv_addedOnV);
		tv_addedOnV						.setTypeface(mTypeFace);
		btn_diaryBack					= (Button)findViewById(R.id.btn_diaryBack);
		btn_diaryBack           		.setTypeface(mTypeFace);
		// Config.method runs before Config.drawableLeft and Config.drawableRight are read, and the
		// header's icons are taken from those two fields.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null, Config.drawableRight, null);
	}
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after super.onBackPressed so that the slide animation applies to the closing
		// transition.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);   
	}
}
