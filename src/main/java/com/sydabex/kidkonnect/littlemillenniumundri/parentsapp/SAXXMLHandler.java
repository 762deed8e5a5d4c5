package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXXMLHandler extends DefaultHandler {
    private ArrayList<GalleryInfo> galleries = new ArrayList<>();

    public ArrayList<GalleryInfo> getGalleries() {
        return galleries;
    }

    private String tempVal;
    private GalleryInfo tempEmp;

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        tempVal = "";
        if (qName.equalsIgnoreCase("Table")) {
            Log.e("got tag", qName);
            tempEmp = new GalleryInfo();
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // the parser may deliver one text node in several chunks
        tempVal = tempVal + new String(ch, start, length);
    }

    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        if (qName.equalsIgnoreCase("Table")) {
            galleries.add(tempEmp);
        } else if (qName.equalsIgnoreCase("albumid")) {
            tempEmp.setAlbumId(tempVal);
        } else if (qName.equalsIgnoreCase("title")) {
            tempEmp.setAlbumName(tempVal);
        } else if (qName.equalsIgnoreCase("albumCategoryId")) {
            tempEmp.setCategoryId(tempVal);
        } else if (qName.equalsIgnoreCase("imagename1")) {
            tempEmp.setAlbumURL(tempVal);
        } else if (qName.equalsIgnoreCase("albumcategory")) {
            tempEmp.setCategoryName(tempVal);
        } else if (qName.equalsIgnoreCase("ondate1")) {
            tempEmp.setDateAdded(tempVal);
        } else if (qName.equalsIgnoreCase("Albumlikecount")) {
            tempEmp.setLikeCount(tempVal);
        }
    }
}
