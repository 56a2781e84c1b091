/*
 * Sends every touch on its view to TF_OE_BuySellActivity._lambda$initView$4; the activity captured
 * at creation is the only field and never changes.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TF_OE_BuySellActivity$$Lambda$5 implements View.OnTouchListener {
    private final TF_OE_BuySellActivity arg$1;

    private TF_OE_BuySellActivity$$Lambda$5(TF_OE_BuySellActivity activity) {
        this.arg$1 = activity;
    }

    private static View.OnTouchListener get$Lambda(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$5(activity);
    }

    public static View.OnTouchListener lambdaFactory$(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$5(activity);
    }

    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The result comes straight from the activity, which alone decides whether this touch
        // event is consumed or handed on.
        return this.arg$1._lambda$initView$4(view, motionEvent);
    }
}
