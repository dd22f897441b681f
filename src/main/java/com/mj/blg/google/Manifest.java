/*
 * Declares two permission name strings, each prefixed with this package's name.
 */
package com.mj.blg.google;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.mj.blg.google.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.mj.blg.google.permission.JPUSH_MESSAGE";
  }
}
