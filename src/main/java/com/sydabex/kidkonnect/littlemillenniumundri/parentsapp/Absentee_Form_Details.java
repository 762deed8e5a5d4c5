/*
 * Shows one absentee record passed in through Intent extras, reusing the student-profile layout
 * under a custom title bar. onCreate calls initialise to bind views, set the font, relabel two
 * rows and hide unused ones, then fills the value fields from the extras. The photo is fetched in
 * the background through AQuery, cropped to a circle and shown, or replaced by a placeholder
 * image. The back button and the system back key both leave with a slide animation, and the two
 * title-bar handlers open dialogs sized to the tapped view.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public class Absentee_Form_Details extends Activity 
{

	TableRow tr,tr0,tr7,trName;
	Typeface mTypeFace;
	ImageView ivLine7,ivLine8;
	Button btn_back;
	ImageView iv_std_photo;
	/**
	 * Photo URL from the "photoname" extra; an empty string means there is no photo to fetch.
	 */
	String imgURL = "";
	/**
	 * Created in initialise and used by onCreate to download the photo.
	 */
	AQuery aQuery;
	
	/**
	 * Fields ending in K are row labels and fields ending in V are the matching values; class2 and
	 * division2 repeat the class and division.
	 */
	TextView tv_student_nameK,tv_classK,tv_division_nameK,tv_emailK,tv_father_nameK,tv_contactNoK;
	TextView tv_student_nameV,tv_classV,tv_divisionV,tv_father_nameV,tv_emailV,tv_contactNoV,class2,division2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, and setFeatureInt can
		// only apply the header after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.student_profile_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
		// Must run before the extras are read, because every view field stays null until
		// initialise looks it up.
		initialise();
		
		Intent intent = getIntent();
		
		tv_student_nameV.setText(intent.getStringExtra("studentName"));
		tv_classV.setText(intent.getStringExtra("class"));
		tv_divisionV.setText(intent.getStringExtra("division"));		
		tv_father_nameV.setText(intent.getStringExtra("parentName"));
		// The reason and date go into the email and phone value fields, whose labels initialise
		// renames to "Reason" and "Added On".
		tv_emailV.setText(intent.getStringExtra("reason"));
		tv_contactNoV.setText(intent.getStringExtra("addedOn"));
		class2.setText(intent.getStringExtra("class"));
		division2.setText(intent.getStringExtra("division"));
		imgURL = intent.getStringExtra("photoname");
		
	    // With an empty URL the placeholder is set at once and no request is made.
	    if(imgURL.equals(""))
	        iv_std_photo.setImageResource(R.drawable.no_photo_icon);
	    else
	    {
	    	aQuery.ajax(imgURL, Bitmap.class, new AjaxCallback<Bitmap>() 
			{
				@Override
				public void callback(String url, Bitmap object,
						AjaxStatus status) {
					super.callback(url, object, status);

					// A null bitmap is how a failed download or decode reaches this callback, so
					// the placeholder is shown.
					if (object == null)
						iv_std_photo.setImageResource(R.drawable.no_photo_icon);
					else
					{
						// If cropping throws, the placeholder replaces the photo instead of
						// leaving the view empty.
						try
						{
							iv_std_photo.setImageBitmap(getCroppedBitmap(object));
						}
						catch (Exception e) {
							e.printStackTrace();
							
							iv_std_photo.setImageResource(R.drawable.no_photo_icon);
						}
					}
				}
			});
	    }
	    
	    btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});	
	}
	
	// Scales the bitmap into a 230x230 circle
	public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // The output is always 230x230, and the whole source is stretched into it without keeping
        // its aspect ratio: a 460x230 photo is squeezed to half its width.
        Bitmap output = Bitmap.createBitmap(230,
                230, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect1 = new Rect(0, 0, 230, 230);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());

        paint.setAntiAlias(true);
        // The canvas is cleared to transparent, then an opaque circle of radius 115 centred at
        // (115,115) is drawn as a mask.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(230 / 2, 230 / 2,
                230 / 2, paint);

        // SRC_IN keeps photo pixels only where the circle is opaque, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect1, paint);
        return output;
  }

  	@Override
  	public void onBackPressed() 
  	{	
  		super.onBackPressed();
  		finish();
  		// Called after finish so the slide animation applies to leaving this screen.
  		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  	}
	
	
	void initialise()
	{
		// The typeface is loaded from assets and applied to each label and value view.
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		
		tv_student_nameK = (TextView)findViewById(R.id.tv_student_nameK);
		tv_classK = (TextView)findViewById(R.id.tv_class_nameK);
		tv_division_nameK = (TextView)findViewById(R.id.tv_division_K);
		tv_father_nameK = (TextView)findViewById(R.id.tv_father_nameK);
	    tv_emailK = (TextView)findViewById(R.id.tv_emailK);
		tv_contactNoK = (TextView)findViewById(R.id.tv_primarymobile_noK);
		
		btn_back=(Button)findViewById(R.id.btn_back);
		
		tr0=(TableRow)findViewById(R.id.tr0);
		tr7=(TableRow)findViewById(R.id.contactaddress);
		
		tv_student_nameK.setTypeface(mTypeFace);
		tv_classK.setTypeface(mTypeFace);
		tv_division_nameK.setTypeface(mTypeFace);
		tv_father_nameK.setTypeface(mTypeFace);
	    tv_emailK.setTypeface(mTypeFace);
		tv_contactNoK.setTypeface(mTypeFace);
		
		tv_student_nameV = (TextView)findViewById(R.id.tv_student_nameV);
		tv_classV = (TextView)findViewById(R.id.tv_class_nameV);
		tv_divisionV = (TextView)findViewById(R.id.tv_division_V);
		tv_father_nameV = (TextView)findViewById(R.id.tv_father_nameV);
		tv_emailV = (TextView)findViewById(R.id.tv_emailV);
		tv_contactNoV = (TextView)findViewById(R.id.tv_primarymobile_noV);
		class2 =  (TextView)findViewById(R.id.class2);
		division2 =  (TextView)findViewById(R.id.division2);
		
		tv_student_nameV.setTypeface(mTypeFace);
		tv_classV.setTypeface(mTypeFace);
		tv_divisionV.setTypeface(mTypeFace);
		tv_father_nameV.setTypeface(mTypeFace);
		tv_emailV.setTypeface(mTypeFace);
		tv_contactNoV.setTypeface(mTypeFace);		
		class2.setTypeface(mTypeFace);
		division2.setTypeface(mTypeFace);
		
		iv_std_photo = (ImageView)findViewById(R.id.iv_std_photo);
		
		aQuery = new AQuery(this);
		
		tv_emailK.setText("Reason");
		tv_contactNoK.setText("Added On");
		// Rows that have no absentee data are hidden so that only the relevant fields appear.
		tr7.setVisibility(View.GONE);
		
		trName = (TableRow)findViewById(R.id.trName);
		trName.setVisibility(View.GONE);
		
		tr = (TableRow)findViewById(R.id.tr);
		tr.setVisibility(View.GONE);
		findViewById(R.id.tr_std_info).setVisibility(View.GONE);
	}
	
	/**
	 * Receives the tapped view and passes its width and height to the menu dialog.
	 */
	public void menuTitleBar(View v)
    {
        DialogMenuTitlebar menu = new DialogMenuTitlebar(this, v.getWidth(), v.getHeight());
        menu.show();
    }
    
    public void addTitleBar(View v)
    {
        // Sizes the add dialog from the tapped view's width and height.
        DialogAddTitlebar add = new DialogAddTitlebar(this, v.getWidth(), v.getHeight());
        add.show();
    }

}
