package com.lanviza.screenshot;

/**
 * What ViewRenderer changes in the views before drawing them.
 */
public class RenderOptions {
    public boolean hideAllInputs;
    public boolean invalidateBackgrounds;
    public boolean invalidateNativeScriptViews;
    public boolean refreshAppBarLayers;
}
