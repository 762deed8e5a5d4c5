/*
 * Plain holder of one diary entry's fields as package-visible strings, each starting empty rather
 * than null.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class DiaryInformation {
    String diaryid="", CatID="", CategoryName="", Title="", addedon="", staffid = "", classid = "",
            divisionid = "", comment = "", username = "", status1 = "", photoname = "",  postedBy = "", URL = "",
            DiaryInfoURL = "";
}
