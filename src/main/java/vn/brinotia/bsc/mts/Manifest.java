/*
 * Holds the package's custom permission name as a string constant.
 */
package vn.brinotia.bsc.mts;

public final class Manifest {
 public static final class permission {
  public static final String C2D_MESSAGE="vn.brinotia.bsc.mts.permission.C2D_MESSAGE";
 }
}
