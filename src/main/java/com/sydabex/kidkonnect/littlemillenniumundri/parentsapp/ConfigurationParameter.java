/*
 * Keeps school, branch, student and year identifiers in one lazily created shared instance.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class ConfigurationParameter {

	private static ConfigurationParameter m_instance = null;
	String m_schoolId;
	String m_schoolName;
	String m_branchId;
	String m_branchName;
	String m_studentId;
	String m_yearId;
	
	public ConfigurationParameter(){
		m_schoolId 		= "";
		m_schoolName 	= "";
		m_branchId 		= "";
		m_branchName 	= "";
		m_studentId 	= "";
		m_yearId 		= "";
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance, though the public
	 * constructor still allows separate ones.
	 */
	public static synchronized ConfigurationParameter getInstance(){
		if(null == m_instance){
			m_instance = new ConfigurationParameter();
		}
		return m_instance;
	}

}
