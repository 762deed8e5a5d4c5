/*
 * Supplies the tiles of a grid menu: each position becomes an inflated tile holding a label, an
 * icon picked by matching the label text, and a BadgeView laid over the icon. Counts for the
 * badged tiles come from the public static strings, which every instance shares and which are read
 * only while a tile is being built, so a new count shows only on tiles built after it is set. Icon
 * size is worked out from the width passed to the constructor, with a wider margin on tablets.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

public class ImageAdapter extends BaseAdapter implements ListAdapter {
	/**
	 * Counts held as text, one per badged tile; an empty string or "0" hides that tile's badge,
	 * and none may be null because equals is called on each of them.
	 */
	public static String ABSEN = "";
	public static String DIARY = "";
	public static String ALERT = "";
	public static String EVALA = "";
	public static String EVENT = "";
	public static String COMMENT = "";
	public static String GALLERY = "";
	int badgeText = 0;
	private Context context;
	/**
	 * Menu labels in grid order; the array length is the tile count, and each entry both titles a
	 * tile and selects its icon.
	 */
	private final String[] gridItems;
	private int height;
	/**
	 * Width in pixels from which each icon is sized to a third, less a margin.
	 */
	private int wwidth;
	private boolean isTablet;
	Typeface mTypeFace;

	public ImageAdapter(Context context, String[] gridItems, int height,
			int wwidth, boolean isTablet) {
		this.context = context;
		this.gridItems = gridItems;
		// The font is loaded once here and applied to every tile's label.
		mTypeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/calibri.ttf");
		this.height = height;
		this.wwidth = wwidth;
		this.isTablet = isTablet;
	}

	public int getCount() {
		return gridItems.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	class Holder {

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
		// Each position gets a freshly inflated tile: the BadgeView wraps the tile's image view,
		// so a recycled convertView can't be filled again and would keep another position's
		// label, icon and badge.
		convertView = null;
		if (convertView == null) {
			gridView = new View(context);
			gridView = inflater.inflate(R.layout.custom_listview, parent, false);
			TextView textView = (TextView) gridView
					.findViewById(R.id.grid_item_label);

			ImageView imageView = (ImageView) gridView
					.findViewById(R.id.grid_item_image);
			BadgeView badge = new BadgeView(context, imageView);

			// Position 7 is always titled "Meal Calendar", but its icon and badge are still chosen
			// from gridItems[7], so they follow the label stored in the array.
			if (position == 7) {
				textView.setText("Meal Calendar");
			} else {
				textView.setText(gridItems[position]);
			}

			textView.setTypeface(mTypeFace);
			// Three icons per row: with wwidth 1200 a tablet icon is 400 - 80 = 320 pixels square,
			// and with wwidth 720 a phone icon is 240 - 30 = 210.
			if (isTablet) {
				imageView.getLayoutParams().width = (wwidth / 3) - 80;
				imageView.getLayoutParams().height = (wwidth / 3) - 80;
			} else {
				imageView.getLayoutParams().width = (wwidth / 3) - 30;
				imageView.getLayoutParams().height = (wwidth / 3) - 30;
			}
			// Labels are matched exactly and case-sensitively; a label that matches no branch
			// keeps the layout's default image and gets no badge text.
			String label = gridItems[position];
			if (label.equals("Profile")) {
				imageView.setImageResource(R.drawable.profile);
			} else if (label.equals("Attendance")) {
				imageView.setImageResource(R.drawable.attendance);
				// Each badged tile follows the same pattern: the text is set first, then the badge
				// shows only for a non-empty count other than "0", so "3" shows while "" or "0"
				// hide it.
				badge.setText("" + ABSEN);
				if (ABSEN.equals("") || ABSEN.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			} else if (label.equals("Diary")) {
				imageView.setImageResource(R.drawable.dairy);
				badge.setText("" + DIARY);
				if (DIARY.equals("") || DIARY.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			} else if (label.equals("Comments")) {
				imageView.setImageResource(R.drawable.pcomment);
				badge.setText("" + COMMENT);
				if (COMMENT.equals("") || COMMENT.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			} else if (label.equals("Alert")) {
				imageView.setImageResource(R.drawable.alert);
				badge.setText("" + ALERT);
				if (ALERT.equals("") || ALERT.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			} else if (label.equals("Events")) {
				imageView.setImageResource(R.drawable.event);
				badge.setText("" + EVENT);
				if (EVENT.equals("") || EVENT.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			} else if (label.equals("Time Table")) {
				imageView.setImageResource(R.drawable.time_table);
			} else if (label.equals("Meal")) {
				imageView.setImageResource(R.drawable.meal);
			} else if (label.equals("Gallery")) {
				imageView.setImageResource(R.drawable.gallery);
				badge.setText("" + GALLERY);
				if (GALLERY.equals("") || GALLERY.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			} else if (label.equals("Feedback Box")) {
				imageView.setImageResource(R.drawable.send);
			} else if (label.equals("Holiday Calendar")) {
				imageView.setImageResource(R.drawable.app_icon);
			} else if (label.equals("School Diary")) {
				imageView.setImageResource(R.drawable.evaluation);
				// The "School Diary" tile takes its count from EVALA.
				badge.setText("" + EVALA);
				if (EVALA.equals("") || EVALA.equals("0")) {
					badge.hide();
				} else {
					badge.show();
				}
			}

		} else {
			gridView = convertView;
		}
		return gridView;
	}
}
