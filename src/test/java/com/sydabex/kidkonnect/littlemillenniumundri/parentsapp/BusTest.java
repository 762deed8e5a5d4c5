/*
 * Drives the parents app under Robolectric from login into the bus screens and checks what they
 * show against the server fixture's tables. tapBusTile logs in and taps the dashboard's bus tile.
 * The tests then follow it into the map screen, delete the child's bus rows first to get the
 * not-found toast, or destroy the home screen before the reply arrives. The trip test builds
 * BusTrackingActivity directly after login, reads its generated rows, opens a trip's route and
 * then recreates the activity. Each test changes server data before starting the screens that
 * query it.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Data;

public class BusTest extends AppTestBase {

    /**
     * Shared by the bus tests: logs in, waits for the bus tile and clicks it. It returns the home
     * screen so callers can follow or inspect what that screen started.
     */
    static GridViewActivity1 tapBusTile() {
        GridViewActivity1 home = login();
        // The tiles exist only once the dashboard has loaded; clicking before that would call
        // performClick on a null view.
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.busLayout) != null);
        home.findViewById(R.id.busLayout).performClick();
        return home;
    }

    @Test
    public void busTileShowsTheBusWithItsDriverOnTheMap() {
        BusLocation screen = follow(tapBusTile(), BusLocation.class);
        // getMapAsync hands the map to a callback, and a one-element array lets the lambda store
        // it, because captured locals must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        // The map is read right after getMapAsync, so this relies on the callback having already
        // run; the first marker is the bus.
        Marker marker = map[0].getMarkers().get(0);
        assertEquals(new LatLng(18.520430, 73.856744), marker.getPosition());
        assertEquals("MH12 AB 1234", marker.getTitle());
        // The camera is expected to be centred on the bus marker at zoom 15.
        assertEquals(marker.getPosition(), map[0].getCameraTarget());
        assertEquals(15f, map[0].getCameraZoom(), 0);
        // The info window's content view comes from the screen's adapter for this marker. Its
        // three text views are joined with " | " so that one assertion checks name, mobile and bus
        // number together.
        View window = map[0].getInfoWindowAdapter().getInfoContents(marker);
        assertEquals("Name Ramesh Pawar | Mobile 9812345670 | Bus Number MH12 AB 1234",
                text(window, R.id.tv_lat).getText() + " | " + text(window, R.id.tv_lng).getText() + " | "
                        + text(window, R.id.number).getText());
    }

    @Test
    public void studentWithoutBusIsTold() {
        // Removing the bus rows of student 101 makes the bus lookup come back empty.
        server.data.table("buses").removeIf(row -> row.get("StudentId").equals("101"));
        GridViewActivity1 home = tapBusTile();
        waitFor("the toast", () -> "Bus location not found.".equals(toast()));
        // Besides showing the toast, the home screen must start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void replyAfterTheHomeScreenClosedOpensNothing() throws Exception {
        // Logs in by hand instead of calling login(), so the home screen is built through an
        // ActivityController that the test can destroy.
        ParentsAuth_Activity login = startToLogin();
        text(login, R.id.et_user_name).setText(USER);
        text(login, R.id.et_user_password).setText(PASSWORD);
        login.findViewById(R.id.btn_enter).performClick();
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<GridViewActivity1> home = Robolectric
                .buildActivity(GridViewActivity1.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor("the dashboard tiles", () -> home.get().findViewById(R.id.busLayout) != null);
        home.get().findViewById(R.id.busLayout).performClick();
        // The home screen is torn down after the tap but before the bus reply is handled.
        home.pause().stop().destroy();
        // Waits until the server has seen the BusTrackingByStudent call and no AsyncTask is still
        // running on the shared pool, so the reply's result is queued for the main thread.
        waitFor("the bus reply", () -> server.secureMethods.contains("BusTrackingByStudent")
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Idling the main looper delivers that result, which must then start nothing from the
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void tripsListPickupAndDropAndDrawTheRoute() {
        // the pickup's last position was not reported
        server.data.table("journey_points").add(4, Data.row("journeyid", "1", "lat", "null", "lng", "null"));
        login();
        // BusTrackingActivity is built directly with an empty intent after login rather than
        // reached from a tile.
        ActivityController<BusTrackingActivity> screen = Robolectric.buildActivity(BusTrackingActivity.class,
                new Intent()).setup();
        BusTrackingActivity trips = screen.get();
        ViewGroup rows = (ViewGroup) trips.findViewById(R.id.textviewLayout);
        waitFor("the trips", () -> rows.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        // Reads every child of the rows layout in order; each is a TextView, and trip lines
        // alternate with their details links.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        // Today's date as a string from HolidayTest.day, in the form the trip lines are compared
        // against.
        String today = HolidayTest.day(0);
        assertEquals(List.of("Picked up at " + today + " 08:10 AM", "Click to view details",
                "Dropped on " + today + " 01:25 PM", "Click to view details"), texts);

        // Child 1 is the first trip's details link; clicking it loads that trip's route into the
        // location_map fragment.
        rows.getChildAt(1).performClick();
        waitFor("the route", () -> trips.getFragmentManager().findFragmentById(R.id.location_map) != null);
        GoogleMap map = ((MapFragment) trips.getFragmentManager().findFragmentById(R.id.location_map)).getMap();
        // The polyline runs through the journey's points in order. The camera is centred on the
        // last point at zoom 10.
        assertEquals(List.of(new LatLng(18.51, 73.85), new LatLng(18.515, 73.853), new LatLng(18.52043, 73.856744)),
                map.getPolylines().get(0).getPoints());
        assertEquals(new LatLng(18.52043, 73.856744), map.getCameraTarget());
        assertEquals(10f, map.getCameraZoom(), 0);
        assertTrue(server.secureMethods.contains("getReachedJourneyinfo"));
        // turning the device re-creates the screen with its map
        screen.recreate();
        // screen.get() now returns the recreated activity, not trips, and the new instance must
        // load its rows again.
        waitFor("the trips", () -> ((ViewGroup) screen.get().findViewById(R.id.textviewLayout)).getChildCount() > 0);
    }
}
