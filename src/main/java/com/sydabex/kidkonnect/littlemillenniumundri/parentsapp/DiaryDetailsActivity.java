/*
 * Displays one diary entry whose fields arrive as Intent extras, filling text views, an optional
 * attached photo and the poster's picture. onCreate sets the layout and calls bindUiElements
 * first, since every later step writes into views that method looks up. The attachment has three
 * states: a missing URL hides the attachment views, an empty one shows a bundled default image,
 * and any other value is loaded through AQuery and opens a zoomable preview dialog when tapped.
 * The poster picture falls back to a placeholder when its URL is empty or unusable.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class DiaryDetailsActivity extends Activity implements ICommonUtilities {

    TextView tv_header, tv_postedBy, tv_dateAdded, tv_Time, tv_daily_diary, tv_diary_titleK, tv_diary_titleV, tv_diary_descK, tv_diary_descV, tv_diary_postedbyK, tv_diary_postedbyV, tv_diary_catK, tv_diary_catV, tv_addedOnK, tv_addedOnV, tv_category_descK, tv_category_descV;
    Button btn_diaryBack;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which returns null for any extra
     * the caller did not put.
     */
    String mCategoryName = "", mAddedon = "", mComment = "", mPostedBy = "", mTitle = "", teacherPic="";
    Typeface mTypeFace;
    ImageView diaryPhoto, ivTeacherPic;
    TextView tv_attach_desc;
    String mDiaryInfoURL="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.diary_details_activity);
        bindUiElements();

        Intent intent = getIntent();

        mCategoryName = intent.getStringExtra("mCategoryName");
        mComment = intent.getStringExtra("mComment");
        mPostedBy = intent.getStringExtra("mPostedBy");
        mTitle = intent.getStringExtra("mTitle");
        mAddedon = intent.getStringExtra("mAddedon");
        mDiaryInfoURL = intent.getStringExtra("InfoURL");
        teacherPic = intent.getStringExtra("teacherPic");

        tv_diary_titleV.setText(mTitle);
        tv_diary_descV.setText(mComment);
        tv_postedBy.setText(mPostedBy);
        // mAddedon must be present and split on single spaces into at least seven tokens: tokens 0
        // to 3 become the date text, token 6 the time, and tokens 4 and 5 are not shown; fewer
        // tokens throw ArrayIndexOutOfBoundsException.
        String[] arrDateTime = mAddedon.split(" ");
        tv_dateAdded.setText(arrDateTime[0]+ " "+arrDateTime[1]+ " "+ arrDateTime[2]+ " "+ arrDateTime[3]);
        tv_Time.setText(arrDateTime[6]);
        tv_category_descV.setText(" " + mCategoryName);

        Log.e("diary info url",mDiaryInfoURL+"diary");

        // Null and empty are handled differently: null hides the attachment label and image, while
        // an empty string keeps them and shows the default picture.
        if(mDiaryInfoURL!=null){
            if(!mDiaryInfoURL.equals("")){
                // Declared final so the tap listener can reuse the same AQuery to load the same
                // URL into the preview.
                final AQuery aque = new AQuery(this);
                aque.id(diaryPhoto).image(mDiaryInfoURL);
                diaryPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh preview dialog is built on every tap; its back button is the
                        // in-layout way to dismiss it.
                        final Dialog dialog = new Dialog(DiaryDetailsActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_preview_image);

                        Button btn_back = (Button) dialog.findViewById(R.id.btn_back);
                        TouchImageView ivDialogPrev = (TouchImageView) dialog.findViewById(R.id.imgDisplay);
                        aque.id(ivDialogPrev).image(mDiaryInfoURL);

                        btn_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });
            }
            else {
                // FIT_XY stretches the default picture to fill the view without keeping its aspect
                // ratio.
                diaryPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diary_default);
                diaryPhoto.setImageBitmap(bitmap);
            }
        }else{
            tv_attach_desc.setVisibility(View.GONE);
            diaryPhoto.setVisibility(View.GONE);
        }
        btn_diaryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try{
            // A null teacherPic makes equals throw NullPointerException, which the catch below
            // turns into the same placeholder used for an empty URL.
            if(!teacherPic.equals("")){
                AQuery aQuery  = new AQuery(DiaryDetailsActivity.this);
                aQuery.id(ivTeacherPic).image(teacherPic);
            }
            else{
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_photo_icon);
                ivTeacherPic.setImageBitmap(bitmap);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_photo_icon);
            ivTeacherPic.setImageBitmap(bitmap);
        }


    }

    @Override
    public void bindUiElements() {
        // The font is loaded once from assets and applied to the header, the labels, the values
        // and the back button.
        mTypeFace = Typeface.createFromAsset(getAssets(),
                "fonts/calibri.ttf");
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);
        tv_header.setText(R.string.desc);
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
        tv_Time = (TextView) findViewById(R.id.tv_Time);
        tv_Time.setTypeface(mTypeFace);
        btn_diaryBack = (Button) findViewById(R.id.btn_diaryBack);
        btn_diaryBack.setTypeface(mTypeFace);
        ivTeacherPic = (ImageView) findViewById(R.id.ivTeacherPic);
        tv_category_descV = (TextView) findViewById(R.id.tv_category_descV);
        tv_category_descV.setTypeface(mTypeFace);
        tv_postedBy = (TextView) findViewById(R.id.tv_AddedBy);
        tv_postedBy.setTypeface(mTypeFace);
        tv_dateAdded = (TextView) findViewById(R.id.tv_DateAdded);
        tv_dateAdded.setTypeface(mTypeFace);
        tv_attach_desc = (TextView) findViewById(R.id.tv_attach_desc);
        tv_attach_desc.setTypeface(mTypeFace);
        diaryPhoto = (ImageView) findViewById(R.id.diaryInfoURL);

        // Config.method is called before its drawableLeft and drawableRight fields are placed on
        // either side of the header text.
        Config.method(getApplicationContext());
        tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null, Config.drawableRight, null);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, and the following override replaces the exit
        // animation with the slide pair.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
