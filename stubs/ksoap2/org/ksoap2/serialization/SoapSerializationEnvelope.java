// A small stand-in for ksoap2-android's SoapSerializationEnvelope, written from the app's callers:
// writes the request's SoapObject into the Body and keeps the result read from the reply.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * True writes the method element with a default namespace, so its unprefixed parameters are
     * in the service's namespace, as .NET asmx services expect; false writes a prefixed method
     * element with parameters in no namespace.
     */
    public boolean dotNet;

    private SoapObject request;
    private Object result;
    private String fault;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /**
     * The first child of the reply's method response element: its text when it has no child
     * elements, else a SoapObject of its children.
     */
    public Object getResponse() throws IOException {
        if (result == null) {
            throw new IOException(fault != null ? fault : "The SOAP reply holds no result");
        }
        return result;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        if (request == null) {
            return;
        }
        String tag = dotNet ? request.name : "n0:" + request.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            if (property.value == null) {
                xml.append('<').append(property.name).append(" xsi:nil=\"true\" />");
            } else {
                xml.append('<').append(property.name).append('>')
                        .append(escape(String.valueOf(property.value)))
                        .append("</").append(property.name).append('>');
            }
        }
        xml.append("</").append(tag).append('>');
    }

    @Override
    protected void readBody(XmlPullParser parser) throws XmlPullParserException, IOException {
        result = null;
        fault = null;
        if (parser == null) {
            return;
        }
        if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
            fault = "SOAP fault: " + readElement(parser);
            return;
        }
        int event;
        do {
            event = parser.next();
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG);
        if (event == XmlPullParser.START_TAG) {
            result = readElement(parser);
        }
    }

    /** Reads the element the parser is on, up to its end tag. */
    private static Object readElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.addProperty(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A leaf comes back as a String, where ksoap2 gives a SoapPrimitive whose toString() is
        // the same text.
        return element.properties.isEmpty() ? text.toString() : element;
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\r':
                    escaped.append("&#13;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
