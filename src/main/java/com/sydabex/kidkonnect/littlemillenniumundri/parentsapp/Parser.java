/*
 * Reads a bus-tracking XML reply and copies the text of known elements into static fields of
 * CommanDataForBus, which other code then reads. parseBus wraps the string in a stream, sets up a
 * namespace-aware pull parser and hands it to parseBusXml. parseBusXml walks every event to the
 * end of the document. It returns true once it gets there, and parseBus returns false if parsing
 * throws. When a tag repeats, the last value wins, and unknown tags are skipped.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Parser
{
    private Context context;

    public boolean success=false;
    private int localId;


    /**
     * Returns true only when the whole document was walked; on any exception it logs and returns
     * false, and fields already assigned before the error keep their new values.
     */
    public boolean parseBus(String response, Context context)
    {
        boolean result = false;
        this.context=context;
        // getBytes uses the platform default charset, and passing null as the encoding lets the
        // parser detect it from the stream.
        InputStream is = new ByteArrayInputStream(response.getBytes());
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            // With namespaces processed, getName returns the local name, so a prefixed tag such as
            // a:BusId still matches "BusId".
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xpp.setInput( is, null);
            result=parseBusXml(xpp);
        }
        catch (Exception e)
        {
            Log.i("Error While Parse Xml", " "+e.getMessage());
        }
        return result;
    }

    private boolean parseBusXml(XmlPullParser xpp)throws XmlPullParserException,IOException
    {
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:

                    // Names are compared case-sensitively, so each element must be spelled exactly
                    // as below, including the lowercase "attMobile", "latitude" and "longitude".
                    String name = xpp.getName();
                    if(name.equals("BusTrackId"))
                    {
                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // which the next() at the loop's end then moves past.
                        CommanDataForBus.BusTrackId=xpp.nextText();
                        Log.i("BusTrackId ?????", " "+CommanDataForBus.BusTrackId);
                    }
                    else if(name.equals("BusId"))
                    {
                        CommanDataForBus.BusId=xpp.nextText();
                        Log.i("BusId ", " "+CommanDataForBus.BusId);
                    }
                    else if(name.equals("BusNo"))
                    {
                        CommanDataForBus.BusNo=xpp.nextText();
                        Log.i("BusNo ", " "+CommanDataForBus.BusNo);
                    }
                    else if(name.equals("DriverId"))
                    {
                        CommanDataForBus.DriverId=xpp.nextText();
                        Log.i("DriverId ", " "+CommanDataForBus.DriverId);
                    }
                    else if(name.equals("DriverName"))
                    {
                        CommanDataForBus. DriverName=xpp.nextText();
                        Log.i("DriverName ", " "+ CommanDataForBus.DriverName);
                    }
                    else if(name.equals("DrvMobile"))
                    {
                        CommanDataForBus. DrvMobile=xpp.nextText();
                        Log.i("DrvMobile ", " "+CommanDataForBus. DrvMobile);
                    }
                    else if(name.equals("AttendorId"))
                    {
                        CommanDataForBus.AttendorId=xpp.nextText();
                        Log.i("AttendorId ", " "+CommanDataForBus.AttendorId);
                    }
                    else if(name.equals("AttenderName"))
                    {
                        CommanDataForBus. AttenderName=xpp.nextText();
                        Log.i("AttenderName ", " "+ CommanDataForBus.AttenderName);
                    }
                    else if(name.equals("attMobile"))
                    {
                        CommanDataForBus. attMobile=xpp.nextText();
                        Log.i("attMobile ", " "+CommanDataForBus. attMobile);
                    }
                    else if(name.equals("TripID"))
                    {
                        CommanDataForBus. TripID=xpp.nextText();
                        Log.i("TripID ", " "+CommanDataForBus. TripID);
                    }
                    else if(name.equals("TDate"))
                    {
                        CommanDataForBus. TDate=xpp.nextText();
                        Log.i("TDate ", " "+CommanDataForBus. TDate);
                    }
                    else if(name.equals("latitude"))
                    {
                        CommanDataForBus. latitude=xpp.nextText();
                        Log.i("latitude ", " "+CommanDataForBus. latitude);
                    }
                    else if(name.equals("longitude"))
                    {
                        CommanDataForBus. longitude=xpp.nextText();
                        Log.i("longitude ", " "+CommanDataForBus.longitude);
                    }
                    break;

                // Closing tags carry nothing needed here; the name is fetched and ignored.
                case XmlPullParser.END_TAG:
                    xpp.getName();
                    break;
            }
            eventType = xpp.next();
        }
        // Reached only after END_DOCUMENT, so any well-formed input returns true even when none of
        // the known tags appeared.
        return  true;
    }


}
