/*
 * Permission name constants, one per custom permission string, so code can reference them instead
 * of repeating the literal names.
 */
package com.torlelio.yydj;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.torlelio.yydj.permission.C2D_MESSAGE";
    /** Permission required for JPush. */
    public static final String JPUSH_MESSAGE="com.torlelio.yydj.permission.JPUSH_MESSAGE";
    public static final String receiver="cn.com.permesion.receiver";
  }
}
