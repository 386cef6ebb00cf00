/*
 * Holds the permission name constants for C2D_MESSAGE and MAPS_RECEIVE in one nested class.
 */
package com.fenrarel.teegee;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.fenrarel.teegee.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.fenrarel.teegee.permission.MAPS_RECEIVE";
  }
}
