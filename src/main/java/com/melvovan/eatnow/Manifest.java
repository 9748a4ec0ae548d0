/*
 * Holds the application's custom messaging permission name as a string constant.
 */
package com.melvovan.eatnow;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.melvovan.eatnow.permission.C2D_MESSAGE";
	}
}
