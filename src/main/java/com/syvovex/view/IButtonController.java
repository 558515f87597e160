/*
 * Extends the view controller contract with access to a button's text.
 */
package com.syvovex.view;

public interface IButtonController extends IViewController {
	String getText();
}
