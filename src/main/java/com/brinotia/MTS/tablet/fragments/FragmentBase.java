/*
 * Empty support-library Fragment base that FragmentBottomBar extends.
 */
package com.brinotia.MTS.tablet.fragments;

import android.support.v4.app.Fragment;

public class FragmentBase extends Fragment {

}
