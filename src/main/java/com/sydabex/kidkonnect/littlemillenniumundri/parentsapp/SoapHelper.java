package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.util.Log;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Makes a SOAP call and leaves a pull parser over the whole reply envelope in the static
 * xmlPullParser, for the caller to walk with next()/getName()/getText().
 */
public class SoapHelper {

    /**
     * Set by getSoapRequest; callers clear it when they are done. Namespace processing is on, so
     * getName() gives local names ("Table", not "soap:Body").
     */
    public static XmlPullParser xmlPullParser;

    /**
     * Returns the parser's current event (START_DOCUMENT after a reply), or END_DOCUMENT when the
     * call or the parser setup fails, so the callers' loops do not run.
     */
    public int getSoapRequest(String namespace, String method, String url, String soapAction,
                              LinkedHashMap<String, String> parameters) {
        // A failed call or parser setup lands in the catch and ends as END_DOCUMENT instead of
        // throwing to the caller.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlPullParser = factory.newPullParser();
            // If the reply dump is null, StringReader throws NullPointerException, which the catch
            // turns into END_DOCUMENT.
            xmlPullParser.setInput(new StringReader(call(namespace, method, url, soapAction, parameters)));
            return xmlPullParser.getEventType();
        } catch (Exception e) {
            // The error is only printed; callers see no exception, just an empty walk.
            e.printStackTrace();
        }
        return XmlPullParser.END_DOCUMENT;
    }

    /** Makes the call and returns the whole reply envelope. */
    static String call(String namespace, String method, String url, String soapAction,
                       LinkedHashMap<String, String> parameters) throws Exception {
        SoapObject request = new SoapObject(namespace, method);
        // LinkedHashMap keeps insertion order, so the properties go out in the order put
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            request.addProperty(entry.getKey(), entry.getValue());
        }
        // SOAP 1.1, where the soapAction passed to call() goes out as the SOAPAction HTTP header.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Writes the parameters in the request's namespace, the form ASP.NET services read.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url);
        // debug must be on, or responseDump stays null
        transport.debug = true;
        transport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // Blocks on network I/O, so Android throws if this runs on the main thread.
        transport.call(soapAction, envelope);
        // The concatenation logs "null" rather than passing a null message.
        Log.d("Response in XML", "" + transport.responseDump);
        return transport.responseDump;
    }
}
