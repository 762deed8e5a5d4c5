/*
 * Holds a staff member's id, name and photo path, each starting empty.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class StaffInformation {
    String staffid="";
    String StaffName="";
    String photopath ="";
}
