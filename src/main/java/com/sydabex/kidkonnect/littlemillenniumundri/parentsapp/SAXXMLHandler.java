/*
 * Builds a list of GalleryInfo records from XML with SAX. Each Table element starts a new record,
 * and the text of its child elements is copied into the matching field when each element closes,
 * matched by case-insensitive tag name. Each Table close then appends the record to the list that
 * getGalleries returns.
 */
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
    private GalleryInfo currentGallery;

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Text is reset at each start tag, so on an element's end tempVal holds only the text
        // since the latest start tag, which for a leaf element is its content.
        tempVal = "";
        if (qName.equalsIgnoreCase("Table")) {
            Log.e("got tag", qName);
            currentGallery = new GalleryInfo();
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // the parser may deliver one text node in several chunks
        tempVal = tempVal + new String(ch, start, length);
    }

    public void endElement(String uri, String localName,
                           String qName) throws SAXException {
        if (qName.equalsIgnoreCase("Table")) {
            // Appends the record that its child tags filled; tags not named here are ignored.
            galleries.add(currentGallery);
        } else if (qName.equalsIgnoreCase("albumid")) {
            currentGallery.setAlbumId(tempVal);
        } else if (qName.equalsIgnoreCase("title")) {
            currentGallery.setAlbumName(tempVal);
        } else if (qName.equalsIgnoreCase("albumCategoryId")) {
            currentGallery.setCategoryId(tempVal);
        } else if (qName.equalsIgnoreCase("imagename1")) {
            currentGallery.setAlbumURL(tempVal);
        } else if (qName.equalsIgnoreCase("albumcategory")) {
            currentGallery.setCategoryName(tempVal);
        } else if (qName.equalsIgnoreCase("ondate1")) {
            currentGallery.setDateAdded(tempVal);
        } else if (qName.equalsIgnoreCase("Albumlikecount")) {
            currentGallery.setLikeCount(tempVal);
        }
    }
}
