/*
 * Shows a month calendar whose days are marked from Utility's dates, plus a table with a chosen
 * day's breakfast, brunch, lunch, snacks and dinner. The calendarUpdater runnable calls
 * Utility.readCalendarEvent, passes every entry of Utility.startDates to CalendarAdapter as marked
 * items and then shows today's meals. The previous and next buttons move `month` and call
 * refreshCalendar, which rebuilds the grid and posts the updater again. Tapping a day clears the
 * panel, changes month if the cell belongs to a neighbouring month, and fills the table from every
 * index where Utility.startDates equals the tapped date. Utility's meal lists are read by the same
 * index as startDates, so they must stay parallel.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarView extends Activity {

	/**
	 * month is the month shown and is moved by setNextMonth/setPreviousMonth; itemmonth starts as
	 * a copy of it and is advanced by calendarUpdater.
	 */
	public GregorianCalendar month, itemmonth;// calendar instances.

	public CalendarAdapter adapter;// adapter instance
	public Handler handler;// for grabbing some event values for

	// showing the dot marker.
	public ArrayList<String> items; // container to store calendar items which

	// needs showing the event marker
	ArrayList<String> event;

	LinearLayout rLayout;
	ArrayList<String> date;
	ArrayList<String> brunch;
	ArrayList<String> snacks;
	ArrayList<String> lunch;
	ArrayList<String> bfast;
	ArrayList<String> dinner;
	TextView txt_bfast, txt_snacks, txt_lunch, txt_brunch, txt_dinner, tvNoRecords;
	TableRow row_bfast, row_snacks, row_lunch, row_brunch, row_dinner, trNoRecords;
	TableLayout mealTable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout set with
		// setFeatureInt only after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.calendar);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);

		initialize();
		// The meal table stays hidden until a date with meals is found.
		mealTable.setVisibility(View.GONE);
		// Changes the default locale for the whole process, so default-locale formatting, such as
		// the month title, then uses US month names.
		Locale.setDefault(Locale.US);
		event = new ArrayList<String>();

		rLayout = (LinearLayout) findViewById(R.id.text);
		month = (GregorianCalendar) GregorianCalendar.getInstance();
		itemmonth = (GregorianCalendar) month.clone();

		items = new ArrayList<String>();

		adapter = new CalendarAdapter(this, month);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		handler = new Handler();
		// Posted to the main thread, so the first update runs after onCreate has returned and all
		// views exist.
		handler.post(calendarUpdater);

		TextView title = (TextView) findViewById(R.id.title);

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

		previous.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar();
			}
		});

		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();

			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				if (rLayout.getChildCount() > 0) {
					rLayout.removeAllViews();
				}
				 mealTable.setVisibility(View.GONE);
				// New lists on each tap so that meals from an earlier tap don't carry over.
				brunch = new ArrayList<String>();
				snacks = new ArrayList<String>();
				lunch = new ArrayList<String>();
				bfast = new ArrayList<String>();
				dinner = new ArrayList<String>();
				date = new ArrayList<String>();
				((CalendarAdapter) parent.getAdapter()).setSelected(v);
				// dayString holds one yyyy-MM-dd string per grid cell, indexed by the cell's
				// position.
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				// Keeps the day part and strips leading zeros, so "09" becomes "9" while "10"
				// stays "10".
				String gridvalueString = selectedGridDate.split("-")[2]
						.replaceFirst("^0*", "");// taking last part of date. ie; 2 from 2012-12-02.
				int gridvalue = Integer.parseInt(gridvalueString);
				// navigate to next or previous month on clicking offdays.
				if ((gridvalue > 10) && (position < 8)) {
					setPreviousMonth();
					refreshCalendar();
				} else if ((gridvalue < 7) && (position > 28)) {
					setNextMonth();
					refreshCalendar();
				}
				((CalendarAdapter) parent.getAdapter()).setSelected(v);

				// Every matching index is collected, so a date listed twice contributes two sets
				// of meals.
				for (int i = 0; i < Utility.startDates.size(); i++) {
					System.out.println(">> "+Utility.startDates.get(i));
					System.out.println(">> "+selectedGridDate);
					if (Utility.startDates.get(i).equals(selectedGridDate)) {
						brunch.add(Utility.mBrunch.get(i));
						snacks.add(Utility.mSnacks.get(i));
						lunch.add(Utility.mLunch.get(i));
						bfast.add(Utility.mBreakfast.get(i));
						dinner.add(Utility.mDinner.get(i));
					}
				}

				// All five lists grow together, so checking breakfast alone tells whether any
				// entry matched the date.
				if (bfast.size()>0) {
					 mealTable.setVisibility(View.VISIBLE);
				Log.e("bfast", ""+bfast.get(0));
				Log.e("snacks", ""+snacks.get(0));
				Log.e("lunch", ""+lunch.get(0));
				Log.e("brunch", ""+brunch.get(0));
				Log.e("dinner", ""+dinner.get(0));

				// Each later entry overwrites the row texts, so with duplicates the last matching
				// entry is what stays shown.
				for (int i = 0; i < bfast.size(); i++) {
					if (bfast.get(i) != null) {

						row_bfast.setVisibility(View.VISIBLE);
						Log.e("bfast in if", ""+bfast.get(i));
						txt_bfast.setText(bfast.get(i));
						trNoRecords.setVisibility(View.GONE);
					} else {
						row_bfast.setVisibility(View.GONE);
					}
					if (snacks.get(i) != null) {
						row_snacks.setVisibility(View.VISIBLE);
						Log.e("snacks in if", ""+snacks.get(i));
						txt_snacks.setText(snacks.get(i));
						trNoRecords.setVisibility(View.GONE);
					} else {
						row_snacks.setVisibility(View.GONE);
					}
					if (lunch.get(i) != null) {
						row_lunch.setVisibility(View.VISIBLE);
						Log.e("lunch in if", ""+lunch.get(i));
						txt_lunch.setText(lunch.get(i));
						trNoRecords.setVisibility(View.GONE);
					} else {
						row_lunch.setVisibility(View.GONE);
					}
					if (brunch.get(i) != null) {
						row_brunch.setVisibility(View.VISIBLE);
						Log.e("brunch", ""+brunch.get(i));
						txt_brunch.setText(brunch.get(i));
						trNoRecords.setVisibility(View.GONE);
					} else {
						row_brunch.setVisibility(View.GONE);
					}
					if (dinner.get(i) != null) {
						row_dinner.setVisibility(View.VISIBLE);
						Log.e("dinner", ""+dinner.get(i));
						txt_dinner.setText(dinner.get(i));
						trNoRecords.setVisibility(View.GONE);
					} else {
						row_dinner.setVisibility(View.GONE);
					}

					// When all five meals of the entry are null, only the "no records" row
					// remains.
					if (row_bfast.getVisibility()==View.GONE && row_snacks.getVisibility()==View.GONE
							&& row_lunch.getVisibility()==View.GONE && row_brunch.getVisibility()==View.GONE
							&& row_dinner.getVisibility()==View.GONE) {

						trNoRecords.setVisibility(View.VISIBLE);
					}

					}

				}

				// The next tap allocates a fresh list, so clearing this one here has no effect on
				// later taps.
				bfast=null;
			}
		});

	}

	/**
	 * Same matching and table filling as a tapped day, but for today's date formatted as
	 * yyyy-MM-dd; the table is not hidden first, so with no match it keeps whatever it showed
	 * before.
	 */
	void showTodaysMeals() {
		// shows today's meals
		brunch = new ArrayList<String>();
		snacks = new ArrayList<String>();
		lunch = new ArrayList<String>();
		bfast = new ArrayList<String>();
		dinner = new ArrayList<String>();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar calendar = Calendar.getInstance();
		String todayDate = dateFormat.format(calendar.getTime());


		System.out.println("Utility.startDates.size(): "+Utility.startDates.size());
		for (int i = 0; i < Utility.startDates.size(); i++) {
			System.out.println("test: "+Utility.startDates.get(i).equals(todayDate));
			if (Utility.startDates.get(i).equals(todayDate)) {
				System.out.println(">>>>>>>>  "+Utility.startDates.get(i)+"  "+todayDate);
				brunch.add(Utility.mBrunch.get(i));
				snacks.add(Utility.mSnacks.get(i));
				lunch.add(Utility.mLunch.get(i));
				bfast.add(Utility.mBreakfast.get(i));
				dinner.add(Utility.mDinner.get(i));
			}
		}

		System.out.println("bfast.size(): "+bfast.size());
		if (bfast.size()>0) {
			mealTable.setVisibility(View.VISIBLE);
			Log.e("bfast", ""+bfast.get(0));
			Log.e("snacks", ""+snacks.get(0));
			Log.e("lunch", ""+lunch.get(0));
			Log.e("brunch", ""+brunch.get(0));
			Log.e("dinner", ""+dinner.get(0));
			for (int i = 0; i < bfast.size(); i++) {
				if (bfast.get(i) != null) {

					row_bfast.setVisibility(View.VISIBLE);
					Log.e("bfast in if", ""+bfast.get(i));
					txt_bfast.setText(bfast.get(i));
					trNoRecords.setVisibility(View.GONE);
				} else {
					row_bfast.setVisibility(View.GONE);
				}
				if (snacks.get(i) != null) {
					row_snacks.setVisibility(View.VISIBLE);
					Log.e("snacks in if", ""+snacks.get(i));
					txt_snacks.setText(snacks.get(i));
					trNoRecords.setVisibility(View.GONE);
				} else {
					row_snacks.setVisibility(View.GONE);
				}
				if (lunch.get(i) != null) {
					row_lunch.setVisibility(View.VISIBLE);
					Log.e("lunch in if", ""+lunch.get(i));
					txt_lunch.setText(lunch.get(i));
					trNoRecords.setVisibility(View.GONE);
				} else {
					row_lunch.setVisibility(View.GONE);
				}
				if (brunch.get(i) != null) {
					row_brunch.setVisibility(View.VISIBLE);
					Log.e("brunch", ""+brunch.get(i));
					txt_brunch.setText(brunch.get(i));
					trNoRecords.setVisibility(View.GONE);
				} else {
					row_brunch.setVisibility(View.GONE);
				}
				if (dinner.get(i) != null) {
					row_dinner.setVisibility(View.VISIBLE);
					Log.e("dinner", ""+dinner.get(i));
					txt_dinner.setText(dinner.get(i));
					trNoRecords.setVisibility(View.GONE);
				} else {
					row_dinner.setVisibility(View.GONE);
				}

				if (row_bfast.getVisibility()==View.GONE && row_snacks.getVisibility()==View.GONE
						&& row_lunch.getVisibility()==View.GONE && row_brunch.getVisibility()==View.GONE
						&& row_dinner.getVisibility()==View.GONE) {

					trNoRecords.setVisibility(View.VISIBLE);
				}

			}

		} bfast=null;
	}

	/**
	 * Must run after setContentView, because the lookups search the inflated layout.
	 */
	private void initialize() {

		txt_bfast = (TextView) findViewById(R.id.bfast_meal);
		txt_brunch = (TextView) findViewById(R.id.brunch_meal);
		txt_dinner = (TextView) findViewById(R.id.dinner_meal);
		txt_lunch = (TextView) findViewById(R.id.lunch_meal);
		txt_snacks = (TextView) findViewById(R.id.snacks_meal);
		tvNoRecords = (TextView) findViewById(R.id.tvNoRecords);
		
		row_bfast = (TableRow) findViewById(R.id.bfast_row);
		row_brunch = (TableRow) findViewById(R.id.brunch_row);
		row_dinner = (TableRow) findViewById(R.id.dinner_row);
		row_lunch = (TableRow) findViewById(R.id.lunch_row);
		row_snacks = (TableRow) findViewById(R.id.snacks_row);
		trNoRecords = (TableRow) findViewById(R.id.trNoRecords);
		mealTable = (TableLayout) findViewById(R.id.meal_table);


	}

	protected void setNextMonth() {
		// getActualMaximum(MONTH) is December, so December moves to January 1 of the next year;
		// any other month only has its month field increased.
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMaximum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) + 1),
					month.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			month.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) + 1);
		}

	}

	protected void setPreviousMonth() {
		// January moves to December 1 of the previous year; any other month only has its month
		// field decreased.
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			month.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) - 1);
		}

	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	/**
	 * The adapter rebuilds its days for the new `month` before being notified, and the updater
	 * then reloads the markers and today's meals.
	 */
	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater); // generate some calendar items

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}

	public Runnable calendarUpdater = new Runnable() {

		public void run() {
			// items is cleared and refilled on every run, so markers never pile up across months.
			items.clear();

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			event.clear();
			// The event list is replaced by whatever readCalendarEvent returns.
			event = Utility.readCalendarEvent(CalendarView.this);
			for (int i = 0; i < Utility.startDates.size(); i++) {
				df.format(itemmonth.getTime());
				itemmonth.add(GregorianCalendar.DATE, 1);
				// Every date from Utility.startDates is passed on, whichever month is shown; the
				// adapter decides which cells to mark.
				items.add(Utility.startDates.get(i));
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			// Today's meals are redrawn after every refresh, including month changes.
			showTodaysMeals();
		}
	};
}
