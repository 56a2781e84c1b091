package com.lanviza.util;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view hierarchy behind a screenshot: class, id and screen bounds of each view, with its
 * children.
 */
public class ScreenshotMetadata extends JSONObject {

    public ScreenshotMetadata(View view) throws JSONException {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        put("class", view.getClass().getName());
        put("id", ViewUtils.getViewId(view));
        put("rect", new JSONArray().put(location[0]).put(location[1])
                .put(location[0] + view.getWidth()).put(location[1] + view.getHeight()));
        if (view instanceof ViewGroup) {
            JSONArray children = new JSONArray();
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    children.put(new ScreenshotMetadata(group.getChildAt(i)));
                }
            }
            put("children", children);
        }
    }
}
