/*
 * Shows one alert's details in the diary details layout, filled from string extras of the
 * launching Intent. bindUiElements, the ICommonUtilities method, looks up the views, applies the
 * calibri font from assets, hides diary-only parts, and sets the alert background and header
 * drawables. onCreate calls it before touching any view. The added-on text is split into date and
 * time parts. A non-empty image URL is loaded with AQuery, and tapping the picture opens it
 * full-size in a dialog; without a URL a bundled default picture is shown.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class AlertDetailsActivity extends Activity implements ICommonUtilities {

	Button btn_diaryBack;
	TextView tv_header, tv_daily_diary, tv_diary_titleK, tv_diary_titleV, tv_diary_descK, tv_diary_descV, tv_diary_postedbyK,
			tv_diary_postedbyV, tv_diary_catK, tv_diary_catV, tv_addedOnK, tv_addedOnV, tv_postedBy, tv_dateAdded, tv_Time,
			tv_category_descK, tv_category_descV;
	ImageView ivTeacherPic;
	Typeface mTypeFace;
	/**
	 * These "" defaults are replaced in onCreate by the extras, which are null when an extra is
	 * absent.
	 */
	String mCategoryName = "", mAddedon = "", mComment = "", mPostedBy = "", mTitle = "",alertUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.diary_details_activity);

		bindUiElements();

		Intent intent = getIntent();
		mCategoryName = intent.getStringExtra("mCategoryName");
		mComment = intent.getStringExtra("mComment");
		mPostedBy = intent.getStringExtra("mPostedBy");
		mTitle = intent.getStringExtra("mTitle");
		mAddedon = intent.getStringExtra("mAddedon");
        // The alert's image URL arrives under the "teacherPic" key.
        alertUrl = intent.getStringExtra("teacherPic");

		tv_diary_titleV.setText(mTitle);
		tv_diary_descV.setText(mComment);
		tv_postedBy.setText(mPostedBy);
		tv_diary_catV.setText(mCategoryName);

		// Needs at least four space-separated words, or reading index 3 throws. The first four
		// words are joined back with single spaces as the date.
		String[] arrDateTime = mAddedon.split(" ");
		tv_dateAdded.setText(arrDateTime[0] + " " + arrDateTime[1] + " " + arrDateTime[2] + " " + arrDateTime[3]);
		// Takes the final eight characters as the time, so a value ending in "09:15:00" shows
		// "09:15:00". A value shorter than eight characters makes substring throw.
		tv_Time.setText(mAddedon.substring(mAddedon.length() - 8, mAddedon.length()));
		tv_category_descV.setText(mCategoryName);
		Drawable img = getResources().getDrawable( R.drawable.bell );
		// setCompoundDrawables uses the bounds already on the drawable, so without this the bell
		// would have no size; here it is drawn at 20 by 20.
		img.setBounds( 0, 0, 20, 20 );
		tv_category_descV.setCompoundDrawables( img, null, null, null );

		btn_diaryBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // A missing or empty URL shows the default picture scaled to fill the view, and no tap
        // listener is attached, so there is no preview.
        if(alertUrl == null || alertUrl.equals("")){
            ivTeacherPic.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_default);
            ivTeacherPic.setImageBitmap(bitmap);

        }else{
            // The same AQuery instance is captured by the click listener, which loads alertUrl
            // again into the preview.
            final AQuery aque = new AQuery(this);
            aque.id(ivTeacherPic).image(alertUrl);
            ivTeacherPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap. Its transparent background leaves only
                    // the dialog_preview_image layout visible, and its back button just dismisses
                    // it.
                    final Dialog dialog = new Dialog(AlertDetailsActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_preview_image);
                    Button btn_back=(Button)dialog.findViewById(R.id.btn_back);
                    TouchImageView ivDialogPrev = (TouchImageView)dialog.findViewById(R.id.imgDisplay);
                    aque.id(ivDialogPrev).image(alertUrl);
                    btn_back.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
	}

	@Override
	public void bindUiElements() {
		// createFromAsset throws at runtime if the font file is missing from assets, so every
		// later view setup depends on it.
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

		tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);
		tv_daily_diary = (TextView) findViewById(R.id.tv_daily_diary);
		tv_daily_diary.setTypeface(mTypeFace);
		tv_diary_titleK = (TextView) findViewById(R.id.tv_diary_titleK);
		tv_diary_titleK.setTypeface(mTypeFace);
		tv_diary_titleV = (TextView) findViewById(R.id.tv_diary_titleV);
		tv_diary_titleV.setTypeface(mTypeFace);
		tv_diary_descK = (TextView) findViewById(R.id.tv_diary_descK);
		tv_diary_descK.setTypeface(mTypeFace);
		tv_diary_descV = (TextView) findViewById(R.id.tv_diary_descV);
		tv_diary_descV.setTypeface(mTypeFace);
		tv_diary_postedbyK = (TextView) findViewById(R.id.tv_diary_postedbyK);
		tv_diary_postedbyK.setTypeface(mTypeFace);
		tv_diary_postedbyV = (TextView) findViewById(R.id.tv_diary_postedbyV);
		tv_diary_postedbyV.setTypeface(mTypeFace);
		tv_diary_catK = (TextView) findViewById(R.id.tv_diary_catK);
		tv_diary_catK.setTypeface(mTypeFace);
		tv_diary_catV = (TextView) findViewById(R.id.tv_diary_catV);
		tv_diary_catV.setTypeface(mTypeFace);
		tv_addedOnK = (TextView) findViewById(R.id.tv_addedOnK);
		tv_addedOnK.setTypeface(mTypeFace);
		tv_addedOnV = (TextView) findViewById(R.id.tv_addedOnV);
		tv_addedOnV.setTypeface(mTypeFace);
		btn_diaryBack = (Button) findViewById(R.id.btn_diaryBack);
		btn_diaryBack.setTypeface(mTypeFace);
		tv_postedBy = (TextView) findViewById(R.id.tv_AddedBy);
		tv_postedBy.setTypeface(mTypeFace);
		tv_dateAdded = (TextView) findViewById(R.id.tv_DateAdded);
		tv_dateAdded.setTypeface(mTypeFace);
		tv_Time = (TextView) findViewById(R.id.tv_Time);
		tv_Time.setTypeface(mTypeFace);
		tv_category_descV = (TextView)findViewById(R.id.tv_category_descV);
		tv_category_descV.setTypeface(mTypeFace);
		
		// The layout is shared with diary details, so the title value and attachment description
		// are hidden and the alert background is set in place of the diary one.
		tv_diary_titleV.setVisibility(View.GONE);
		ImageView diaryInfoURL = (ImageView)findViewById(R.id.diaryInfoURL);
		diaryInfoURL.setImageResource(R.drawable.alert_bg);
		TextView tv_attdesc = (TextView) findViewById(R.id.tv_attach_desc);
		tv_attdesc.setVisibility(View.GONE);

        ivTeacherPic = (ImageView) findViewById(R.id.ivTeacherPic);
		// Config.method runs first with the application context, and the header then takes
		// Config.drawableLeft and Config.drawableRight as its left and right drawables.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null,
				Config.drawableRight, null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Called right after finishing, so the slide_in and slide_out animations apply to this
		// screen's exit.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
