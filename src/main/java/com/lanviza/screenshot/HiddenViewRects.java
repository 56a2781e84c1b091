package com.lanviza.screenshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The places of the hidden views to paint over a copied screen.
 */
public class HiddenViewRects implements Iterable<ViewRect> {

    private final List<ViewRect> rects = new ArrayList<ViewRect>();

    public void add(ViewRect rect) {
        rects.add(rect);
    }

    /**
     * False when a hidden view has no size yet, so it could not be covered.
     */
    public boolean isValid() {
        for (ViewRect rect : rects) {
            if (rect.getWidth() <= 0 || rect.getHeight() <= 0) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        return rects.size();
    }

    @Override
    public Iterator<ViewRect> iterator() {
        return rects.iterator();
    }
}
