/*
 * Drives the holiday list and holiday calendar screens after a login, and checks what they show
 * against holidays set at days relative to today. openHolidayList reaches the list through the
 * header menu's popup. rows flattens each list row into one "title | dates | days" string, so a
 * whole screen can be compared with a single assertEquals. day builds the expected date text from
 * an offset, so the expected rows follow the current date. One test sends plain HTTP through a
 * local proxy to cause connection and reply failures, and the calendar test recreates the screen
 * while it loads before walking three months of day cells.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import stubserver.Soap;

public class HolidayTest extends AppTestBase {

    /**
     * Opens the header menu popup, taps its holiday entry and takes the HolidayList that the home
     * screen started. It returns only once the list has an adapter, because rows reads that
     * adapter and cannot work while the load is still running.
     */
    static HolidayList openHolidayList(GridViewActivity1 home) {
        home.findViewById(R.id.btn_header_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnHolidayList).performClick();
        HolidayList list = follow(home, HolidayList.class);
        waitFor("the holidays", () -> ((ListView) list.findViewById(R.id.lvHolidayList)).getAdapter() != null);
        return list;
    }

    /** "title | dates | days" of each row. */
    static List<String> rows(HolidayList list) {
        ListView view = (ListView) list.findViewById(R.id.lvHolidayList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so the result
            // does not depend on which rows the ListView has laid out.
            View row = view.getAdapter().getView(i, null, view);
            rows.add(text(row, R.id.tvHolidayTitle).getText() + " | " + text(row, R.id.tvStartEndDate).getText()
                    + " | " + text(row, R.id.tvTotalDays).getText());
        }
        return rows;
    }

    /**
     * Formats today plus offset days as month/day/year with English rules, matching the shown
     * text. An offset of 0 gives today, a negative offset goes back, and Calendar.add rolls over
     * month and year ends.
     */
    static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void listShowsTheSchoolYearsHolidaysWithTheirDays() {
        // A three-day holiday shows its first and last day joined by a dash and "3 days", while a
        // one-day holiday shows one date and the singular "1 day".
        assertEquals(List.of("Spring Break | " + day(3) + " - " + day(5) + " | 3 days",
                "Founders Day | " + day(10) + " | 1 day"), rows(openHolidayList(login())));
    }

    @Test
    public void noConnectionAndBadReplyAreTold() throws Exception {
        GridViewActivity1 home = login();
        // plain HTTP now goes through a proxy that first has no way to the school, then a bad reply
        String[] answer = {"502", "Bad Gateway"};
        // This port must match the http.proxyPort set below. A context on "/" answers every path.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyPort", "8089");
        try {
            // A 502 leaves the list empty and gives the connection message.
            assertEquals(List.of(), rows(openHolidayList(home)));
            assertEquals("Please check your internet connection", toast());
            answer[0] = "200";
            // A 200 whose body is a SOAP reply carrying a server exception text counts as a bad
            // reply, not as no connection.
            answer[1] = Soap.text("Mobile_GetHolidayDetails", "Object reference not set to an instance of an object.");
            assertEquals(List.of(), rows(openHolidayList(home)));
            assertEquals("Something went wrong. Please try again later.", toast());
        } finally {
            // Restores the port and stops the proxy even when an assert fails, because system
            // properties are JVM-wide and later tests would otherwise go through a stopped server.
            System.setProperty("http.proxyPort", "80");
            proxy.stop(0);
        }
    }

    @Test
    public void calendarColoursEveryDayOfEachHoliday() {
        login();
        ActivityController<HolidayCalendarActivity> screen = Robolectric.buildActivity(HolidayCalendarActivity.class,
                new Intent()).setup();
        // turned while loading, and again once shown: one calendar, from the last load
        screen.recreate();
        waitFor("the calendar", () -> screen.get().findViewById(R.id.gv_calendar) != null);
        screen.recreate();
        // Waits for the load after the second recreate to finish, so the grid read below is the
        // final one.
        waitFor("the reload", () -> !ShadowProgressDialog.getLatestDialog().isShowing());
        HolidayCalendarActivity calendar = screen.get();
        // Exactly one child in the fragment container shows that the earlier loads did not add a
        // second calendar.
        assertEquals(1, ((ViewGroup) calendar.findViewById(R.id.fragment_place)).getChildCount());
        GridView grid = (GridView) calendar.findViewById(R.id.gv_calendar);
        TreeSet<String> coloured = new TreeSet<>();
        // Three months are walked from the current one, enough to reach offsets 3 to 10 even when
        // they cross a month end.
        for (int month = 0; month < 3; month++) {
            ListAdapter days = grid.getAdapter();
            for (int i = 0; i < days.getCount(); i++) {
                View cell = days.getView(i, null, grid);
                // Each day cell's background is read as a ColorDrawable, and any colour other than
                // white counts as a holiday.
                if (((ColorDrawable) cell.findViewById(R.id.tv_day).getBackground()).getColor() != Color.WHITE) {
                    coloured.add((String) days.getItem(i));
                }
                if (day(10).equals(days.getItem(i))) {
                    grid.performItemClick(cell, i, i);
                    assertEquals(day(10) + ": Founders Day", text(calendar, R.id.tv_holiday_name).getText().toString());
                }
            }
            calendar.findViewById(R.id.btn_next_month).performClick();
        }
        // The TreeSet drops duplicates and ignores order, so a day that shows in two neighbouring
        // month grids counts once. The three-day holiday must colour its middle day too, not only
        // its ends.
        assertEquals(new TreeSet<>(List.of(day(3), day(4), day(5), day(10))), coloured);
    }
}
