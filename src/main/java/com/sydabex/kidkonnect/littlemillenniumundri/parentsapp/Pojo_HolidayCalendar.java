package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

/**
 * Holds one holiday, or one day of a holiday once HolidayCalendarActivity has spread the range
 * over its days. Dates are text in MM/dd/yyyy.
 */
public class Pojo_HolidayCalendar {
	String holidayName;
	/**
	 * For a spread-out day this holds that single day, and Fragment_HolidayCalendar matches on it.
	 */
	String startHoliday;
	String endHoliday;
	/**
	 * Kept as the text received.
	 */
	String totalDays;

	public String getHolidayName() {
		return holidayName;
	}
	public void setHolidayName(String holidayName) {
		this.holidayName = holidayName;
	}
	public String getStartHoliday() {
		return startHoliday;
	}
	public void setStartHoliday(String startHoliday) {
		this.startHoliday = startHoliday;
	}
	public void setEndHoliday(String endHoliday) {
		this.endHoliday = endHoliday;
	}
	public void setTotalDays(String totalDays) {
		this.totalDays = totalDays;
	}

}
