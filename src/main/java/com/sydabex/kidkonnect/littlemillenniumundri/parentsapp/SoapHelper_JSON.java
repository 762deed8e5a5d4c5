package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import java.io.StringReader;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Makes a SOAP call whose result is a single text value (JSON for most callers) and returns the
 * text of the reply's METHODResult element.
 */
public class SoapHelper_JSON {

    /**
     * Returns "" when the call fails or the reply has no METHODResult element; never null.
     */
    public String getSoapRequest(String namespace, String method, String url, String soapAction,
                                 LinkedHashMap<String, String> parameters) {
        // Some method names carry a trailing space (Mobile_getTimelinedatebyParentId); an
        // element name cannot hold one, so the trimmed name is used for the request and result.
        String methodName = method.trim();
        try {
            // A null reply makes StringReader throw below, so the result is "" as for any failure.
            String response = SoapHelper.call(namespace, methodName, url, soapAction, parameters);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(response));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only the local name is compared, since namespace processing is on; the first
                // match wins, e.g. method "Mobile_getX" looks for "Mobile_getXResult".
                if (event == XmlPullParser.START_TAG && parser.getName().equals(methodName + "Result")) {
                    // nextText returns "" for an empty element and throws if the element has child
                    // elements, which the catch turns into "".
                    return parser.nextText();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
