/*
 * Groups a student's profile fields as plain strings: class, division, contact, dates, sex, photo,
 * transport, parent and addresses. All start null.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class Student_Information {
    String firstname;
    String lastname;
    String classid;
    String classname;
    String divisionid;
    String divisionname;
    String middlename;
    String emailid;
    String phoneno;
    String birthdate;
    String admissiondate;
    String Sex;
    String photoname;
    String transporttype;
    String primarymobile;
    String mothername;
    String currentaddress;
    String permentaddress;

}
