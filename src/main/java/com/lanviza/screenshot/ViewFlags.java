/*
 * Flag constants; NONE is zero, meaning no flag bits set.
 */
package com.lanviza.screenshot;

public class ViewFlags {

    public static final int NONE = 0x00000000;

}
