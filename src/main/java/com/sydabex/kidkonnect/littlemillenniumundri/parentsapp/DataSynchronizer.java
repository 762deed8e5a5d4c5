/*
 * Connects the server client to the local database for the parents app. Each DS_Get method asks
 * CommunicationManager for one kind of data and then reads the result from m_dataHandler's catalog
 * of XmlObjectContainer objects. The first container named "Table" is renamed to a target name,
 * and that container is either written into the table of that name or returned to the caller. The
 * order is fixed: request, then renameXmlObjectContainer, then updateDatabase, PutDataToDatabase
 * or a lookup loop, and each of these ends by clearing the catalog. The DS_post methods only
 * forward to the server and return its reply. The remaining methods read photo names from the
 * tables, download the images into a folder as <id>.jpg and return their Uris.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance builds its own CommunicationManager and takes its DatabaseManager and
 * ConfigurationParameter from their getInstance methods.
 */
public class DataSynchronizer 
{	
	CommunicationManager m_commMgr;
	DatabaseManager m_dbMgr;
	/**
	 * Every sync method reads the catalog behind this object after its request, and each flow ends
	 * with m_objectCatalog.clear(), so a later lookup does not see containers left over from an
	 * earlier request.
	 */
	Handler m_dataHandler = new Handler();
	ConfigurationParameter m_config;
	Context m_context;
	/**
	 * A scratch reference that every catalog loop here reassigns; after a loop it points at the
	 * last container examined, so its value between calls carries no meaning.
	 */
	XmlObjectContainer xmlObject = null;

	/**
	 * Only PutDataToDatabase walks this list, and every table named in it is emptied on each call.
	 */
	String[] m_tableNames;
	
	/**
	 * Parallel lists filled by the Album branch of loadImageOfStudent: entry j of m_photoId names
	 * the file for the URL at entry j of m_photourl. No method in this class clears them, so
	 * entries from earlier calls stay in the lists and are walked again on later calls.
	 */
	ArrayList<String> m_photoId;
	ArrayList<String> m_photourl;
	
	
	/**
	 * Package-private; the Context given here is handed to DatabaseManager.getInstance and to the
	 * new CommunicationManager.
	 */
	DataSynchronizer(Context context)
	{
		m_photoId = new ArrayList<String>();
		m_photourl = new ArrayList<String>();
		m_context = context;
		m_dbMgr = DatabaseManager.getInstance(m_context);
		m_config = ConfigurationParameter.getInstance();
		m_commMgr= new CommunicationManager(m_context);

		// This order only decides the order in which PutDataToDatabase empties and refills the
		// tables.
		m_tableNames = new String[] { "SchoolListTable", "SchoolBranches", "StudentInformation", "CommentsFromPersonalCommentTable" };
        
		// Runs once per instance, before any sync method reads or writes a table.
		m_dbMgr.initializeDatabase();
	}
	
	
	/**
	 * Method Name  :   DS_GetAllSchoolName
	 * 
	 *               This method requests to server for school list
	 *               and then parses it into XmlObjectContainer and saves it to the specific table
	 *               
	 * Return Value    :   String which contains printed XML response from the server 
	 */
	public String DS_GetAllSchoolName() 
	{
			String strResponse;
			try {
					strResponse = m_commMgr.GetAllSchoolName();	
					// Renaming the first container named "Table" to "SchoolListTable" is what lets
					// PutDataToDatabase match that container to its table.
					renameXmlObjectContainer("SchoolListTable");
					// PutDataToDatabase empties all four tables in m_tableNames, not only
					// SchoolListTable, and refills only those that have a matching container.
					// After this call, SchoolBranches, StudentInformation and
					// CommentsFromPersonalCommentTable are empty unless the catalog also held
					// containers with those names.
					PutDataToDatabase();
				
					return strResponse;
				} catch (Exception e) {
					
					e.printStackTrace(); 
				// An exception from the request, the rename or the database write all land here,
				// so an empty string can come back even after the server had answered.
				return "";
			}
	}
	
	/**
	 * Method Name  :   DS_GetAllBranches
	 * 
	 *               This method requests to server for branches of the given school and then parses it into XmlObjectContainer and
	 *               saves it to the SchoolBranches table
	 *               
	 * Return Value    :   Void
	 */

