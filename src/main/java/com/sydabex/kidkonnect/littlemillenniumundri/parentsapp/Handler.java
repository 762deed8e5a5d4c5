/*
 * Parses SOAP XML responses through SAX callbacks. characters accumulates text into
 * m_elementValue. endElement copies that text into the string field for a recognised result
 * element, or into the current Table map for a field inside a Table, and then clears it. Each
 * finished Table map is appended to an XmlObjectContainer in the static m_objectCatalog, which the
 * catalog getters expose. Because the catalog is static, every Handler instance shares one list.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Handler extends DefaultHandler {

	private boolean m_schoolValid = false;

	private boolean m_parentsValid = false;

	private boolean m_sendFileValidation = false;

	private boolean m_replayValidation = false;
	
	private boolean m_parentValidation = false;

	private boolean m_yearValidatio = false;
	
	LinkedHashMap<String, String> m_item;
    /**
     * Holds one container per element name, and each container holds its maps in document order.
     */
    static ArrayList<XmlObjectContainer> m_objectCatalog = new ArrayList<XmlObjectContainer>();
	     
	public ArrayList<XmlObjectContainer> getObjectCatalog() {         
	    	return m_objectCatalog;
	}
	
	public int getObjectCatalogSize() {         
		return m_objectCatalog.size();
	}
	
	public int getNumObjectsInCatalog() {
    	return m_objectCatalog.size();
	}
	     
	public XmlObjectContainer getObjectFromCatalogAtGivenIndex(int index) {
		return m_objectCatalog.get(index);
	}         
	     
	/**
	 * Scans linearly and returns the first container whose element name equals objectName, or null
	 * when there is none. endElement relies on the null result to decide whether to create a new
	 * container.
	 */
	public XmlObjectContainer getObjectInCatalog(String objectName) {
	    	
		XmlObjectContainer existingObject = null;
	    	for (int i = 0; i < m_objectCatalog.size(); i++) {
	    		// look first for a match in the object catalog
		    	XmlObjectContainer catalogObject = m_objectCatalog.get(i);
	    		if (catalogObject.m_xmlElement.equals(objectName)) {
	    			existingObject = catalogObject;
	    			break;
	    		}
	    	}
	    	return (existingObject);
	    }
	     
	/**
	 * True only between the start and end of a Table element; it decides whether a closing child
	 * element is stored as a field.
	 */
	boolean m_itemFound = false;
	String m_elementValue = "";
	String m_year="";
	/**
	 * These starting values are what the getters return when a response never contains the
	 * matching element.
	 */
	String m_schoolAuthenticationResult="invalid";
	String m_parentsAuthentication="Invalid Data";
	String m_replayStatus="invalid";
	String m_sendFile="invalid";
	String m_parentStatus="invalid";
	
	public String getParentAuthenticationResult()
	{
		return m_parentsAuthentication;
	}
	
	public String getSchoolAuthenticationResult()
	{
		return m_schoolAuthenticationResult;
	}
	
	public String getReplayResult()
	{
		return m_replayStatus;
	}
	
	public String getSendFileResult() 
	{
		return m_sendFile;
	}
	
	public String getParentStatus() 
	{
		return m_parentStatus;
	}
	
	public String getYear()
	{
		return m_year;
	}
	
    public void startDocument() throws SAXException {   }

    public void endDocument() throws SAXException {   }

    public void startElement(
            String namespaceURI,
            String localName,
            String qName,
            Attributes atts)
            throws SAXException {
    	
    	// Only these element names change state here; any other start tag is ignored, although its
    	// text still accumulates.
    	if ((localName.equals("AuthenticateSchoolResult")) ||
    			(localName.equals("GetParentLoginResult")) ||
    			(localName.equals("mobile_SendFileResult"))||	
    			  (localName.equals("mobile_PostCommentsReplyResult")) ||
    			  (localName.equals("Mobile_GetParentstatusResult")) ||
    					localName.equals("UpdateYearIdForParentResult")||
    			(localName.equals("Table")) ) {
	    	    if (localName.equals("AuthenticateSchoolResult")) {
	    	   			m_schoolValid = true;	    	   			
	    	    } else if (localName.equals("GetParentLoginResult")) {
	    	    	  m_parentsValid = true;
	    	    }
	    	    else if (localName.equals("mobile_SendFileResult")) {
	    	    	  m_sendFileValidation = true;
	    	    }
	    	    else if (localName.equals("UpdateYearIdForParentResult")) {
	    	    	  m_yearValidatio = true;
	    	    	  // Clears text gathered before this element, so the year value holds only
	    	    	  // this element's own content.
	    	    	  m_elementValue = "";
	    	    }
	    	    else if(localName.equals("mobile_PostCommentsReplyResult"))
				{
				   m_replayValidation=true;
				}
				else if(localName.equals("Mobile_GetParentstatusResult"))
				{
				   m_parentValidation=true;
				}
				else {
				   // Each Table starts a fresh map, and LinkedHashMap keeps its fields in the
				   // order they appear.
				   m_item = new LinkedHashMap<String, String>();
				   m_itemFound = true;
				}

			}		 
    }

    public void endElement(
            String namespaceURI,
            String localName,
            String qName)
            throws SAXException {
    	 
    	// Each recognised element hands the accumulated text to its result field and then clears
    	// it; a closing Table files the finished map in the catalog.
    	if ((localName.equals("AuthenticateSchoolResult")) || 
    			(localName.equals("GetParentLoginResult")) ||
    			(localName.equals("mobile_SendFileResult"))||	
    			  (localName.equals("mobile_PostCommentsReplyResult")) ||
    			  (localName.equals("Mobile_GetParentstatusPassResult")) ||
    					localName.equals("UpdateYearIdForParentResult")|| 
    			(localName.equals("Table")) ) {
    	    if (localName.equals("AuthenticateSchoolResult")) {
    	   			m_schoolValid = false;
    	   			m_schoolAuthenticationResult=m_elementValue; 	   			 
    	   			m_elementValue = "";
    	    } else if (localName.equals("GetParentLoginResult")) {
    	    	  m_parentsValid = false;
    	    	  m_parentsAuthentication=m_elementValue;
    	    	  m_elementValue = "";
    	    } 
    	    else if (localName.equals("UpdateYearIdForParentResult")) {
    	    	  m_yearValidatio = false;
    	    	  m_year = m_elementValue;
    	    	  m_elementValue = "";
    	    } 
    	    else if (localName.equals("mobile_SendFileResult")) {
    	    	  m_parentsValid = false;
    	    	  m_sendFile=m_elementValue;
    	    	  m_elementValue = "";
    	  }
  			else if(localName.equals("mobile_PostCommentsReplyResult"))
			{
				m_replayValidation=false;   
				m_replayStatus=m_elementValue; 
				m_elementValue = "";
				
			}
			else if(localName.equals("Mobile_GetParentstatusPassResult"))
			{
				m_parentValidation=false;   
				m_parentStatus=m_elementValue; 
				m_elementValue = "";
				
			}
    		else 
    		{
				// For example, with two Table rows holding Name A and then Name B, the first end
				// creates a "Table" container with [{Name=A}], and the second finds that container
				// and appends {Name=B}.
				XmlObjectContainer catalogObject = getObjectInCatalog(localName);
				m_itemFound = false;
				if (catalogObject != null) {
                    catalogObject.ObjectsArray.add(m_item);
                } 
                else 
                {
				    XmlObjectContainer catalogObjectsToAdd = new XmlObjectContainer();
				    catalogObjectsToAdd.m_xmlElement = localName;
				    catalogObjectsToAdd.ObjectsArray.add(m_item);
				    m_objectCatalog.add(catalogObjectsToAdd); // our main global data structure
			    }		                     
		     }
		   
     	}
	    else
	    {	
			// A field closing inside a Table is stored under its local name; if a name repeats
			// within one Table, the last value wins.
			if (m_itemFound == true) {
			      m_item.put(localName, m_elementValue);
			      m_elementValue = "";
		    }			
	    }
    }

    public void characters(char[] ch, int start, int length) {
    	// SAX may split one element's text across several calls, so each chunk is appended rather
    	// than assigned.
    	m_elementValue += new String(ch, start, length);
    }
}
