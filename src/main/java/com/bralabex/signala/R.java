package com.bralabex.signala;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

 public static final class style {
  public static final int AppBaseTheme=0x7f0b000e;

  public static final int AppTheme=0x7f0b0014;

 }

 public static final class string {
  /**  Application name  */
  public static final int app_name=0x7f090961;

 }

 public static final class drawable {
  public static final int ic_launcher=0x7f020159;

 }

}
