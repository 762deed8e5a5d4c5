/*
 * Holds one diary entry as plain text fields, with a getter and setter pair for each field except
 * TotalPageCount and ActivityId, which also have pairs. Every field is a String, so flags such as
 * IsLike and IsOnlyDate and numbers such as Rating_Count carry no type checks. Any comparison or
 * parsing is left to whoever reads them.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class ActivityCenterInfo {
    private String ActivityId;
    private String ActivityName;
    /**
     * Date is the only field with a default: it starts as "", while every other field is null
     * until its setter runs.
     */
    private String Date="";
    private String TotalPageCount;
    private String Rating_Count;
    /**
     * Compared as text, so "True" and "true" are different values.
     */
    private String IsLike;
    private String ActivityText;
    private String StudentPic;
    private String StudentName;
    private String TemplateId;
    /**
     * Stored as text like the other flags; a reader comparing it with "false" must match the exact
     * spelling.
     */
    private String IsOnlyDate;
    private String Icon;
    private String Time;
    private String Attachment;
    private String Food_Percentage;
    /**
     * Unlike the other fields, this one starts lowercase, which is why its setter assigns through
     * this.
     */
    private String wakeupTime;
    /**
     * Has a getter and setter but no default, so it stays null until set.
     */
    private String File_text_type;

    public String getFood_Percentage() {
        return Food_Percentage;
    }

    public void setFood_Percentage(String food_Percentage) {
        Food_Percentage = food_Percentage;
    }

    public String getFile_text_type() {
        return File_text_type;
    }

    public void setFile_text_type(String file_text_type) {
        File_text_type = file_text_type;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getIsOnlyDate() {
        return IsOnlyDate;
    }

    public void setIsOnlyDate(String isOnlyDate) {
        IsOnlyDate = isOnlyDate;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getStudentPic() {
        return StudentPic;
    }

    public void setStudentPic(String studentPic) {
        StudentPic = studentPic;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(String totalPageCount) {
        TotalPageCount = totalPageCount;
    }

    public String getActivityText() {
        return ActivityText;
    }

    public void setActivityText(String activityText) {
        ActivityText = activityText;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String isLike) {
        IsLike = isLike;
    }

    public String getRating_Count() {
        return Rating_Count;
    }

    public void setRating_Count(String rating_Count) {
        Rating_Count = rating_Count;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(String wakeupTime) {
        this.wakeupTime = wakeupTime;
    }
}
