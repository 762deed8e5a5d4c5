/*
 * Holds the app's cloud-to-device messaging permission name as a constant for code to reference.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public final class Manifest 
{
	public static final class permission
	 {
		public static final String C2D_MESSAGE = "com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.permission.C2D_MESSAGE";
    }
    
	
}
