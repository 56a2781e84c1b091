/*
 * Restorable that undoes a temporary insertion by removing the wrapped view from its parent
 * ViewGroup.
 */
package com.lanviza.screenshot;

import android.view.View;
import android.view.ViewGroup;

public class ViewDetacher implements Restorable {

    private View view;

    public ViewDetacher(View lost) {
        this.view = lost;
    }

    @Override
    public void detach() {
        ((ViewGroup) view.getParent()).removeView(view);
    }

}
