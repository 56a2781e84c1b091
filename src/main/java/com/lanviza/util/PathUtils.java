package com.lanviza.util;

public class PathUtils {

    /**
     * Collapses repeated separators, e.g. "/data//files/x" becomes "/data/files/x".
     */
    public static String shorten(String path) {
        return path == null ? null : path.replaceAll("/{2,}", "/");
    }
}
