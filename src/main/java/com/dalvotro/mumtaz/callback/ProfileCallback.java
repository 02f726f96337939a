/*
 * Listener passed only the int position of the chosen profile entry.
 */
package com.dalvotro.mumtaz.callback;

public interface ProfileCallback {

    public void onProfileItemSelected(int position);
}
