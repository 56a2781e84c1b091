package com.brinotia.MTS.tablet.fragments;

/**
 * Tablet top bar pane. It shows nothing of its own.
 */
public class FragmentTopBar extends FragmentBase {

}
