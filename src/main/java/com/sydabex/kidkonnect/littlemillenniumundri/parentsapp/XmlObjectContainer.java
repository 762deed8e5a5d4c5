package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

//container class for the array of objects. The ArrayList contains LinkedHashMap objects for each set of unique xml tags. Each LinkedHashMap contains a key-value pair of each xml element within an xml tag. 
public class XmlObjectContainer {

	ArrayList<LinkedHashMap<String, String>> ObjectsArray;
	String m_xmlElement;

	XmlObjectContainer() {
		ObjectsArray = new ArrayList<LinkedHashMap<String, String>>();
	}

	public int getNumObjects() {
		return ObjectsArray.size();
	}// END OF getNumObjects

	public LinkedHashMap<String, String> getObjectItemForGivenObjectIndex(
			int _objIndex) {
		// Throws IndexOutOfBoundsException unless 0 <= _objIndex < getNumObjects().
		return ObjectsArray.get(_objIndex);
	}// END OF getObjectItemForGivenObjectIndex

}// END OF CLASS
