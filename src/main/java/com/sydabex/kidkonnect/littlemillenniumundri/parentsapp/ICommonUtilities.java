/*
 * A single-method contract: implementers supply a no-argument bindUiElements.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

public interface ICommonUtilities {
	
	public void bindUiElements();
}
