/*
 * Plain holder for one comment's fields; each starts as an empty string, so an unset field reads
 * as empty rather than null.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class CommentInformation {
	String commentid;
	String staffname;
	String addedon1;
	String studentname1;
	String classname;
	String divisionname;
	String photoname;
	String comment;
	String staffid;
	String photoURL;
	
	public CommentInformation(){
		commentid 			= "";
		staffname 			= "";
		addedon1 			= "";
		studentname1 		= "";
		classname	 		= "";
		divisionname 		= "";
		photoname 			= "";
		comment 			= "";
		staffid 			= "";
		photoURL 			= "";
	}
	
}
