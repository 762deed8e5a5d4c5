/*
 * Holds one album as parsed from the gallery service: its name, id, category, cover URL, date and
 * like count, read and written through getters and setters.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public class GalleryInfo {
	String AlbumName;
	String CategoryName;
	String CategoryId;
	String AlbumId;
	/**
	 * URL, date and like count start empty, while name, category and album id stay null until set.
	 */
	String AlbumURL = "";
	String dateAdded = "";
	String  likeCount="";


	public String getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getAlbumName() {
		return AlbumName;
	}
	
	public void setAlbumName(String albumName) {
		this.AlbumName = albumName;
	}
	
	public String getCategoryName() {
		return CategoryName;
	}
	
	public void setCategoryName(String categoryName) {
		this.CategoryName = categoryName;
	}
	
	public String getCategoryId() {
		return CategoryId;
	}
	
	public void setCategoryId(String categoryId) {
		this.CategoryId = categoryId;
	}
	
	public String getAlbumId() {
		return AlbumId;
	}
	
	public void setAlbumId(String albumId) {
		this.AlbumId = albumId;
	}
	
	public String getAlbumURL() {
		return AlbumURL;
	}
	
	public void setAlbumURL(String albumURL) {
		this.AlbumURL = albumURL;
	}


	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCOunt) {
		this.likeCount = likeCOunt;
	}
}
