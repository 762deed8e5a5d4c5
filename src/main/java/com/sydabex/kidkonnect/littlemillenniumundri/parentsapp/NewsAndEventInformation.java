package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

/**
* @description this class represents the news and event information object.
*/
public class NewsAndEventInformation
{
    String EventID 			= "";
    String Title 			= "";
    String CatID 			= "";
    String description 		= "";
    String CategoryName 	= "";
    String Addedon 			= "";
    String StartEvent 		= "";
    String EndEvent 		= "";
    String postedBy 		= "";
    String photoURL 		= "";
}
