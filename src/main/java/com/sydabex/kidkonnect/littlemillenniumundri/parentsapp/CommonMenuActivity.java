/*
 * Shows a two-button menu, recent and report, for the feature screen named by the ACTIVITY_NAME
 * extra. onCreate reads that name and labels the header and buttons from it. Each button maps the
 * name to a target activity and starts it with a CALL_TYPE extra of RECENT or REPORT. The same
 * name string drives three separate case-insensitive chains, so adding a feature needs a branch in
 * each one.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CommonMenuActivity extends Activity implements ICommonUtilities{

	Button btn_recent;
	Button btn_report;
	
	Typeface mTypeFace;
	TextView tv_header;
	Intent callingIntent;
	String activityName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_menu);
		
		// Must come before bindUiElements, which reads activityName to label the buttons; a
		// missing extra leaves it null, and the first equalsIgnoreCase call then throws.
		activityName = getIntent().getStringExtra("ACTIVITY_NAME");
		bindUiElements();
		
		// Placeholder target; for an unknown name the recent button starts this empty intent, since
		// no branch below replaces it.
		callingIntent = new Intent();
		// AbsenteeForm_Activity gets a header here but no button labels in bindUiElements, so its
		// buttons keep the layout's text.
		if(activityName.equalsIgnoreCase("AbsenteeForm_Activity")){
			tv_header.setText("Absentee Form");
		}else if(activityName.equalsIgnoreCase("DailyDiary_Activity")){
			tv_header.setText("Daily Diary");
		}else if(activityName.equalsIgnoreCase("PersonalComment_Activity")){
			tv_header.setText("Personal Comment");
		}else if(activityName.equalsIgnoreCase("Alert_Activity")){
			tv_header.setText("Alert");
		}else if(activityName.equalsIgnoreCase("Event_Activity")){
			tv_header.setText("Event");	
		}else if(activityName.equalsIgnoreCase("MealReport_Activity")){
			tv_header.setText("Meal Report");	
		}

		btn_recent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// callingIntent is a field, so when no branch matches, this click reuses whatever
				// intent the field last held: the one from onCreate or one set by an earlier
				// report click.
				if(activityName.equalsIgnoreCase("AbsenteeForm_Activity")){
					// For the absentee form, the recent button opens AttendanceMenu_Activity
					// rather than a screen of the same name.
					callingIntent = new Intent(CommonMenuActivity.this,AttendanceMenu_Activity.class);
				}else if(activityName.equalsIgnoreCase("DailyDiary_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,DailyDiary_Activity.class);
				}else if(activityName.equalsIgnoreCase("PersonalComment_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,PersonalComment_Activity.class);
				}else if(activityName.equalsIgnoreCase("Alert_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,Alert_Activity.class);
				}else if(activityName.equalsIgnoreCase("Event_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,Event_Activity.class);
				}else if(activityName.equalsIgnoreCase("MealReport_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,MealReport_Activity.class);
				}
				// Target screens tell the two modes apart by CALL_TYPE, since both buttons can
				// open the same class.
				callingIntent.putExtra("CALL_TYPE", "RECENT");
				startActivity(callingIntent);
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
		
		btn_report.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(activityName.equalsIgnoreCase("AbsenteeForm_Activity")){
					// For the absentee form, the report button opens DailyDiary_Activity.
					callingIntent = new Intent(CommonMenuActivity.this,DailyDiary_Activity.class);
				}else if(activityName.equalsIgnoreCase("DailyDiary_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,DailyDiary_Activity.class);
				}else if(activityName.equalsIgnoreCase("PersonalComment_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,PersonalComment_Activity.class);
				}
				else if(activityName.equalsIgnoreCase("Alert_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,Alert_Activity.class);
				}
				else if(activityName.equalsIgnoreCase("Event_Activity")){
					callingIntent = new Intent(CommonMenuActivity.this,Event_Activity.class);
				}else {
					// Unlike the recent chain, this one ends in a plain else, so any name not
					// matched above opens MealReport_Activity in REPORT mode.
					callingIntent = new Intent(CommonMenuActivity.this,MealReport_Activity.class);
				}
				
				callingIntent.putExtra("CALL_TYPE", "REPORT");
				startActivity(callingIntent);
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
	}
	
	@Override
	public void bindUiElements() {
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		
		tv_header 	= (TextView) findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		
		
		btn_recent 	= (Button)findViewById(R.id.btn_recent);
		btn_recent.setTypeface(mTypeFace);	
		
		btn_report 	= (Button)findViewById(R.id.btn_report);
		btn_report.setTypeface(mTypeFace);
		
		if(activityName.equalsIgnoreCase("DailyDiary_Activity")){
			btn_recent.setText(R.string.diaryRecent);
			btn_report.setText(R.string.diaryReport);
		}else if(activityName.equalsIgnoreCase("PersonalComment_Activity")){
			btn_recent.setText(R.string.commentRecent);
			btn_report.setText(R.string.commentReport);
		}else if(activityName.equalsIgnoreCase("Alert_Activity")){
			btn_recent.setText(R.string.alertRecent);
			btn_report.setText(R.string.alertReport);
		}else if(activityName.equalsIgnoreCase("Event_Activity")){	
			btn_recent.setText(R.string.eventRecent);
			btn_report.setText(R.string.eventReport);
		}else if(activityName.equalsIgnoreCase("MealReport_Activity")){
			btn_recent.setText(R.string.mealRecent);
			btn_report.setText(R.string.mealReport);
		}


		
		// Sets the static Config drawables that the next line reads.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft,null,Config.drawableRight,null);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the slide animation to the transition back.
		overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
	}

}
