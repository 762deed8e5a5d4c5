/*
 * Shows a paged timeline of a student's daily activity records. getData fetches one page in the
 * background over SOAP. parsing_mobileEventDetail flattens the JSON reply into the shared static
 * MainEvalList as a date header row followed by that date's activity rows, and ActivityAdapter
 * renders that list. The scroll listener requests the next page once the last row is fully
 * visible; the loading flag and totalPagesCount, read from the first parsed row, gate those
 * requests. Tapping an activity row opens a detail screen with its fields passed as extras, and
 * each row's like icon sends a like/unlike request and flips the stored state when the server
 * reports success.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCenterActivity extends Activity {
	/**
	 * Starts at 1 and is only incremented just before a next-page request; it is compared with
	 * totalPagesCount to stop paging.
	 */
	private int CurrentPage = 1;
	/**
	 * List size captured before a new page is appended, used to scroll back to the first new row
	 * after the adapter is replaced.
	 */
	private int PrevListSize = 0;
	/**
	 * Set true when a next-page fetch starts and cleared in onPostExecute when the list is
	 * non-empty; while true, load returns false so scrolling cannot start a second request.
	 */
	boolean loading = false;
	View footerView;
	/**
	 * Stays 0 until the first page is parsed, so before that loadMore (CurrentPage <
	 * totalPagesCount, e.g. 1 < 0) is false.
	 */
	private int totalPagesCount;

	/**
	 * Shared by the activity, adapter and listeners; rows from every page are appended in order,
	 * so list indexes match adapter positions. init replaces it with an empty list on each
	 * onCreate.
	 */
	static ArrayList<ActivityCenterInfo> MainEvalList;
	private SharedPreferences m_sharedPref;
	private ListView mActivity_list;

	private String classDivision;
	TextView txt_StudentName, txt_SchoolName;
	AQuery aque;
	ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_center);
		init();
		txt_SchoolName.setText(classDivision);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and added before each next-page fetch, then removed when that page has
		// been shown.
		footerView = inflater.inflate(R.layout.footer, null, false);
		// Only the first page is loaded here; later pages are requested from the scroll listener.
		getData(CurrentPage);
		mActivity_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.e("in scroll", "kk");
				// Example: with totalPagesCount 3, pages 2 and 3 can be requested; once
				// CurrentPage reaches 3 loadMore is false.
				boolean loadMore = CurrentPage < totalPagesCount;
				Log.e("current page", CurrentPage + "");
				if (loadMore && load(firstVisibleItem, visibleItemCount, totalItemCount)) {
					Log.e("in if", MainEvalList.size() + "");
					// Set before getData so further onScroll callbacks during the pending request
					// are rejected by load.
					loading = true;
					mActivity_list.addFooterView(footerView, null, false);
					// Pre-increment sends the new page number, and CurrentPage already exceeds 1
					// when onPostExecute decides whether to restore the scroll position.
					getData(++CurrentPage);
				}
			}
		});
		mActivity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> Parent, View view,
					int position, long id) {

				// Date header rows carry "true" and have no activity fields, so only activity rows
				// open the detail screen.
				if (MainEvalList.get(position).getIsOnlyDate().equals("false")) {
					Intent viewIntent = new Intent(
							ActivityCenterActivity.this,
							ActivityCenterDetailActivity.class);
					viewIntent.putExtra("ActivityId", MainEvalList
							.get(position).getActivityId());
					viewIntent.putExtra("ActivityName", MainEvalList
							.get(position).getActivityName());
					viewIntent.putExtra("Date", MainEvalList.get(position)
							.getDate());
					viewIntent.putExtra("Desc", MainEvalList.get(position)
							.getActivityText());
					viewIntent.putExtra("Rating", MainEvalList.get(position)
							.getRating_Count());
					viewIntent.putExtra("Islike", MainEvalList.get(position)
							.getIsLike());
					viewIntent.putExtra("Attachment", MainEvalList.get(position)
							.getAttachment());
					viewIntent.putExtra("File", MainEvalList.get(position)
							.getFile_text_type());
					viewIntent.putExtra("time", MainEvalList.get(position)
							.getTime());
					
					viewIntent.putExtra("wakeuptime", MainEvalList.get(position)
							.getWakeupTime());
					
					viewIntent.putExtra("Food_Percentage", MainEvalList.get(position)
							.getFood_Percentage());
					
					startActivity(viewIntent);
				}

			}
		});
	}

	private void init() {
		MainEvalList = new ArrayList<ActivityCenterInfo>();
		mActivity_list = (ListView) findViewById(R.id.lv_activity);
		m_sharedPref = getSharedPreferences(getResources().getString(R.string.PREF),
				Context.MODE_PRIVATE);
		// Shown in the school name text view; "0" if the key was never stored.
		classDivision = m_sharedPref.getString("ClassDivision", "0");
		txt_StudentName = (TextView) findViewById(R.id.txt_studentName);
		txt_SchoolName = (TextView) findViewById(R.id.txt_schoolName);
		aque = new AQuery(this);
		img = (ImageView) findViewById(R.id.pic);
	}

	/**
	 * Returns true only when the last item is visible, its view's bottom lies within the list
	 * height, and no fetch is running. Example: first 8, visible 5, total 13 meets the first test;
	 * a last child bottom of 1200 in a list 1200 high meets the second.
	 */
	protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean lastItem = (firstVisibleItem + visibleItemCount == totalItemCount
				&& mActivity_list.getChildAt(visibleItemCount-1) != null && mActivity_list
				.getChildAt(visibleItemCount-1).getBottom() <= mActivity_list.getHeight()) ? true : false;
		Log.e("list count" + mActivity_list.getCount(), "list size"
				+ MainEvalList.size());
		Log.e("loading", "" + !loading);
		return !lastItem || loading ? false : true;
	}

	/**
	 * Pre-execute records the list size and shows a dialog, the background step sends the request
	 * and clears the notification count, and post-execute parses the reply on the UI thread and
	 * rebuilds the list.
	 */
	private void getData(final int page) {
		new AsyncTask<Void, Void, Void>() {
			private String m_parentid, m_schoolId, m_yearId, m_branchId;
			ProgressDialog m_progressDialog;
			String reply = "";

			@Override
			protected void onPreExecute() {
				// Taken before parsing appends the new page's rows.
				PrevListSize = MainEvalList.size();
				super.onPreExecute();
				// Indeterminate and not cancelable, so the screen is blocked until onPostExecute
				// dismisses it.
				m_progressDialog = ProgressDialog.show(
						ActivityCenterActivity.this,
						getString(R.string.str_loading),
						getString(R.string.str_please_wait), true, false);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// Get Data from Shared Preferences
				m_parentid = m_sharedPref.getString("StudentId", "0");
				m_schoolId = m_sharedPref.getString("SchoolId", "0");
				m_yearId = m_sharedPref.getString("YearId", "0");
				// BranchId is not sent with the request; it is only passed to the
				// notification-count call below.
				m_branchId = m_sharedPref.getString("BranchId", "0");
				SoapHelper_JSON helper = new SoapHelper_JSON();
				// Set WebService Parameters
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("schoolid", m_schoolId);
				parameters.put("parentid", m_parentid);
				parameters.put("yearid", m_yearId);
				parameters.put("pagenumber", String.valueOf(page));

				try {
					// Request on WebService
					// parsed in onPostExecute: the shown list is only changed on the UI thread
					reply = helper.getSoapRequest(
							"http://tempuri.org/",
							"Mobile_getTimelinedatebyParentId ",
							"http://schoolapi.example/mobile/attendance.asmx",
							"http://tempuri.org/Mobile_getTimelinedatebyParentId",
							parameters);
				} catch (Exception e) {
					// On failure reply stays "", parsing then throws a caught JSONException and no
					// rows are added.
					e.printStackTrace();
				}

				// Runs after the request whatever its outcome, with the same ids and the
				// "Activity_Timeline" key.
				DataSynchronizer m_dataSynchronizer = new DataSynchronizer(
						ActivityCenterActivity.this);
				m_dataSynchronizer.DS_ClearNotificationCount(m_schoolId,
						m_parentid, m_branchId, m_yearId, "Activity_Timeline");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				parsing_mobileEventDetail(reply);

				if (m_progressDialog.isShowing())
					m_progressDialog.dismiss();
				Log.e("MainEvalList", MainEvalList.size() + "");
				// With an empty list, everything in this block, including resetting loading,
				// setting the adapter and removing the footer, is skipped.
				if (MainEvalList.size() > 0) {

					// Row 0 is always a date header, since parsing adds each day's header before
					// its activities, and headers hold the student name and picture.
					txt_StudentName.setText(MainEvalList.get(0)
							.getStudentName());

					Log.e("student Pic", MainEvalList.get(0).getStudentPic());
					aque = new AQuery(ActivityCenterActivity.this);
					// Backslashes in the returned path are replaced with the platform separator
					// before the image is fetched.
					aque.ajax(MainEvalList.get(0).getStudentPic()
							.replace("\\", File.separator), Bitmap.class,
							new AjaxCallback<Bitmap>() {

								@Override
								public void callback(String url, Bitmap object,
										AjaxStatus status) {
									System.out.println("HELLO");
									System.out.println(url);
									// When no bitmap comes back, the bundled placeholder is
									// cropped instead, so the image view still gets a circular
									// picture.
									if (object == null) {
										System.out.println("NULL");
										Bitmap bitmap = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.no_photo_icon);
										img.setImageBitmap(getCroppedBitmap(bitmap));
									} else {
										System.out.println("NOT NUll");
										img.setImageBitmap(getCroppedBitmap(object));
									}
								}

							});

					loading = false;
					// A new adapter over the whole list is set for each page, which resets the
					// scroll position; setSelection below restores it.
					mActivity_list
							.setAdapter(new ActivityAdapter(ActivityCenterActivity.this));
					if (CurrentPage > 1) {
						// Example: page 1 produced 12 rows, so PrevListSize is 12 and after page 2
						// is appended the list jumps to row 12, the first new row.
						mActivity_list.setSelection(PrevListSize);
					}
					// Read from the first row's total_pagecount; Integer.parseInt throws
					// NumberFormatException if it is not a whole number.
					totalPagesCount = Integer.parseInt(MainEvalList.get(0)
							.getTotalPageCount());
					mActivity_list.removeFooterView(footerView);
				}
			}
		}.execute();
	}
	
	// Scales the bitmap into a 230x230 circular image
	public Bitmap getCroppedBitmap(Bitmap bitmap) {
		// The source rect covers the whole input and is stretched into the 230x230 target, so the
		// aspect ratio is not preserved.
		Bitmap output = Bitmap.createBitmap(230,
				230, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, 230,
				230);
		final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		// Clears to fully transparent so pixels outside the circle stay transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Centre (115,115) and radius 115 make the circle touch all four edges of the square.
		canvas.drawCircle(230 / 2, 230 / 2, 230 / 2, paint);

		// SRC_IN keeps bitmap pixels only where the circle was already drawn, so the circle must
		// be drawn first to act as the mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, rect, paint);

		return output;
	}

	/**
	 * Expects a TemplateList array of day objects, each with reportdate, studentname, studentpic,
	 * total_pagecount and an lst array of activities. getString throws on any missing key, ending
	 * the parse, but rows already added stay in the list.
	 */
	private void parsing_mobileEventDetail(String strJSONMobileEvent) {
		Log.e("Result", strJSONMobileEvent);
		try {
			JSONObject jObjectMobileDaily = new JSONObject(strJSONMobileEvent);
			JSONArray JTemplateList = jObjectMobileDaily
					.getJSONArray("TemplateList");

			for (int i = 0; i < JTemplateList.length(); i++) {
				JSONObject ActivityReporJobj = JTemplateList.getJSONObject(i);
				JSONArray ReportArray = ActivityReporJobj.getJSONArray("lst");
				String date = ActivityReporJobj.getString("reportdate");
				Log.e("date", date);
				ActivityCenterInfo info = new ActivityCenterInfo();
				info.setDate(date);
				info.setStudentName(ActivityReporJobj.getString("studentname"));
				info.setStudentPic(ActivityReporJobj.getString("studentpic"));
				info.setTotalPageCount(ActivityReporJobj
						.getString("total_pagecount"));
				// Flags are strings: "true" marks a header, "false" an activity, and both are
				// compared with equals elsewhere.
				info.setIsOnlyDate("true");
				MainEvalList.add(info);

				for (int j = 0; j < ReportArray.length(); j++) {

					JSONObject jObInfo = ReportArray.getJSONObject(j);
					info = new ActivityCenterInfo();
					info.setActivityName(jObInfo.getString("activityname"));
					info.setIsLike(jObInfo.getString("islike"));
					info.setIcon(jObInfo.getString("icon"));
					info.setActivityText(jObInfo.getString("activitytext"));
					info.setActivityId(jObInfo.getString("activityid"));
					info.setTemplateId(jObInfo.getString("TemplateId"));
					info.setRating_Count(jObInfo.getString("rating_count"));
					info.setAttachment(jObInfo.getString("attachment"));
					info.setTime(jObInfo.getString("time"));
					info.setWakeupTime(jObInfo.getString("WakeupTime"));
					// Each activity copies its day's date so the detail screen can receive it.
					info.setDate(date);
					info.setIsOnlyDate("false");
					info.setFile_text_type(jObInfo.getString("file_text_type"));
					info.setFood_Percentage(jObInfo.getString("Food_Percentage"));
					MainEvalList.add(info);
				}
				Log.e("i", i + "");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns the "result" string of the first TemplateList element, or "failure" if the reply
	 * cannot be parsed that way.
	 */
	private String parsing_mobileLikeUnlike(String strJSONMobileEvent) {
		Log.e("Result", strJSONMobileEvent);
		String result = "failure";
		try {
			JSONObject jObjectStudentAttendance = new JSONObject(
					strJSONMobileEvent);
			JSONArray jArrayMobileEvents = jObjectStudentAttendance
					.getJSONArray("TemplateList");
			JSONObject jObInfo = jArrayMobileEvents.getJSONObject(0);
			result = jObInfo.getString("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;

	}

	// Timeline List Adapter (date header rows and activity rows)
	private class ActivityAdapter extends BaseAdapter {
		/**
		 * Used only to obtain the layout inflater.
		 */
		Context context;

		public ActivityAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			// Counts header and activity rows together.
			return MainEvalList.size();
		}

		@Override
		public Object getItem(int position) {
			return MainEvalList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's view lookups and is stored as the row's tag so recycled rows skip
		 * findViewById.
		 */
		public class ViewHolder {

			public TextView txt_headingDate, txt_activity_title,
					txt_description, txt_time;

			public ImageView img_head, img_Like, img_activity;

			public RatingBar ratingBar;

			public LinearLayout ll_act, ll_date;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parentView) {
			View vi = convertView;
			final ViewHolder holder;
			// Rows are recycled and one layout serves both row kinds, so each branch below sets
			// the visibility of every view it relies on.
			if (convertView == null) {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = li.inflate(R.layout.eval_detail_row, null);
				holder = new ViewHolder();
				holder.txt_headingDate = (TextView) vi
						.findViewById(R.id.txt_date);
				holder.txt_activity_title = (TextView) vi
						.findViewById(R.id.activity_title);
				holder.txt_description = (TextView) vi
						.findViewById(R.id.activity_descrption);
				holder.img_activity = (ImageView) vi
						.findViewById(R.id.activity_img);
				holder.img_head = (ImageView) vi.findViewById(R.id.img_head);
				holder.img_Like = (ImageView) vi.findViewById(R.id.like_img);
				holder.ratingBar = (RatingBar) vi.findViewById(R.id.ratingbar);
				holder.txt_time = (TextView) vi
						.findViewById(R.id.activity_time);
				holder.ll_date = (LinearLayout) vi.findViewById(R.id.ll_daterow);
				holder.ll_act = (LinearLayout) vi
						.findViewById(R.id.ll_activityrow);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			// Alternates by position, counting header rows, so activity rows on either side of a
			// header may share a colour.
			if ((position % 2) == 0) {
				holder.ll_act.setBackgroundColor(Color.WHITE);
			} else {
				holder.ll_act.setBackgroundColor(Color.parseColor("#D9D6D6"));
			}

			if (MainEvalList.get(position).getIsOnlyDate().equals("true")) {
				holder.ll_date.setVisibility(View.VISIBLE);
				holder.ll_act.setVisibility(View.GONE);
				holder.txt_headingDate.setVisibility(View.VISIBLE);
				holder.img_head.setVisibility(View.VISIBLE);

				// Parses a three-letter English month, two-digit day and four-digit year; if
				// parsing fails, the heading keeps whatever text the recycled row held.
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
				String date = MainEvalList.get(position).getDate();
				Date d;
				try {
					d = sdf.parse(date);
					// These formatters use the device default locale, unlike the English-locale
					// parser above.
					SimpleDateFormat sdMonth = new SimpleDateFormat("MMMM");
					String month = sdMonth.format(d);
					SimpleDateFormat sdDay = new SimpleDateFormat("dd");
					String day = sdDay.format(d);
					SimpleDateFormat sdYear = new SimpleDateFormat("yyyy");
					String year = sdYear.format(d);
					holder.txt_headingDate
							.setText(Html.fromHtml(month
									+ " <font color='blue'>" + day + ", "
									+ year + "</font>"));

					Log.e("Month", month);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				holder.txt_activity_title.setVisibility(View.GONE);
				holder.txt_description.setVisibility(View.GONE);
				holder.img_activity.setVisibility(View.GONE);
				holder.img_Like.setVisibility(View.GONE);
				holder.ratingBar.setVisibility(View.GONE);
				holder.txt_time.setVisibility(View.GONE);

				// Only the header at position 0 gets the top calendar image; every later header
				// gets the middle one.
				if (position == 0)
					holder.img_head.setImageResource(R.drawable.topcal);
				else
					holder.img_head.setImageResource(R.drawable.midcal);

			} else {
				holder.ll_date.setVisibility(View.GONE);
				holder.ll_act.setVisibility(View.VISIBLE);
				holder.txt_headingDate.setVisibility(View.GONE);
				holder.img_activity.setVisibility(View.VISIBLE);
				holder.img_head.setVisibility(View.GONE);
				holder.txt_activity_title.setVisibility(View.VISIBLE);
				holder.txt_activity_title.setText(MainEvalList.get(position)
						.getActivityName());
				holder.txt_time.setVisibility(View.VISIBLE);
				holder.txt_time.setText(MainEvalList.get(position).getTime());

				// An empty activity text hides the description instead of leaving a blank line.
				if (MainEvalList.get(position).getActivityText().equals("")) {
					holder.txt_description.setVisibility(View.GONE);
				} else {
					holder.txt_description.setVisibility(View.VISIBLE);
					holder.txt_description.setText(MainEvalList.get(position)
							.getActivityText());
				}

				holder.img_Like.setVisibility(View.VISIBLE);

				// Activity likes use "True"/"False" with capitals, unlike the lower-case header
				// flag.
				if (MainEvalList.get(position).getIsLike().equals("True")) {
					holder.img_Like.setImageResource(R.drawable.bluelike_active);
				} else {
					holder.img_Like
							.setImageResource(R.drawable.graylike_inactive);
				}

				if (MainEvalList.get(position).getActivityName()
						.equals("Activities")) {
					String rating = MainEvalList.get(position).getRating_Count();
					// A rating only appears for "Activities" rows with a non-zero count; e.g.
					// "3.5" shows three and a half stars.
					if (!rating.equals("0")) {
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingBar.setRating(Float.parseFloat(rating));
					} else {
						holder.ratingBar.setVisibility(View.GONE);
					}

					holder.img_activity
							.setImageResource(R.drawable.activity_connect);
				} else if (MainEvalList.get(position).getActivityName()
						.equals("Attachment")) {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity.setImageResource(R.drawable.attachment);
					holder.txt_description.setVisibility(View.VISIBLE);
					
					
					String get_attachment = MainEvalList.get(position).getAttachment();
					// Shows only the text after the last backslash; e.g. "docs\\a.pdf" becomes
					// "a.pdf", and with no backslash lastIndexOf gives -1 so the whole string is
					// shown.
					holder.txt_description.setText(get_attachment.substring(get_attachment.lastIndexOf("\\")+1, get_attachment.length()));
					
				} else if (MainEvalList.get(position).getActivityName()
						.equals("Naps")) {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity
							.setImageResource(R.drawable.naps_connect);
				} else if (MainEvalList.get(position).getActivityName()
						.equals("Note")) {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity
							.setImageResource(R.drawable.note_connect);
				} else if (MainEvalList.get(position).getActivityName()
						.equals("Food")) {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity
							.setImageResource(R.drawable.food_connect);
				} else if (MainEvalList.get(position).getActivityName()
						.equals("Moods")) {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity
							.setImageResource(R.drawable.mood_connect);
				} else if (MainEvalList.get(position).getActivityName()
						.equals("Medications")) {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity
							.setImageResource(R.drawable.medications_connect);
				} else {
					holder.ratingBar.setVisibility(View.GONE);
					holder.img_activity
							.setImageResource(R.drawable.activity_connect);
				}

				// A new listener is set on each bind and captures this row's final position, so it
				// acts on the item currently shown in the row.
				holder.img_Like.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						new AsyncTask<Void, String, String>() {
							private String m_schoolId;
							String flag = "1";

							@Override
							protected String doInBackground(Void... arg0) {
								m_schoolId = m_sharedPref.getString(
										"SchoolId", "0");
								// Flag "0" asks to unlike an item currently liked; "1" asks to
								// like it.
								if (MainEvalList.get(position).getIsLike()
										.equals("True")) {
									flag = "0";
								} else {
									flag = "1";
								}

								SoapHelper_JSON helper = new SoapHelper_JSON();
								// Set WebService Parameters
								LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
								parameters.put("schoolid", m_schoolId);
								parameters.put("Activityid", MainEvalList.get(position).getActivityId());
								parameters.put("flag", flag);
								String likeResult = null;
								try {
									// Request on WebService
									likeResult = parsing_mobileLikeUnlike(helper
											.getSoapRequest(
													"http://tempuri.org/",
													"Mobile_LikeUnlikeTimeline",
													"http://schoolapi.example/mobile/attendance.asmx",
													"http://tempuri.org/Mobile_LikeUnlikeTimeline",
													parameters));

								} catch (Exception e) {
									e.printStackTrace();
								}
								// Null when the request threw, which onPostExecute treats as not
								// successful.
								return likeResult;
							}
							
							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								Log.e("result", "" + result);

								Log.e("flag", flag + "");
								// The local like state changes only after the server reports
								// success; notifyDataSetChanged then redraws the icon.
								if ("success".equals(result)) {
									if (flag.equals("0")) {
										MainEvalList.get(position).setIsLike(
												"False");

									} else {
										MainEvalList.get(position).setIsLike(
												"True");
									}

									notifyDataSetChanged();
								}

							}
						}.execute();

					}
				});

			}

			return vi;

		}

	}

}