	public void DS_GetAllBranches(String schoolId)
    {
		try {
				m_commMgr.GetAllBranches(schoolId);
				
				renameXmlObjectContainer("SchoolBranches");
				// Replaces the whole SchoolBranches table with the branches of this schoolId, so
				// branches stored earlier for another school are deleted.
				updateDatabase("SchoolBranches");
		    } 
		catch (Exception e) 
		    {			
				e.printStackTrace();
		    }
    }
	
	/**
	 * Method Name  :   DS_GetStudentProfile
	 * 
	 *               This method requests to server for every student's profile
	 *               and then parses it into XmlObjectContainer and returns that particular object.
	 * Return Value    :   XmlObjectContainer, or null when none was received
	 */
		public XmlObjectContainer DS_GetStudentProfile(String schoolid,String branchid,String yearid,
				String studentid) 
		{
			// Stays null when the request throws or when no container was renamed to
			// StudentInformation.
			XmlObjectContainer xmlContainer = null;
			try {
					m_commMgr.StudentProfileInfo(schoolid, branchid,yearid,studentid);	
					
					renameXmlObjectContainer("StudentInformation");
					// A linear search in which only the first matching container is kept; this
					// method writes nothing to the database.
					for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
						xmlObject = m_dataHandler.getObjectFromCatalogAtGivenIndex(j);
  
						if (xmlObject.m_xmlElement.equals("StudentInformation")) {							
							xmlContainer = xmlObject;						
							 break;
					    }						
						}
					// Logged whether or not a container was found.
					Log.i("synchronizeAllData", "StudentInformation finished");
					
					// The container found stays referenced by xmlContainer after the catalog is
					// cleared, so it is still returned.
					m_dataHandler.m_objectCatalog.clear();
				} catch (Exception e) {
					
					e.printStackTrace();
					
				}
			return xmlContainer;
		}

		
		/**
		 * Method Name  :   DS_GetStudentAttendance
		 * 
		 *               This method requests to server for every student's attendance
		 *               and then parses it into XmlObjectContainer
		 * Return Value    :   Void
		 */
		
			
			public void DS_GetStudentAttendance(String schoolname, String branchname,String yearval, String regID,String currentDate, String lastDate)
			{
				try 
				{
					m_commMgr.StudentAttendanceInfo(schoolname, branchname,yearval,regID,currentDate,lastDate);
					renameXmlObjectContainer("StudentAttendance");
					// currentDate and lastDate only shape the request; the table is emptied first,
					// so afterwards it holds only the rows from this call's response.
					updateDatabase("StudentAttendance");
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					
				}
			}
			/**
			 * Method Name  :   DS_GetStudentDiary
			 * 
			 *               This method requests to server for every student's diary
			 *               and then parses it into XmlObjectContainer
			 * Return Value    :   XmlObjectContainer, or null when none was received
			 */
			
				
				public XmlObjectContainer DS_GetStudentDiary(String schoolname, String branchname,String yearval, String regID,
						String currentDate, String lastDate) 
				{
					XmlObjectContainer xmlContainer = null;
					try 
					{
						m_commMgr.StudentDiaryInfo(schoolname, branchname,yearval,regID,currentDate,lastDate);	
						renameXmlObjectContainer("StudentDiaryInformation");
						boolean dataFound = false;
						for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
							xmlObject = m_dataHandler.getObjectFromCatalogAtGivenIndex(j);  
							if (xmlObject.m_xmlElement.equals("StudentDiaryInformation")) {							
								dataFound = true;
								xmlContainer = xmlObject;
								 break;
						    }						
							}
						// Unlike DS_GetStudentProfile, this method writes the "finished" log only
						// when no diary container was found.
						if(dataFound==false)
						{
							Log.i("synchronizeAllData", "StudentDiaryInformation finished");
						}
						
						m_dataHandler.m_objectCatalog.clear();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					return xmlContainer;
				}
				
				/**
				 * Method Name  :   DS_GetStudentPersonalComments
				 * 
				 *               This method requests to server for every student's message
				 *				 and then parses it into XmlObjectContainer
				 * Return Value    :   Void
				 */
				
					
					public void DS_GetStudentPersonalComments(String schoolname, String branchname,String yearval, String regID,String currentDate, String lastDate)
					{
						try 
						{
							// Same pattern as the attendance request: the StudentPersonalComments
							// table is replaced by this response, or left empty if no container
							// was renamed.
							m_commMgr.StudentPersonalComment(schoolname, branchname,yearval,regID,currentDate,lastDate);
							renameXmlObjectContainer("StudentPersonalComments");
							updateDatabase("StudentPersonalComments");
							
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							
						}
					}
					
					
					/**
					 * Method Name  :   DS_GetEvents
					 * 
					 *               This method requests to server for every student's news and events
					 *               and then parses it into XmlObjectContainer
					 * Return Value    :   Void
					 */
					
					
					
					public void DS_GetEvents(String schoolname, String branchname,String yearval, String regID,String currentDate, String lastDate)
					{
						try 
						{
							m_commMgr.StudentEvent(schoolname, branchname,yearval,regID,currentDate,lastDate);
							renameXmlObjectContainer("NewsAndEvent");
							// Any news and events stored by an earlier call are removed before
							// this response is written.
							updateDatabase("NewsAndEvent");
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
		/**
		 * Method Name  :   DS_GetStudentEvaluation
		 * 
		 *               This method requests to server for every student's marks
		 *               and then parses it into XmlObjectContainer
		 * Return Value    :   XmlObjectContainer, or null when none was received
		 */
		
			
			public XmlObjectContainer DS_GetStudentEvaluation(String schoolname, String branchname,String yearval, String regID) 
			{
				XmlObjectContainer xmlContainer = null;
				try 
				{
					// No date range is sent with this request, and the result is returned to the
					// caller rather than stored.
					m_commMgr.StudentEvaluation(schoolname, branchname,yearval,regID);
					renameXmlObjectContainer("StudentEvaluation");
					boolean dataFound = false;
					for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
						xmlObject = m_dataHandler.getObjectFromCatalogAtGivenIndex(j);  

					
						if (xmlObject.m_xmlElement.equals("StudentEvaluation")) {							
							dataFound = true;
							xmlContainer = xmlObject;
							 break;
					    }						
						}
					if(dataFound==false)
					{
						Log.i("synchronizeAllData", "StudentEvaluation finished");
					}
					
					m_dataHandler.m_objectCatalog.clear();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					
				}
			return xmlContainer;
			}
		
		/**
		 * Method Name  :   DS_GetStudentAlert
		 * 
		 *               This method requests to server for every student's alerts
		 *               and then parses it into XmlObjectContainer
		 * Return Value    :   Void
		 */
		
			
			public void DS_GetStudentAlert(String schoolname, String branchname,String yearval, String regID,String currentDate, String lastDate)
			{
				try 
				{
					m_commMgr.StudentAlerts(schoolname, branchname,yearval,regID,currentDate,lastDate);
					renameXmlObjectContainer("AlertList");
					// The AlertList table is emptied even when the response yields no container.
					updateDatabase("AlertList");
				
				} 
				catch (Exception e) 
				{					
					e.printStackTrace();
				}
			}
	
	/**
	 * Returns the raw reply from GetCommentsFromPersonalComment and also stores the parsed rows in
	 * CommentsFromPersonalCommentTable. Because req is set before the rename, the reply is still
	 * returned if storing the rows throws.
	 */
	public String DS_CommentsFromPersonalComment(String schoolname, String branchname,String yearval, String staffid,String comentid)
	{
		String req="";
		try 
		{
			req=m_commMgr.GetCommentsFromPersonalComment(schoolname,branchname,yearval,staffid,comentid);
			renameXmlObjectContainer("CommentsFromPersonalCommentTable");
			updateDatabase("CommentsFromPersonalCommentTable");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * Only sends the reply to the server and touches neither the catalog nor any table. An empty
	 * string comes back when the call throws.
	 */
	public String DS_PostCommentReplay(String schoolid, String branchid, String yearid, String staffid,String comentid,String studentid, String strComment)
	{
		String req="";
		try 
		{

			req=m_commMgr.PostCommentsReply(schoolid,branchid,yearid,staffid,comentid,studentid,strComment);

		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return req;
	}
	
	/**
	 * Forwards the feedback as is; the result is the server's reply, or "" if sendFeedback throws.
	 */
	public String DS_postStudentFeedback( String parentName,String schoolid, String branchid,String yearid, String studentid,String staffId ,String comment)
	{
		String res="";
		try 
		{
			res=m_commMgr.postFeedback(parentName,schoolid,branchid,yearid,studentid,staffId,comment);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * imageUrl is passed through to sendFile unchanged. An empty result means either the call
	 * threw or the server answered with an empty string.
	 */
	public String DS_postFile( String parentname,String schoolid,String branchid, String yearid,String studentid, String staffid,String comment, String imageUrl)
	{
		String res="";
		try 
		{
			res=m_commMgr.sendFile(parentname,schoolid,branchid,yearid,studentid,staffid,comment,imageUrl);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Method Name  :   DS_getStudentAllocatedTeacher
	 * 
	 *               This method requests to server for every student's AllocatedTeacher
	 *               and then parses it into XmlObjectContainer
	 * Return Value    :   Void
	 */
	
		
	public void DS_getStudentAllocatedTeacher( String schoolid, String branchid,String yearval, String studentId)
	{
		try 
		{
		// The StudentAllocatedTeacher table is replaced by this response on every call.
		m_commMgr.StudentAllocatedTeacher(schoolid,branchid,yearval,studentId);
			renameXmlObjectContainer("StudentAllocatedTeacher");
			updateDatabase("StudentAllocatedTeacher");
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	
	
	/* this method is used to store the list of all staff members in to table*/
	public void DS_getAllStaffList( String schoolid, String branchid,String yearval)
	{
		try 
		{
		// AllStaffList is one of the two tables that GetStaffURL and loadImageOfStudent read staff
		// photo names from.
		m_commMgr.getAllStaffList(schoolid,branchid,yearval);
			renameXmlObjectContainer("AllStaffList");
			updateDatabase("AllStaffList");
	
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/* this method is used to store the notification count of particular student in to table*/
		public void DS_GetNotificationCount( String schoolid,String studentid, String branchid,String yearval)
		{
			try 
			{
			// The arguments go in the order schoolid, studentid, branchid, yearval, which differs
			// from most other requests here, and callers must keep that order.
			m_commMgr.GetNotificationCount(schoolid,studentid,branchid,yearval);
				renameXmlObjectContainer("NotificationCount");
				updateDatabase("NotificationCount");
		
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
		
		/* this method is used to clear the notification count of a module on the server*/
		public void DS_ClearNotificationCount( String schoolid,String studentid, String branchid,String yearval,String moduleName)
		{
			try 
			{
			// Only tells the server. The local NotificationCount table keeps its old value until
			// DS_GetNotificationCount runs again.
			m_commMgr.ClearNotificationCount(schoolid,studentid,branchid,yearval,moduleName);
		
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
	
	
	public String DS_postStudentAbsentee( String parentName,String schoolid, String branchid, String yearid, String studentid,String staffId ,String comment)
	{
		String res="";
		try 
		{
			res=m_commMgr.postAbsentee(parentName,schoolid,branchid,yearid,studentid,staffId,comment);
			// The reply is also logged at error level before it is returned.
			Log.e("response in ds","response:"+res);
		
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return res;
	}
	
	
		/**
		 * Method Name  :   DS_GetStudentTimetable
		 * 
		 *               This method requests to server for every student's timetable
		 *               and then parses it into XmlObjectContainer
		 * Return Value    :   Void
		 */
		
			
			public void DS_GetStudentTimetable(String schoolname, String branchname,String yearval, String regID) 
			{
				try 
				{
					m_commMgr.StudentTimetable(schoolname, branchname,yearval,regID);
					renameXmlObjectContainer("TimeTable");
					// The TimeTable table is replaced as a whole by this response.
					updateDatabase("TimeTable");
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					
				}
			}
			
			public void DS_GetGallaryCategory(String schoolname, String branchname,String yearval) 
			{
				try 
				{
					m_commMgr.GetGallaryCategory(schoolname, branchname,yearval);
					renameXmlObjectContainer("GalleryCategory");
					// The whole GalleryCategory table is replaced by this response.
					updateDatabase("GalleryCategory");
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					
				}
			}
		
			/**
			 * Method Name  :   DS_GetAlbumByCategoryID
			 * 
			 *               This method requests to server for the albums of a gallery category
			 *               and then parses it into XmlObjectContainer
			 * Return Value    :   Void
			 */
			
				
				public void DS_GetAlbumByCategoryID(String schoolname, String branchname,String yearval, String galiCate_id) 
				{
					try 
					{
						m_commMgr.GetAlbumByCategoryID(schoolname, branchname,yearval,galiCate_id);
						renameXmlObjectContainer("AlbumCategory");
						// Albums for a previously requested category are deleted when this
						// response is stored.
						updateDatabase("AlbumCategory");
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						
					}
				}

				public void DS_GetAlbumPhotos(String schoolname, String branchname,String yearval, String albumId) 
				{
					try 
					{
						// This method and DS_GetAlbumPhotosByID both fill PhotosList, so whichever
						// runs last decides what GetAlbumPhotos and the Album branch of
						// loadImageOfStudent read.
						m_commMgr.GetAlbumPhotos(schoolname, branchname,yearval,albumId);
						renameXmlObjectContainer("PhotosList");
						updateDatabase("PhotosList");
					
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						
					}
				}
				public void DS_GetAlbumPhotosByID(String schoolname, String albumId,String studentid) 
				{
					try 
					{
						// Takes a student id in place of branch and year, but stores into the same
						// PhotosList table.
						m_commMgr.GetAlbumPhotosByID(schoolname,albumId,studentid);
						renameXmlObjectContainer("PhotosList");
						updateDatabase("PhotosList");
					
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						
					}
				}
				
					
				

		/**
		* Method Name  :   DS_GetStudentMealCalender
		* 
		*               This method requests to server for every student's MealCalender
		*               and then parses it into XmlObjectContainer
		* Return Value    :   Void
		*/
			public void DS_GetStudentMealCalender(String schoolname, String branchname,String yearval, String regID) 
			{
				try 
				{
					m_commMgr.StudentMealCalender(schoolname, branchname,yearval,regID);
					renameXmlObjectContainer("MealCalender");
					// The MealCalender table is replaced by this response on every call.
					updateDatabase("MealCalender");
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					
				}
			}
			
				


			public void DS_getAdminStaffList( String schoolid, String branchid,String yearval)
			{
				try 
				{
				// AdminStaffList is the fallback table for GetStaffURL and the second table
				// downloaded in the Staff branch of loadImageOfStudent.
				m_commMgr.getAdminStaffList(schoolid,branchid,yearval);
					renameXmlObjectContainer("AdminStaffList");
					updateDatabase("AdminStaffList");
			
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			
			
	//-------------------------------/ Helper Methods---------------------------------------------
	

	// Gives the first container named "Table" the name of the target table
	private void renameXmlObjectContainer(String tablename) { 
		
		// Only the first "Table" container is renamed. If the catalog holds two, the second keeps
		// the name "Table" and no update helper will match it; with none, nothing changes and the
		// following lookup finds nothing.
		for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
			if (m_dataHandler.getObjectFromCatalogAtGivenIndex(j).m_xmlElement.equals("Table")) {
				m_dataHandler.getObjectFromCatalogAtGivenIndex(j).m_xmlElement = tablename;	
				break;
			}	
		}		
	}

	/**
	 * Syncs all four tables in m_tableNames from the current catalog in one pass. For example, a
	 * catalog holding only a container renamed to SchoolListTable leaves SchoolListTable filled
	 * and the other three tables empty.
	 */
	public void PutDataToDatabase() { 
		
		boolean dataFound;
		
	    for (int i = 0; i < m_tableNames.length; i++) { 
	    	
	    	dataFound = false;
	    	// The table is emptied before the search, so a table with no matching container ends
	    	// up empty rather than keeping rows from an earlier sync.
	    	m_dbMgr.deleteDataFromTable(m_tableNames[i]);
	    	
	        for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
	        	xmlObject = m_dataHandler.getObjectFromCatalogAtGivenIndex(j);  
	        	
				if (xmlObject.m_xmlElement.equals(m_tableNames[i])) {							
					dataFound = true;						
					m_dbMgr.deleteDataFromTable(m_tableNames[i]);
					// Only the first container with the table's name is written; because of the
					// break, a later container with the same name is ignored.
					m_dbMgr.updateDatabase(m_tableNames[i], xmlObject);									
					break;
			    }	
				
        	}
	        if (!dataFound) {				
				m_dbMgr.deleteDataFromTable(m_tableNames[i]);					    			
			}
	    }	
	    
		// The catalog is cleared only after all four tables are handled, so each of the four
		// searches sees the same catalog.
		m_dataHandler.m_objectCatalog.clear();
	}
	
	/**
	 * The single-table form of PutDataToDatabase. It also logs "<table> finished" and clears the
	 * whole catalog, so containers meant for other tables are dropped as well.
	 */
	public void updateDatabase(String tableName) {
		
		boolean dataFound;
    	
		dataFound = false;
    	m_dbMgr.deleteDataFromTable(tableName);
    	
        for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
        	xmlObject = m_dataHandler.getObjectFromCatalogAtGivenIndex(j);  
        	
			// The name compared here is the one set by renameXmlObjectContainer just before, so
			// the rename and this call must use the same string.
			if (xmlObject.m_xmlElement.equals(tableName)) {							
				dataFound = true;						
				m_dbMgr.deleteDataFromTable(tableName);
				m_dbMgr.updateDatabase(tableName, xmlObject);									
				break;
		    }	
			
    	}
        if (!dataFound) {				
			m_dbMgr.deleteDataFromTable(tableName);					    			
		}
        
        Log.i("synchronizeAllData", tableName + " finished");
		
		m_dataHandler.m_objectCatalog.clear();	
	}
	
	/**
	 * Walks every map in each container's ObjectsArray in its LinkedHashMap insertion order and
	 * leaves the catalog in place, unlike the update helpers.
	 */
	public void printXmlObjectContainer() { 	
		for (int j = 0; j < m_dataHandler.getObjectCatalogSize(); j++) { 							        	
			xmlObject = m_dataHandler.getObjectFromCatalogAtGivenIndex(j);
			for (int i = 0; i < xmlObject.ObjectsArray.size(); i++) {
				LinkedHashMap<String, String> hashMap = xmlObject.ObjectsArray.get(i);
				Iterator<Map.Entry<String, String>> itrator = hashMap.entrySet().iterator();
				while(itrator.hasNext()) {
					Map.Entry<String, String> mapEntry = itrator.next();

					String key = mapEntry.getKey();
					String value = mapEntry.getValue();													
					
				}
			}					
		}
	}
	
	
	
     /**
      * Looks up a staff member's photo name in AllStaffList and falls back to AdminStaffList,
      * returning "" when neither table has a row. For example, a staffid missing from AllStaffList
      * but present in AdminStaffList with photoname P gives P.
      */
     public String GetStaffURL(String staffid)
     {
    	 String photourl="";
    	 
   	 Log.e("staff id", staffid);
  	// sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so ab'c
  	// becomes 'ab''c' and is compared as a string literal.
  	String sql = "SELECT photoname FROM AllStaffList WHERE staffid=" + DatabaseUtils.sqlEscapeString(staffid);
  	m_dbMgr.openWritableDataBase();
  	Cursor cursor = m_dbMgr.getData(sql);
  	
  	Log.e("cursor count", ""+cursor.getCount());
  	// When several rows share the id, only the first matching row is used.
  	if (cursor.getCount() != 0) {
  		
  		
  		cursor.moveToFirst();

  		Log.e("in first if","url"+cursor.getString(0));
  		 photourl=cursor.getString(0);
  		
  		Log.e("photourl",photourl);
  		cursor.moveToNext();
  	}
    else
    if(photourl.equals(""))
    {
    	// Reached only when AllStaffList had no row; photourl is still "" at this point, so the
    	// admin table is always tried in that case.
    	sql="SELECT photoname FROM AdminStaffList WHERE staffid="+ DatabaseUtils.sqlEscapeString(staffid);
    	// The first cursor is closed before the variable is pointed at the second query, so the
    	// single close at the end only has to handle the second.
    	cursor.close();
    	cursor =m_dbMgr.getData(sql);
    	
    	if (cursor.getCount() != 0) {
    		
    		cursor.moveToFirst();
    		Log.e("in second if","url"+cursor.getString(0));
    		 photourl=cursor.getString(0);
    		
    		Log.e("photourl",photourl);
    		cursor.moveToNext();
    	}
    	
    }
    
   	 
   	 Log.e("photourl", "url"+photourl);
    cursor.close();
    m_dbMgr.close();
  	return photourl;
     }
    
    
    
  /**
   * studentId doubles as a mode: "Staff" or "Album" in any case downloads every photo from the
   * staff tables or from PhotosList. Any other value downloads the photo of the first
   * StudentInformation row and names the file after that id. The result is the Uri from the last
   * download attempted, or null when the table was empty or nothing was attempted.
   */
  public Uri loadImageOfStudent(String studentId,String photo_path)
  {
	  Uri photoUri = null;
	  Uri staffPhotoUri=null;
	  String photourl="";
	  String adminStaffId="";
	  
	 String sql;
	
	  if (studentId.equalsIgnoreCase("Staff")) {
		  sql = "SELECT staffid, photoname FROM AllStaffList";
		}
	  else
	  if(studentId.equalsIgnoreCase("Album"))
	  {
		  sql="SELECT photoid, PhotoUrl FROM PhotosList";
	  }
	  else {
	  sql = "SELECT photoname FROM StudentInformation";
	  }
	m_dbMgr.openWritableDataBase();
	Cursor cursor = m_dbMgr.getData(sql);
	// An empty result skips all downloads and returns null in every mode. In Staff mode this also
	// means AdminStaffList is never read.
	if (cursor.getCount() != 0) 
	{
		cursor.moveToFirst();
		
		
		if(studentId.equalsIgnoreCase("Staff")){
			String staffId="";
			for(int i=0;i<cursor.getCount();i++)
			{
				staffId=cursor.getString(0);
				photourl=cursor.getString(1);
				Log.e("photourl",photourl);
				// Rows with an empty photoname are skipped; each downloaded photo is saved as
				// <staffid>.jpg under photo_path.
				if(!(photourl.equalsIgnoreCase("")))
				{
					staffPhotoUri = DownloadPhotoFromUrl(photourl, staffId,photo_path);	
				}
				
				// After the last staff row, the admin staff photos are downloaded too
				if(cursor.isLast())
				{
					 // The admin query is read only once the last AllStaffList row is reached, and
					 // the method returns from inside this block, so the outer loop never resumes.
					 sql = "SELECT staffid, photoname FROM AdminStaffList";
					 
					 m_dbMgr.openWritableDataBase();
					 cursor = m_dbMgr.getData(sql);
					 			
					 if(cursor.getCount()!=0)
					 {
						 cursor.moveToFirst();
						 for(int j=0;j<cursor.getCount();j++)
						 {
							 // Uses the same download rule with files named after the admin
							 // staffid. An id present in both tables maps to the same file name,
							 // and that second download is skipped because the file already
							 // exists.
							 adminStaffId=cursor.getString(0);
							 photourl=cursor.getString(1);
							 if(!(photourl.equalsIgnoreCase("")))
								{
									staffPhotoUri = DownloadPhotoFromUrl(photourl, adminStaffId,photo_path);	
								}
							 if(cursor.isLast())
								{
								 break;
								}
							 cursor.moveToNext();
						 }
						
					 }
					 
					 cursor.close();
					 
					 m_dbMgr.close();
					
					return staffPhotoUri; 
				}
				cursor.moveToNext();
			}
			cursor.close();
			return photoUri;
		}
		
		else
		if(studentId.equalsIgnoreCase("Album"))
		{
			for(int i=0;i<cursor.getCount();i++)
			{
				// Ids and URLs are collected first so that all downloads can run after the
				// database is closed.
				m_photoId.add(cursor.getString(0));
				m_photourl.add(cursor.getString(1));
				
				
				
			// On the last row the cursor and database are closed before any network read. Every
			// collected pair is then downloaded as <photoid>.jpg, including pairs left from
			// earlier calls.
			if(cursor.isLast())
			 {
			 cursor.close();
			 m_dbMgr.close();
			 
				for(int j=0;j<m_photoId.size();j++)
				{
					String albumPhotoId=m_photoId.get(j);
					String photoURL=m_photourl.get(j);
					
					if(!(photoURL.equalsIgnoreCase("")))
					{
						staffPhotoUri = DownloadPhotoFromUrl(photoURL, albumPhotoId,photo_path);	
					}
				}
				
				cursor.close();
				m_dbMgr.close();
				return staffPhotoUri;
			 }
			
			 
			cursor.moveToNext();
			}
			cursor.close();
			return photoUri;  
		}
		else
		{
		// Only the first StudentInformation row is read, and its photo is saved as
		// <studentId>.jpg.
		photourl=cursor.getString(0);
		if(!(photourl.equalsIgnoreCase("")))
		{
			photoUri = DownloadPhotoFromUrl(photourl, studentId,photo_path);	
		}	
		}
	}

	cursor.close();
	m_dbMgr.close();
	return photoUri; 
  }
  
   /**
    * Builds one PhotoInfo per PhotosList row in cursor order. An empty table gives an empty list
    * because the loop runs getCount() times.
    */
   public ArrayList<PhotoInfo> GetAlbumPhotos()
  {
	  ArrayList<PhotoInfo>photos= new ArrayList<PhotoInfo>();
	  String sql="SELECT PhotoUrl,title,photoid FROM PhotosList";
	  m_dbMgr.openWritableDataBase();
		Cursor cursor = m_dbMgr.getData(sql);
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++)
		{
			PhotoInfo pi=new PhotoInfo();
			
			pi.tile=cursor.getString(1);
			pi.photoID=cursor.getString(2);
			// PhotoUrl column holds "<url>,<liked flag>"
			String arr[]=cursor.getString(0).split(",");
			// For example, a stored value "img7.jpg, True" gives PhotoUrl "img7.jpg" and isLiked
			// true, and any second part other than true gives false. A value with no comma makes
			// arr[1] throw ArrayIndexOutOfBoundsException, which this method does not catch.
			pi.PhotoUrl=arr[0];
			pi.isLiked=Boolean.parseBoolean(arr[1].trim().toLowerCase(Locale.ENGLISH));
			
			photos.add(pi);
			cursor.moveToNext();
		}
		
		cursor.close();
		m_dbMgr.close();
  	
  	return photos;
  }
   /**
    * Overwrites the whole PhotoUrl value for one photoid, so photoURL must already be in the
    * "<url>,<flag>" form that GetAlbumPhotos splits. The id is bound as a selection argument, and
    * an id with no row updates nothing.
    */
   public void updateLike(String photoID,String photoURL)
   {
	   m_dbMgr.openWritableDataBase();
	   ContentValues values=new ContentValues();
	   values.put("PhotoUrl",photoURL);
	   String[] selectionArgs = {photoID};
	   m_dbMgr.m_database.update("PhotosList", values, "photoid=?", selectionArgs);
	   m_dbMgr.close();
	   
   }
   
   /**
    * Caches by file name. If PATH/<studentId>.jpg exists, its Uri is returned without any network
    * access; otherwise the whole response is read into memory, written to that file and its Uri
    * returned. null comes back when the name check fails, the URL is malformed
    * (MalformedURLException is an IOException, caught by the outer handler) or any other
    * IOException occurs.
    */
   public Uri DownloadPhotoFromUrl(String photourl,String studentId,String PATH)
   {
	   Uri photoUri = null;
	   
	   URL url;
	   // Rejects ids that would place the file outside PATH. For example, "../x" gives "../x.jpg",
	   // whose getName() is "x.jpg", so null is returned before any file work.
	   if (!isPlainFileName(studentId + ".jpg"))
	   {
		   return photoUri;
	   }
	try {
		
		File ImageDir=new File(PATH);
		if(!ImageDir.exists())
		{
			// mkdir creates only the last folder. If PATH's parent is missing, createNewFile below
			// throws an IOException, which the inner handler catches, and null is returned.
			ImageDir.mkdir();
		}
		url = new URL(photourl);
		File file = new File(ImageDir, studentId + ".jpg");
		if(!(file.exists()))
		{	
				  try {
						// The empty file is created before the download; if the connection or
						// read throws an IOException it is deleted again, so a later call downloads.
						file.createNewFile();
						  URLConnection ucon = url.openConnection();
						  InputStream is = ucon.getInputStream();
						  BufferedInputStream bis = new BufferedInputStream(is);
						  ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						  // Reads in 50-byte steps into an in-memory buffer, so the file is
						  // written in one go only after the whole stream has arrived.
						  byte[] data = new byte[50];
						  int current = 0;
						  while ((current = bis.read(data, 0, data.length)) != -1) {
						      buffer.write(data, 0, current);
						  }
						  bis.close();
						  FileOutputStream fos = new FileOutputStream(file);
				              fos.write(buffer.toByteArray());
				              fos.close();
				              // The Uri is parsed from the plain path string, so it carries no
				              // scheme.
				              photoUri = Uri.parse(ImageDir + "/" + studentId +".jpg");
				              
				              
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					file.delete();
					e.printStackTrace();
				}
		}
		else
		{
        		// An existing file is returned as is, without checking its size or content.
        		photoUri = Uri.parse(ImageDir + "/" + studentId +".jpg");
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
	return photoUri;
   }
   
// Code to load Staff Image from staff id
   
   public  Uri DownloadPhotoFromId(String staffid,String PATH)
   {
	   // A local lookup only: returns the Uri of PATH/<staffid>.jpg when the folder and the file
	   // exist and the name check passes, else null. It never downloads.
	   Uri staffPhotoUri = null;
	   File ImageDir=new File(PATH);
	   if(ImageDir.exists() && isPlainFileName(staffid + ".jpg"))
	   {
		   File file=new File(ImageDir,staffid+".jpg");
		   if(file.exists())
		   {
			   staffPhotoUri = Uri.parse(ImageDir + "/" + staffid +".jpg");
		   }
	   }
	
	   return staffPhotoUri;
   }
   
   // True when the name is a single file name without any folder part
   private static boolean isPlainFileName(String name)
   {
	   // For example, "12.jpg" passes, while "a/12.jpg" fails because getName() keeps only
	   // "12.jpg".
	   return name.equals(new File(name).getName());
   }
   
   
   
}
