/*
 * Adapter that supplies branch-name strings as rows for a spinner or list. Each row inflates
 * custom_spinner when no recycled view is given, then shows the name at its position in the
 * calibri font loaded from assets.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomSpinner extends BaseAdapter implements ListAdapter { 
	private Context context; 
	private ArrayList<String> branch_Names=new ArrayList<String>();
	Typeface mTypeFace;
	public CustomSpinner(Context context, ArrayList<String> branch_Names) { 
		this.context = context; 
		// The caller's list replaces the empty list created by the field initializer and is held
		// by reference.
		this.branch_Names = branch_Names; 
		mTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/calibri.ttf");
	} 
	@Override 
	public int getCount() { 
		return branch_Names.size(); 
	} 
	@Override 
	public Object getItem(int pos) { 
		// Returns the position index, not the branch name.
		return pos; 
	}
	@Override 
	public long getItemId(int pos) { 
		return pos; 
	} 
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) { 
		// The inflater is looked up again on each call instead of being stored in a field.
		LayoutInflater inflater = (LayoutInflater) context 
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		if (convertView == null) { 
			convertView = inflater.inflate(R.layout.custom_spinner, null); 
		}
		// a recycled row must show the name of its new position
		TextView spinner_textView = (TextView) convertView.findViewById(R.id.spinner_textView1); 
		spinner_textView.setText(branch_Names.get(position));
		spinner_textView.setTypeface(mTypeFace);
		return convertView;
	}
}
