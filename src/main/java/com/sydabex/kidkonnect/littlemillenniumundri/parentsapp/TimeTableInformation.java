package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

/**
 * One timetable period: its time and, for each weekday, the subject and the staff who teaches it.
 * A null subject (a NULL column) marks an empty period.
 */
public class TimeTableInformation {
	/**
	 * All fields start as "", so a field the parser never sets reads as blank rather than null.
	 */
	String TimePeriod = "";
	String mon = "", tue = "", wed = "", thu = "", fri = "", sat = "";
	String monstaff = "", tuestaff = "", wedstaff = "", thustaff = "", fristaff = "", satstaff = "";
}
