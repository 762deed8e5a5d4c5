/*
 * Tests the meal calendar reached from the home screen's meal tile: which grid days carry the meal
 * mark, and which meals show for today and for a tapped day. The helpers go through
 * CalendarAdapter.dayString, a static list of day texts in cell order, so a cell's position is
 * found from its date text. Meals are read from the visible rows of the meal table and joined into
 * one string. The last test checks that the details screen shows the five meals passed to it as
 * extras.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MealTest extends AppTestBase {

    /**
     * Gives today plus days as year-month-day, the form the dayString entries are compared in.
     * Adding to DAY_OF_MONTH rolls into the next or previous month.
     */
    static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    static CalendarView openMeals() {
        GridViewActivity1 home = login();
        waitFor("the dashboard tiles", () -> home.findViewById(R.id.ll_MealCalendar) != null);
        home.findViewById(R.id.ll_MealCalendar).performClick();
        // The meal tile starts MealReport_Activity, which then starts CalendarView. Idling the
        // main looper runs the pending work before the grid is read.
        CalendarView calendar = follow(follow(home, MealReport_Activity.class), CalendarView.class);
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    /** The grid's days that show the meal mark. */
    static List<String> marked(CalendarView calendar) {
        GridView grid = (GridView) calendar.findViewById(R.id.gridview);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh from the adapter, and its date_icon's visibility is the
            // mark. The same index in dayString gives that cell's date.
            if (grid.getAdapter().getView(i, null, grid).findViewById(R.id.date_icon).getVisibility() == View.VISIBLE) {
                days.add(CalendarAdapter.dayString.get(i));
            }
        }
        return days;
    }

    /** Taps a day's cell, turning to its month first when the grid does not show it. */
    static void tap(CalendarView calendar, int days) {
        GridView grid = (GridView) calendar.findViewById(R.id.gridview);
        // Only one month step is taken, so the target must lie in the shown month or the one next
        // to it. Positive days turn forward; zero or negative days turn back.
        if (!CalendarAdapter.dayString.contains(day(days))) {
            calendar.findViewById(days > 0 ? R.id.next : R.id.previous).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        int position = CalendarAdapter.dayString.indexOf(day(days));
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The texts of the meal table's shown rows, "" when the table is hidden. */
    static String meals(CalendarView calendar) {
        List<String> shown = new ArrayList<>();
        int[][] rows = {{R.id.bfast_row, R.id.bfast_meal}, {R.id.brunch_row, R.id.brunch_meal},
                {R.id.snacks_row, R.id.snacks_meal}, {R.id.lunch_row, R.id.lunch_meal},
                {R.id.dinner_row, R.id.dinner_meal}, {R.id.trNoRecords, R.id.tvNoRecords}};
        for (int[] row : rows) {
            // The table is checked first, so a hidden table gives "" whatever its rows' own
            // visibility.
            if (calendar.findViewById(R.id.meal_table).getVisibility() == View.VISIBLE
                    && calendar.findViewById(row[0]).getVisibility() == View.VISIBLE) {
                shown.add(text(calendar, row[1]).getText().toString());
            }
        }
        return String.join(", ", shown);
    }

    @Test
    public void mealTileMarksTheClassMealDaysAndShowsTodaysMeals() {
        CalendarView calendar = openMeals();
        // The expected marks are the days from yesterday to two days ahead that appear in the
        // grid, since near a month end some of them may not.
        assertEquals(Stream.of(-1, 0, 1, 2).map(MealTest::day).filter(CalendarAdapter.dayString::contains)
                .collect(Collectors.toList()), marked(calendar));
        // Only four of the six rows show for today: the dinner row and the no-records row are
        // hidden.
        assertEquals("Poha, Fruit bowl, Cookies, Dal rice", meals(calendar));
    }

    @Test
    public void aTappedDayShowsItsMealsOrNoRecords() {
        CalendarView calendar = openMeals();
        // Tomorrow has meals. The day two ahead carries a mark but shows the no-records row, and
        // three days back shows no table at all.
        tap(calendar, 1);
        assertEquals("Upma, Papaya, Crackers, Veg pulao", meals(calendar));
        tap(calendar, 2);
        assertEquals("No records found", meals(calendar));
        tap(calendar, -3);
        assertEquals("", meals(calendar));
    }

    @Test
    public void mealDetailsShowTheMealsPassedIn() {
        // Built directly with the extras, so no login or server reply is involved.
        MealDetails_Activity details = Robolectric.buildActivity(MealDetails_Activity.class, new Intent()
                .putExtra("mbfast", "Poha").putExtra("mbrunch", "Fruit bowl").putExtra("msnacks", "Cookies")
                .putExtra("mlunch", "Dal rice").putExtra("mdinner", "Soup")).setup().get();
        // Pairs each label view with its value view. The labels come from the layout and the
        // values from the extras.
        int[][] rows = {{R.id.tv_diary_titleK, R.id.tv_diary_titleV}, {R.id.tv_diary_descK, R.id.tv_diary_descV},
                {R.id.tv_diary_postedbyK, R.id.tv_diary_postedbyV}, {R.id.tv_diary_catK, R.id.tv_diary_catV},
                {R.id.tv_addedOnK, R.id.tv_addedOnV}};
        List<String> shown = new ArrayList<>();
        for (int[] row : rows) {
            shown.add(text(details, row[0]).getText() + " " + text(details, row[1]).getText());
        }
        assertEquals(List.of("Break Fast Poha", "Brunch Fruit bowl", "Snacks Cookies", "Lunch Dal rice", "Dinner Soup"),
                shown);
    }
}
