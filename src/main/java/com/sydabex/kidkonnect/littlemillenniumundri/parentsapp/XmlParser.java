/*
 * Parses an XML reply string with a SAX reader and the Handler content handler. It then copies six
 * results from that handler into fields: school and parent authentication, send-file and replay
 * status, parent status and year. Each field stays "invalid" until a parse gets that far.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlParser {

	String m_schoolAuthResult;
	String m_parentsAuthResult;
	String m_sendFile;
	String m_replayStatus;	
	String m_parentStatus;
	String m_ParentYear;
	

	public XmlParser() {
		m_schoolAuthResult = "invalid";
		m_parentsAuthResult = "invalid";
		m_sendFile = "invalid";
		m_replayStatus = "invalid";
		m_parentStatus = "invalid";
		m_ParentYear = "invalid";
	}

	/**
	 * Any failure, including malformed XML, is printed and swallowed; if xr.parse throws, none of
	 * the six fields change, so callers see either the values from an earlier parse or "invalid".
	 */
	public void parse(String xmlData) {
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);

			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();

			// Do not resolve external entities; ignored where the parser lacks these features
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}

			Handler myXMLHandler = new Handler();
			xr.setContentHandler(myXMLHandler);
			InputSource inSource = new InputSource();
			inSource.setEncoding("UTF-8");
			inSource.setCharacterStream(new StringReader(xmlData));

			// The handler's getters are read only after the whole document has been parsed, so
			// they reflect the complete reply.
			xr.parse(inSource);

			m_schoolAuthResult = myXMLHandler.getSchoolAuthenticationResult();
			m_parentsAuthResult = myXMLHandler.getParentAuthenticationResult();
			m_replayStatus = myXMLHandler.getReplayResult();
			m_sendFile = myXMLHandler.getSendFileResult();
			m_parentStatus = myXMLHandler.getParentStatus();
			m_ParentYear = myXMLHandler.getYear();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}//END OF PARSING FUNCTION

}// END OF CLASS
