/*
 * Receives the root views collected for one screenshot request.
 */
package com.lanviza.screenshot;

import android.view.View;

public interface ViewsCallback {

    void onViewsCaptured(View[] views);

}
