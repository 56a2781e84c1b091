package com.lanviza.util;

/**
 * Class and field names looked up by reflection, response keys and capture messages. Their values
 * are not in the sources and are left empty: no class or field matches an empty name, so the
 * Unity, Flutter and wrapped-surface paths stay off, and the keys and messages are blank.
 */
public class ClassNames {
    public static final String UNITY_PLAYER = "";
    public static final String FLUTTER_PLUGIN = "";
    public static final String GL_PLACEHOLDER_SURFACE = "";
    public static final String WRAPPED_HOLDER_SURFACE = "";
    public static final String SURFACE_HOLDER_FIELD = "";
    public static final String REPLACING_SURFACE_HOLDER = "";
    public static final String REPLACED_SURFACE_HOLDER = "";
    public static final String BLACK_SCREENSHOT_MESSAGE = "";
    public static final String ENCRYPTION_FAILED_MESSAGE = "";
    public static final String SEND_FAILED_MESSAGE = "";
    public static final String USER_ID_KEY = "";
    public static final String KEY_SESSION_TOKEN = "";
    public static final String KEY_ENDPOINT_ADDRESS = "";
}
