/*
 * Shows the parent's dashboard, a set of tiles that each open a screen. Four of the tiles carry
 * count badges, and a bus tile looks up where the bus is. onCreateView binds every view through
 * init, then badgeCount reads the counts held in ImageAdapter's static fields, then it wires one
 * click listener per tile. The bus tile starts a BusLocationWebService with the fragment's
 * handler, and the code of each message that handler receives chooses between opening the map
 * through location() and showing a toast. Bus coordinates reach the map screen through
 * CommanDataForBus's static fields, not intent extras.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DashboardFragment extends Fragment {
    /**
     * Tiles bound in init; each gets its click listener in onCreateView, and four of them also
     * anchor a badge.
     */
    LinearLayout ll_Attendance, ll_Comment, ll_TimeTable, ll_MealCalendar, ll_Events, ll_Gallery, busLayout;
    /**
     * "New" markers, left as the layout sets them until badgeCount finds a nonzero count for the
     * matching tile and makes them visible.
     */
    ImageView iv_attendance_new, iv_comments_new, iv_events_new, iv_gallery_new;
    /**
     * Created on the thread that constructs the fragment, normally the main thread, so
     * handleMessage can touch views and start activities.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment left its activity opens and shows nothing.
            if (!isAdded())
                return;
            // Code 200 means the lookup succeeded; any other code only shows a toast and opens
            // nothing.
            if (msg.what == 200) {
                location();
            } else
                Toast.makeText(getActivity(), "Bus location not found.", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Must run before badgeCount and the listener setup, which dereference the fields this
        // binds.
        init(convertView);
        // Badges reflect the counts at the moment the view is built and are not refreshed while
        // this view lives.
        badgeCount();

        ll_Attendance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), AttendanceReport_Activity.class);
                // Extras are keyed by plain strings, so these key names and values must match what
                // the receiving activity reads.
                i.putExtra("CALL_TYPE", "RECENT");
                startActivity(i);
                // Called right after startActivity so the slide animation replaces the default
                // transition for this launch.
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_Comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), PersonalComment_Activity.class);
                intent.putExtra("ACTIVITY_NAME", "PersonalComment_Activity");
                intent.putExtra("CALL_TYPE", "RECENT");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_TimeTable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Timetable_Activity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_MealCalendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), MealReport_Activity.class);
                intent.putExtra("ACTIVITY_NAME", "MealReport_Activity");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_Events.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), Event_Activity.class);
                intent.putExtra("ACTIVITY_NAME", "Event_Activity");
                intent.putExtra("CALL_TYPE", "RECENT");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_Gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), GalleryListActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });

        busLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The student id is read from the app's private preferences under "StudentId", and
                // an empty string is sent if none was saved. The school id comes from a string
                // resource, so it is fixed per build.
                SharedPreferences sharedPref = getActivity().getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
                String school_id = getString(R.string.str_school_id);
                String student_id = sharedPref.getString("StudentId", "");
                BusLocationWebService busLocationWebService = new BusLocationWebService(getActivity(), handler, school_id, student_id);
                // execute starts the request; the fragment reacts only to messages that reach
                // handler.
                busLocationWebService.execute("");
            }
        });

        return convertView;
    }

    /**
     * Opens the map screen in both branches; the check only decides whether the stored coordinates
     * are used as they are or replaced first.
     */
    private void location() {
        // Null and empty both count as missing; longitude is not checked.
        if (CommanDataForBus.latitude != null && !CommanDataForBus.latitude.equals("")) {
            startActivity(new Intent(getActivity(), BusLocation.class));
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            // Fall back to a fixed default position when no bus location is available
            Toast.makeText(getActivity(), "Bus location not found", Toast.LENGTH_SHORT).show();
            // These are static fields, so the values stay in place for later opens of the map
            // until other code sets them again.
            CommanDataForBus.latitude = "18.462926";
            CommanDataForBus.longitude = "73.902865";
            startActivity(new Intent(getActivity(), BusLocation.class));
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

    }


    /**
     * Each of the four counts is handled the same way. An empty string or "0" leaves the tile
     * plain. Any other string, for example "3", makes the tile's new marker visible and pins a
     * dark grey badge reading "3" to the tile's top right corner, offset by margins of 55 and 50.
     */
    private void badgeCount() {
        if (!ImageAdapter.ABSEN.equals("") && !ImageAdapter.ABSEN.equals("0")) {
            iv_attendance_new.setVisibility(View.VISIBLE);
            BadgeView badge = new BadgeView(getActivity(), ll_Attendance);
            badge.setText(ImageAdapter.ABSEN);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setBadgeMargin(55, 50);
            badge.setBadgeBackgroundColor(Color.DKGRAY);
            badge.show();
        }
        if (!ImageAdapter.COMMENT.equals("") && !ImageAdapter.COMMENT.equals("0")) {
            iv_comments_new.setVisibility(View.VISIBLE);
            BadgeView badge = new BadgeView(getActivity(), ll_Comment);
            badge.setText(ImageAdapter.COMMENT);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setBadgeMargin(55, 50);
            badge.setBadgeBackgroundColor(Color.DKGRAY);
            badge.show();
        }
        if (!ImageAdapter.EVENT.equals("") && !ImageAdapter.EVENT.equals("0")) {
            iv_events_new.setVisibility(View.VISIBLE);
            BadgeView badge = new BadgeView(getActivity(), ll_Events);
            badge.setText(ImageAdapter.EVENT);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setBadgeMargin(55, 50);
            badge.setBadgeBackgroundColor(Color.DKGRAY);
            badge.show();
        }
        if (!ImageAdapter.GALLERY.equals("") && !ImageAdapter.GALLERY.equals("0")) {
            iv_gallery_new.setVisibility(View.VISIBLE);
            BadgeView badge = new BadgeView(getActivity(), ll_Gallery);
            badge.setText(ImageAdapter.GALLERY);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setBadgeMargin(55, 50);
            badge.setBadgeBackgroundColor(Color.DKGRAY);
            badge.show();
        }
    }

    /**
     * Looks up every tile and marker by id in the inflated layout; each cast assumes the layout
     * declares that view type.
     */
    private void init(View convertView) {
        ll_Attendance = (LinearLayout) convertView.findViewById(R.id.ll_Attendance);
        ll_Comment = (LinearLayout) convertView.findViewById(R.id.ll_Comment);
        ll_TimeTable = (LinearLayout) convertView.findViewById(R.id.ll_TimeTable);
        ll_MealCalendar = (LinearLayout) convertView.findViewById(R.id.ll_MealCalendar);
        ll_Events = (LinearLayout) convertView.findViewById(R.id.ll_Events);
        ll_Gallery = (LinearLayout) convertView.findViewById(R.id.ll_Gallery);
        busLayout = (LinearLayout) convertView.findViewById(R.id.busLayout);

        iv_attendance_new = (ImageView) convertView.findViewById(R.id.iv_attendance_new);
        iv_comments_new = (ImageView) convertView.findViewById(R.id.iv_comments_new);
        iv_events_new = (ImageView) convertView.findViewById(R.id.iv_events_new);
        iv_gallery_new = (ImageView) convertView.findViewById(R.id.iv_gallery_new);
    }

}
