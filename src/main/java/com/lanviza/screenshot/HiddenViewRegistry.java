package com.lanviza.screenshot;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.lanviza.Constants;
import com.lanviza.util.ViewUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The HiddenViewRegistry keeps track of the hidden views and the ignored class names for the screen capture
 */
public class HiddenViewRegistry {

    public static final String HIDDEN_TAG = "_tfhidden";
    private Set<String> ignoredClassNames = new HashSet<String>();
    private Set<Integer> hiddenViewIds = new HashSet<Integer>();

    public void hideView(View v) {
        if (v == null) {
            Log.d(Constants.LOG_TAG, "View is null. Cannot hide null views.");
            return;
        }
        // Views without an id get a generated one, because hidden views are tracked by id only.
        if (v.getId() == View.NO_ID) {
            // Generate a new id for the view
            v.setId(ViewUtils.generateViewId());
        }

        addHiddenViewId(v.getId());
    }

    public boolean isHidden(View v) {
        // Matching is by id alone, so any view sharing a hidden view's id also counts as hidden.
        return hiddenViewIds.contains(v.getId());
    }

    public boolean hasNoHiddenViews() {
        return hiddenViewIds.isEmpty();
    }

    public Set<Integer> getHiddenViewIds() {
        // Returns the live set, so changes made by callers change the registry.
        return hiddenViewIds;
    }

    /**
     * This will check whether the supplied View is a child, grandchild, etc of any hidden
     * view.
     * @param view The child, grandchild, etc, View.
     * @return true if the View is hidden
     */
    public boolean isInsideHiddenView(View view) {

        if (hiddenViewIds.contains(view.getId())) {
            return true;
        }

        // The tag is checked on this view only; the parent walk below checks ids alone.
        if (HIDDEN_TAG.equals(view.getTag())) {
            return true;
        }

        Set<Object> parentsSet = new HashSet<Object>(16);
        ViewParent parent = view.getParent();
        while (parent != null) {
            parentsSet.add(parent);
            if ((parent instanceof View) && hiddenViewIds.contains(((View) parent).getId())) {
                return true;
            }
            parent = parent.getParent();
            // Stops when a parent repeats, so a cyclic parent chain cannot loop forever.
            if (parentsSet.contains(parent)) {
                // Prevent a parent loop
                break;
            }
        }

        return false;
    }

    public void addHiddenViewId(Integer hiddenViewId) {
        hiddenViewIds.add(hiddenViewId);
    }

    public void addIgnoredClassName(String className) {
        // Each single quote is stored with two backslashes before it; a null name throws.
        ignoredClassNames.add(className.replace("'", "\\\\'"));
    }

    public Set<String> getIgnoredClassNames() {

        // A copy, so callers cannot change the registered names.
        Set<String> ignoredClassNames = new HashSet<String>();

        for (String ignored : this.ignoredClassNames) {
            ignoredClassNames.add(ignored);
        }

        return ignoredClassNames;
    }
}
