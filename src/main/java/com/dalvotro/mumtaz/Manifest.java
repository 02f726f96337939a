/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.dalvotro.mumtaz;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.dalvotro.mumtaz.permission.C2D_MESSAGE";
	}
}
