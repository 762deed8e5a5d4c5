/*
 * Holds bus, trip, driver, attendant and location details as process-wide static strings, each
 * starting empty, that any class can read or overwrite.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class CommanDataForBus {


	public static String schoolId = "";
	public static String studentId = "";
	public static String BusTrackId = "";
	public static String BusId = "";
	public static String BusNo = "";
	public static String DriverId = "";
	public static String DriverName = "";
	public static String DrvMobile = "";
	public static String AttendorId = "";
	public static String AttenderName = "";
	public static String attMobile = "";
	public static String TripID = "";
	public static String TDate = "";
	/**
	 * Coordinates are stored as text, not as numbers.
	 */
	public static String latitude = "";
	public static String longitude = "";

}
