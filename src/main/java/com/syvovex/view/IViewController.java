/*
 * Minimal contract for objects that report whether their view is shown.
 */
package com.syvovex.view;

public interface IViewController {
	boolean isShown();
}
