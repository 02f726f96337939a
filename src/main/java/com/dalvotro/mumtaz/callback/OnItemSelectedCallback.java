/*
 * Listener passed name and mobile strings, each with a matching boolean flag.
 */
package com.dalvotro.mumtaz.callback;

public interface OnItemSelectedCallback {
	void onItemSelected(String name, String mobile, boolean isName, boolean isMobile);
}
