// A small stand-in for ksoap2-android's SoapEnvelope, written from the app's callers: the SOAP 1.1
// envelope around a body that the subclass writes and reads.
package org.ksoap2;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Only SOAP 1.1 is written, so the version is not kept. */
    public SoapEnvelope(int version) {
    }

    /** The envelope as text, without an XML declaration. */
    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:soap=\"").append(ENV).append("\">")
                .append("<soap:Body>");
        writeBody(xml);
        xml.append("</soap:Body></soap:Envelope>");
        return xml.toString();
    }

    /** Reads a reply envelope; readBody gets the parser on the Body's first element, or null. */
    public void parse(String reply) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(reply));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && ENV.equals(parser.getNamespace())) {
                do {
                    event = parser.next();
                } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG);
                readBody(event == XmlPullParser.START_TAG ? parser : null);
                return;
            }
            event = parser.next();
        }
        throw new XmlPullParserException("The reply has no SOAP Body");
    }

    protected abstract void writeBody(StringBuilder xml);

    protected abstract void readBody(XmlPullParser parser) throws XmlPullParserException, IOException;
}
