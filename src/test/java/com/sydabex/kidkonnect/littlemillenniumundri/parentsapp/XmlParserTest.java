/*
 * Checks that XmlParser.parse takes the comma-separated result text out of a SOAP reply and puts
 * it in a public field that the test reads right after the call. A login reply fills
 * m_parentsAuthResult, a year reply fills m_ParentYear, and an unreadable reply leaves
 * m_parentsAuthResult as "invalid". Each test makes a new parser and calls parse once.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlParserTest {

    private static final String LOGIN_REPLY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<GetParentLoginResponse xmlns=\"http://tempuri.org/\">"
            + "<GetParentLoginResult>101,2026,1,Nursery,A,11,21</GetParentLoginResult>"
            + "</GetParentLoginResponse></soap:Body></soap:Envelope>";

    @Test
    public void loginReplyEnvelopeGivesTheStudentCsv() {
        XmlParser parser = new XmlParser();
        parser.parse(LOGIN_REPLY);
        assertEquals("101,2026,1,Nursery,A,11,21", parser.m_parentsAuthResult);
    }

    @Test
    public void yearReplyGivesTheYearCsvAlone() {
        XmlParser parser = new XmlParser();
        // Unlike LOGIN_REPLY, this reply has newlines and indentation between its tags, so the
        // assertion also checks that none of that whitespace reaches the field.
        parser.parse("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n  <soap:Body>\n"
                + "    <UpdateYearIdForParentResponse xmlns=\"http://tempuri.org/\">\n"
                + "      <UpdateYearIdForParentResult>2026,1,22,12</UpdateYearIdForParentResult>\n"
                + "    </UpdateYearIdForParentResponse>\n  </soap:Body>\n</soap:Envelope>");
        assertEquals("2026,1,22,12", parser.m_ParentYear);
    }

    @Test
    public void unreadableReplyLeavesResultsInvalid() {
        XmlParser parser = new XmlParser();
        // An unclosed start tag, so the text cannot be read as XML.
        parser.parse("<soap:Envelope");
        assertEquals("invalid", parser.m_parentsAuthResult);
    }
}
