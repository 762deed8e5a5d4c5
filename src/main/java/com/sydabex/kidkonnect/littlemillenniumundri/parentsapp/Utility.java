package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Static meal calendar data shared across the app; the meal lists are parallel, one entry per date
 * in startDates.
 */
public class Utility {

    public static ArrayList<String> nameOfEvent = new ArrayList<String>();
    public static ArrayList<String> startDates = new ArrayList<String>();
    public static ArrayList<String> endDates = new ArrayList<String>();
    public static ArrayList<String> descriptions = new ArrayList<String>();
    
    public static ArrayList<String> mBreakfast = new ArrayList<String>();
    public static ArrayList<String> mSnacks = new ArrayList<String>();
    public static ArrayList<String> mLunch = new ArrayList<String>();
    public static ArrayList<String> mBrunch = new ArrayList<String>();
    public static ArrayList<String> mDinner = new ArrayList<String>();
    
    static DatabaseManager m_dbMgr;
    
    public static ArrayList<MealInformation> mMealId = new ArrayList<MealInformation>();

/**
 * Reads each meal date as yyyy-MM-dd, for example "2024-03-05", filling startDates, endDates and
 * the meal lists. It returns nameOfEvent, which this code never fills.
 */
public static ArrayList<String> readCalendarEvent(Context context) {
	  
	  customUtility(context);
	  
    Calendar c = Calendar.getInstance();
    System.out.println("Current time => " + c.getTime());

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    df.format(c.getTime());
        
        startDates.clear();
        endDates.clear();
        
        // The meal list is taken from the database only on the first call
        if (firstCall) {
            mMealId.clear();
            // mMealId then refers to the database manager's own list rather than a copy, so later
            // changes to that list show up here.
            mMealId = m_dbMgr.mMealList;
            firstCall = false;
        }
        
        // Breakdown values of each event
		for(int j=0;j<mMealId.size();j++){
			
			Date date = null;
			String dtStart = mMealId.get(j).Addedon1;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// If parsing fails, date stays null and the format call below throws.
				date = format.parse(dtStart);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String datetime = dateformat.format(date);
			startDates.add(datetime);
			endDates.add(datetime);
			mBreakfast.add(mMealId.get(j).bfast);
			mSnacks.add(mMealId.get(j).snacks);
			mLunch.add(mMealId.get(j).lunch);
			mBrunch.add(mMealId.get(j).brunch);
			mDinner.add(mMealId.get(j).dinner);
			
		}


    return nameOfEvent;
  }
  
 
  
  /**
   * Reloads the meal calendar and clears the meal lists, which readCalendarEvent then appends to.
   */
  public static void customUtility(Context context){
	  
	m_dbMgr = DatabaseManager.getInstance(context);
  	m_dbMgr.populateMealCalender();
    
    mBreakfast.clear();
    mBrunch.clear();
    mDinner.clear();
    mLunch.clear();
    mSnacks.clear();
	  
  }
  /**
   * Static for the life of the process; once false, the meal list is never fetched from the
   * database again.
   */
  static boolean firstCall = true;
  
  public static String getDate(long milliSeconds)
  {
      // Create a DateFormatter object for displaying date in specified format.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
 
      // Create a calendar object that will convert the date and time value in milliseconds to date. 
       Calendar calendar = Calendar.getInstance();
       calendar.setTimeInMillis(milliSeconds);
       return formatter.format(calendar.getTime());
  }
  
  
  
} // END MAIN CLASS
