/*
 * Holds one day's meal texts for a class; every field defaults to an empty string.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class MealInformation
{
	String classId 					= "";
	String Addedon1 					= "";
	String brunch		 				= "";
	String snacks 						= "";
	String lunch 						= "";
	String bfast 						= "";
	String dinner 						= "";
}
