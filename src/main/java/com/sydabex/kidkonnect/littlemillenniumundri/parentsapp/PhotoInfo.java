/*
 * Holds one photo's title, URL, id and liked flag.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class PhotoInfo {
	String tile = "";
	String PhotoUrl;
	String photoID = "";
	Boolean isLiked;
}
