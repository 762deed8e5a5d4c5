/*
 * Plain holder for one alert's fields as strings that start empty; AlertFragment reads them to
 * fill its detail intent.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class AlertInformation {
	
	String alertid = "";
	String yearid = "";
	String comment = "";
	String staffid = "";
	String AddedOn1 = "";
	String categoryname = "";
	String classid = "";
	String divisionid = "";
	String categoryid = "";
	String postedBy = "";
	String AlertURL = "";
	
}
