/*
 * Carries one test question between screens: its ids, text and type, the option the user picked,
 * the answer, the mark, the test timing and a teacher-or-parent flag. Every field is a String, or
 * null until its setter runs. Each field has one plain getter and setter that store and return the
 * value with no checks or conversion. Numbers such as marks and times stay as text, so callers
 * must parse them.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class Pojo_QuestionList {
	String SrNo;
	String Qtid;
	String quetypename;
	String question;
	/**
	 * Kept apart from answer, so the user's pick and the answer can both be held at once.
	 */
	String optionSelectedByUser;
	String answer;
	String mark;
	/**
	 * The test time is split across four strings, hours and minutes for testHour/testMin and for
	 * testDuration/testDurationMin; none is combined or checked here.
	 */
	String testHour;
	String testMin;
	String testDuration;
	String testDurationMin;
	String Option;
	String addqueId;
	String examId;
	String IsTeacherParent;
	/**
	 * Option has a capital letter, so the setter below assigns it without this.
	 */
	public String getOption() {
		return Option;
	}
	public void setOption(String option) {
		Option = option;
	}
	public String getOptionSelectedByUser() {
		return optionSelectedByUser;
	}
	public void setOptionSelectedByUser(String optionSelectedByUser) {
		this.optionSelectedByUser = optionSelectedByUser;
	}
	public String getSrNo() {
		return SrNo;
	}
	public void setSrNo(String srNo) {
		SrNo = srNo;
	}
	public String getAddqueId() {
		return addqueId;
	}
	public void setAddqueId(String addqueId) {
		this.addqueId = addqueId;
	}
	public String getQtid() {
		return Qtid;
	}
	public void setQtid(String qtid) {
		Qtid = qtid;
	}
	public String getQuetypename() {
		return quetypename;
	}
	public void setQuetypename(String quetypename) {
		this.quetypename = quetypename;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getTestHour() {
		return testHour;
	}
	public void setTestHour(String testHour) {
		this.testHour = testHour;
	}
	public String getTestMin() {
		return testMin;
	}
	public void setTestMin(String testMin) {
		this.testMin = testMin;
	}
	public String getTestDuration() {
		return testDuration;
	}
	public void setTestDuration(String testDuration) {
		this.testDuration = testDuration;
	}
	public String getTestDurationMin() {
		return testDurationMin;
	}
	public void setTestDurationMin(String testDurationMin) {
		this.testDurationMin = testDurationMin;
	}
	public String getIsTeacherParent() {
		return IsTeacherParent;
	}
	public void setIsTeacherParent(String isTeacherParent) {
		IsTeacherParent = isTeacherParent;
	}

}
