/*
 * Holds the fields of one class test row as the service's text. Setters fill it, and only examType
 * and examid have getters; other code in the package can still read the fields directly.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

/**
 * Holds one test row of Mobile_GetClassTestDetails. Every field is kept as the text the service
 * sent.
 */
public class Pojo_TestList {
	String classid;
	String IsTeacherPaper;
	String examType;
	String examid;
	String classname;
	String setexamid;
	String date;
	String time;
	String subid;
	String subjectname;

	public void setClassid(String classid) {
		this.classid = classid;
	}
	public void setIsTeacherPaper(String isTeacherPaper) {
		// The field IsTeacherPaper starts with a capital letter, so this assignment needs no
		// "this.".
		IsTeacherPaper = isTeacherPaper;
	}
	public String getExamType() {
		return examType;
	}
	public void setExamType(String examType) {
		this.examType = examType;
	}
	public String getExamid() {
		return examid;
	}
	public void setExamid(String examid) {
		this.examid = examid;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public void setSetexamid(String setexamid) {
		this.setexamid = setexamid;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}
	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

}
