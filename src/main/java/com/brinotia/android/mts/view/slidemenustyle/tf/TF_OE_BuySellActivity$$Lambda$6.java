/*
 * Passes focus changes of a view to TF_OE_BuySellActivity._lambda$initView$5, using the single
 * activity bound when the listener was built.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TF_OE_BuySellActivity$$Lambda$6 implements View.OnFocusChangeListener {
    private final TF_OE_BuySellActivity arg$1;

    private TF_OE_BuySellActivity$$Lambda$6(TF_OE_BuySellActivity activity) {
        this.arg$1 = activity;
    }

    private static View.OnFocusChangeListener get$Lambda(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$6(activity);
    }

    public static View.OnFocusChangeListener lambdaFactory$(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$6(activity);
    }

    @LambdaForm$Hidden
    public void onFocusChange(View view, boolean z) {
        // z is true when the view gains focus and false when it loses it; both cases reach the
        // same activity method.
        this.arg$1._lambda$initView$5(view, z);
    }
}
