/*
 * Menu screen with three visible buttons. "Class Test" and "My Test" both open
 * Prepreparatory_Exam_List_Activity and pass their own label as the "via" extra so that screen can
 * tell which list was asked for. "Practice Test" opens Prepreparatory_Practice_Test with no
 * extras. The fourth and fifth buttons are hidden and get no listener.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Prepreparatory_Activity extends Activity  {
	Button btn_b1,btn_b2,btn_b3,btn_b4,btn_b5; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepreparatory_);
		// Must run before the listeners are attached, since it assigns the button fields.
		initialization();
	
		btn_b1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The "via" value is the same text as the button label set in initialization.
				startActivity(new Intent(Prepreparatory_Activity.this,Prepreparatory_Exam_List_Activity.class).putExtra("via", "Class Test"));
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
		btn_b2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Prepreparatory_Activity.this,Prepreparatory_Exam_List_Activity.class).putExtra("via", "My Test"));
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
		btn_b3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Prepreparatory_Activity.this,Prepreparatory_Practice_Test.class));
				overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
	}

	void initialization()
	{
		btn_b1 = (Button)findViewById(R.id.btn_b1);
		// Labels are set in code, so they replace any text the layout gives these buttons.
		btn_b1.setText("Class Test");
		
		btn_b2 = (Button)findViewById(R.id.btn_b2);
		btn_b2.setText("My Test");
		
		btn_b3 = (Button)findViewById(R.id.btn_b3);
		btn_b3.setText("Practice Test");
		
		btn_b4 = (Button)findViewById(R.id.btn_b4);
		// Hidden with GONE, so they take up no space in the layout.
		btn_b4.setVisibility(View.GONE);
		
		btn_b5 = (Button)findViewById(R.id.btn_b5);
		btn_b5.setVisibility(View.GONE);
		
	}

}
