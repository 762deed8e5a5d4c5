/*
 * Holds one reply in a personal comment thread as package-visible strings that all start empty.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsFromPersonalComment implements Parcelable{
	
	String PCNotificationId;
	String PCcomment;
	String staffname;
	String staffid;
	String staffphotoName;
	String commentid;
	/**
	 * CommentDetailsActivity collects this status from each entry into the list it passes to the
	 * chat screen.
	 */
	String ComentStatus;
	String addedDate;
	
	public CommentsFromPersonalComment(){
		
		PCNotificationId = "";
		PCcomment = "";
		staffname = "";
		staffid = "";
		staffphotoName = "";
		commentid = "";
		ComentStatus = "";
		addedDate = "";
		
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
