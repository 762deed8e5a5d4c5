/*
 * Shows one month as a grid of day cells, colours the holiday days and, on a tap, shows that day's
 * holiday names below the grid. onCreateView first folds the holiday list into holidayNames, keyed
 * by the same MM/dd/yyyy text that dateFormat gives each cell. That map and the month calendar are
 * the state shared by the buttons, showMonth and DayAdapter. The previous and next buttons move
 * month by one and call showMonth, which rebuilds the day list and sets a new DayAdapter. A day is
 * coloured or named only when its cell text equals an entry's startHoliday exactly.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Month calendar with the holiday days coloured; tapping a day shows its holiday's name below the
 * grid. Expects one entry per holiday day, its date in startHoliday as MM/dd/yyyy.
 */
public class Fragment_HolidayCalendar extends Fragment {

	/**
	 * Background of holiday cells; every other cell, blanks included, is white.
	 */
	private static final int COLOR_HOLIDAY = Color.parseColor("#EF9A9A");

	private ArrayList<Pojo_HolidayCalendar> arrHolidays;
	// holiday names by day, in the same MM/dd/yyyy text as the entries
	private HashMap<String, String> holidayNames;
	/**
	 * Gives each cell its key, so its output must match the startHoliday text character for
	 * character or the holidayNames lookups miss.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Kept on day 1 of the shown month: showMonth counts the leading blanks from its weekday and
	 * lists days starting from it.
	 */
	private Calendar month;

	private TextView tv_month_title, tv_holiday_name;
	private GridView gv_calendar;

	/** Used when the system recreates the fragment; it then shows no holidays. */
	public Fragment_HolidayCalendar() {
		// With an empty list the loop in onCreateView runs zero times, so no day is coloured and
		// every tap clears the name.
		this(new ArrayList<Pojo_HolidayCalendar>());
	}

	public Fragment_HolidayCalendar(ArrayList<Pojo_HolidayCalendar> arrHolidays) {
		this.arrHolidays = arrHolidays;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_holiday_calendar, container, false);
		tv_month_title = (TextView) view.findViewById(R.id.tv_month_title);
		tv_holiday_name = (TextView) view.findViewById(R.id.tv_holiday_name);
		gv_calendar = (GridView) view.findViewById(R.id.gv_calendar);
		Button btn_prev_month = (Button) view.findViewById(R.id.btn_prev_month);
		Button btn_next_month = (Button) view.findViewById(R.id.btn_next_month);

		// Two holidays on the same day show both names.
		holidayNames = new HashMap<String, String>();
		// Example: entries named A and B on the same day give that day the value "A, B"; the names
		// keep the list's order.
		for (int i = 0; i < arrHolidays.size(); i++) {
			String day = arrHolidays.get(i).getStartHoliday();
			String name = arrHolidays.get(i).getHolidayName();
			if (holidayNames.containsKey(day)) {
				holidayNames.put(day, holidayNames.get(day) + ", " + name);
			} else {
				holidayNames.put(day, name);
			}
		}

		// Opens on the current month.
		month = Calendar.getInstance();
		// Without this, showMonth would start the grid on today's date and count blanks from
		// today's weekday.
		month.set(Calendar.DAY_OF_MONTH, 1);

		btn_prev_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calendar.add carries across years, so going back from January gives December of
				// the previous year.
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		btn_next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Leading blank cells hold null, so tapping one clears the text.
				String day = (String) parent.getItemAtPosition(position);
				if (day != null && holidayNames.containsKey(day)) {
					tv_holiday_name.setText(day + ": " + holidayNames.get(day));
				} else {
					tv_holiday_name.setText("");
				}
			}
		});

		showMonth();
		return view;
	}

	private void showMonth() {
		tv_month_title.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
		tv_holiday_name.setText("");

		// Blank cells (null) before the 1st so that each day falls under its weekday, Sunday first.
		ArrayList<String> days = new ArrayList<String>();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For a month whose 1st is a
		// Wednesday (4), the loop adds blanks for 1, 2 and 3, which is three nulls. A month
		// starting on Sunday gets none.
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(null);
		}
		Calendar day = (Calendar) month.clone();
		// Between 28 and 31, following the month's length and leap years; no blanks are added
		// after the last day, so the last row may be short.
		int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < count; i++) {
			days.add(dateFormat.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
		// A fresh adapter for each month replaces the old day list in full.
		gv_calendar.setAdapter(new DayAdapter(days));
	}

	private class DayAdapter extends BaseAdapter {

		ArrayList<String> days;
		/**
		 * Taken from the hosting activity when the adapter is built, which happens in showMonth.
		 */
		LayoutInflater inflater = getActivity().getLayoutInflater();

		DayAdapter(ArrayList<String> days) {
			this.days = days;
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Views are recycled, so both branches below set the text and the background; a
				// reused cell keeps nothing from the day it showed before.
				convertView = inflater.inflate(R.layout.cell_holiday_calendar, parent, false);
			}
			TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			String day = days.get(position);
			if (day == null) {
				tv_day.setText("");
				tv_day.setBackgroundColor(Color.WHITE);
			} else {
				// MM/dd/yyyy: characters 3 and 4 are the day of the month
				tv_day.setText("" + Integer.parseInt(day.substring(3, 5)));
				tv_day.setBackgroundColor(holidayNames.containsKey(day) ? COLOR_HOLIDAY : Color.WHITE);
			}
			return convertView;
		}
	}

}
