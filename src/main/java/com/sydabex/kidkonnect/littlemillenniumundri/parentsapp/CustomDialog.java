/*
 * Activity shown without a title bar that displays one confirmation message, chosen from the
 * "DisplayMessage" string extra of the intent that started it, and closes itself when OK is
 * pressed.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog extends Activity {
	TextView tv_display_msg;
	Button btn_ok;
	String message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_splash);
		
		tv_display_msg  = (TextView) findViewById(R.id.display_msg);
		btn_ok = (Button) findViewById(R.id.btnOk);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			finish();
			}
		});
		
		// The extra must be present, because equals is called on it; any unrecognised value falls
		// to the last branch, which shows the same text as "Feedback".
		message=getIntent().getStringExtra("DisplayMessage");
		if(message.equals("AbsenteeForm_Activity")){
			tv_display_msg.setText("Absentee form added successfully.");
		}else if(message.equals("Feedback")){
			tv_display_msg.setText("Feedback Sent successfully.");
		}else if(message.equals("DisplayChat")){
			tv_display_msg.setText("Replied Successfully");
		}
		else{
			tv_display_msg.setText("Feedback Sent successfully.");
		}
		
		
	}
}
