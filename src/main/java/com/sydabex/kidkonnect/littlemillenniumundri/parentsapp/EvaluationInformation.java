/*
 * Holds the fields of one evaluation record, each starting as an empty string.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class EvaluationInformation {

	String evalutionid = "";
	String studentname1="";
	String classname="";
	String divisionname="";
	String learningactivity="";
	String ratingimage="";
	String addedDateTime = "";
	String staffName = "";
}
