/*
 * Holds one attendance record: a status and the date it was added.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class AttendanceInformation {

	String AttendanceStatus = "";
	String AddedOn = "";

}
