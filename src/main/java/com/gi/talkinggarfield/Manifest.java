/*
 * Defines the app's custom permission name as a string constant.
 */
package com.gi.talkinggarfield;

/** Permission definitions. */
public final class Manifest {
  public static final class permission {
    public static final String mypermission="com.gi.talkinggarfield.mypermission";
  }
}
