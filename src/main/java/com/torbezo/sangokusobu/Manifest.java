/*
 * Holds the app-specific C2D_MESSAGE permission name as a nested constant.
 */
package com.torbezo.sangokusobu;

public final class Manifest
{
public static final class permission {
	public static final String	C2D_MESSAGE = "com.torbezo.sangokusobu.permission.C2D_MESSAGE";
}

}
