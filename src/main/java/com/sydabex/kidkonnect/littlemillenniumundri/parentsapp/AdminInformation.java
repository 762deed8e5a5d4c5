/*
 * Holds one staff member's id, name, picture and result as strings. Every field starts as "", so a
 * getter returns null only after its setter was given null.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class AdminInformation {
    String staffid="";
    String AdminName="";
    String ProfilPic="";
    String Result="";

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public String getProfilPic() {
        return ProfilPic;
    }

    public void setProfilPic(String profilPic) {
        ProfilPic = profilPic;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
