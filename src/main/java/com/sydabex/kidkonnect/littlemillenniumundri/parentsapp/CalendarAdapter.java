package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Month grid for CalendarView: whole weeks from Sunday to Saturday, so the first row may start
 * with days of the previous month and the last row end with days of the next one. Every cell is a
 * "yyyy-MM-dd" string in dayString, the same form as Utility.startDates.
 */
public class CalendarAdapter extends BaseAdapter {

	private static final int CELL_COLOR = Color.WHITE;
	private static final int SELECTED_COLOR = Color.rgb(187, 222, 251);
	private static final int OTHER_MONTH_TEXT = Color.rgb(138, 138, 138);
	private static final int TODAY_TEXT = Color.rgb(21, 101, 192);

	/**
	 * Dates of the cells shown, read by position in CalendarView's item click.
	 */
	public static ArrayList<String> dayString;

	private Context mContext;
	/**
	 * CalendarView's own calendar, moved by its previous/next buttons; kept on day 1 so that
	 * moving it by one month never skips a short month.
	 */
	private GregorianCalendar month;
	private ArrayList<String> items;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private String today;
	private String selectedDate;
	private String shownMonth;
	private View previousView;

	public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
		mContext = c;
		month = monthCalendar;
		// This moves the caller's calendar itself, since the reference is shared.
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		items = new ArrayList<String>();
		dayString = new ArrayList<String>();
		today = df.format(new GregorianCalendar().getTime());
		selectedDate = today;
		refreshDays();
	}

	/**
	 * Dates that have meals; their cells show the marker.
	 */
	public void setItems(ArrayList<String> items) {
		// The list is kept by reference; changes show on the next redraw.
		this.items = items;
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.calendar_item, parent, false);
		}
		TextView dayView = (TextView) v.findViewById(R.id.date);
		ImageView icon = (ImageView) v.findViewById(R.id.date_icon);

		String date = dayString.get(position);
		// The tag lets setSelected remember the tapped date, not just the view.
		v.setTag(date);
		// Day part without its leading zero: "05" shows as "5".
		dayView.setText(date.split("-")[2].replaceFirst("^0", ""));

		// The other-month colour is checked first, so today in a neighbouring month's edge row
		// stays grey.
		if (!date.startsWith(shownMonth)) {
			dayView.setTextColor(OTHER_MONTH_TEXT);
		} else if (date.equals(today)) {
			dayView.setTextColor(TODAY_TEXT);
		} else {
			dayView.setTextColor(Color.BLACK);
		}

		if (date.equals(selectedDate)) {
			v.setBackgroundColor(SELECTED_COLOR);
			// Kept so the next tap can clear this cell's highlight.
			previousView = v;
		} else {
			v.setBackgroundColor(CELL_COLOR);
		}

		// A null list shows no markers.
		if (items != null && items.contains(date)) {
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * Marks the tapped cell. Its date is kept, so after a move to another month the same day is
	 * marked again when the grid is redrawn.
	 */
	public void setSelected(View view) {
		if (previousView != null) {
			previousView.setBackgroundColor(CELL_COLOR);
		}
		view.setBackgroundColor(SELECTED_COLOR);
		previousView = view;
		if (view.getTag() != null) {
			selectedDate = (String) view.getTag();
		}
	}

	/**
	 * Rebuilds dayString for the month the calendar is on.
	 */
	public void refreshDays() {
		// Cleared in place because CalendarView reads this same static list.
		dayString.clear();

		GregorianCalendar first = (GregorianCalendar) month.clone();
		first.set(GregorianCalendar.DAY_OF_MONTH, 1);
		// Every date of the shown month starts with this eight-character "yyyy-MM-" prefix.
		shownMonth = df.format(first.getTime()).substring(0, 8);

		// Previous-month days before the 1st. Example: a month starting on Wednesday (4) gives (4
		// - 1 + 7) % 7 = 3.
		int leadingDays = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
		int daysInMonth = first.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		// Rounds up to whole weeks. Example: 3 leading days + 31 days = 34, and (34 + 6) / 7 * 7 =
		// 35 cells, five rows.
		int cells = ((leadingDays + daysInMonth + 6) / 7) * 7;

		GregorianCalendar day = (GregorianCalendar) first.clone();
		// Steps back so the first cell is a Sunday.
		day.add(GregorianCalendar.DATE, -leadingDays);
		for (int i = 0; i < cells; i++) {
			dayString.add(df.format(day.getTime()));
			day.add(GregorianCalendar.DATE, 1);
		}
	}
}
