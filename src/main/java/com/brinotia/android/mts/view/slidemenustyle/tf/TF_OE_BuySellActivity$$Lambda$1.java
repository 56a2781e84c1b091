/*
 * Adapts a View.OnClickListener to a TF_OE_BuySellActivity: each instance holds one activity and
 * forwards every click, with its view, to that activity's _lambda$onCreate$0 method.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TF_OE_BuySellActivity$$Lambda$1 implements View.OnClickListener {
    private final TF_OE_BuySellActivity arg$1;

    private TF_OE_BuySellActivity$$Lambda$1(TF_OE_BuySellActivity activity) {
        this.arg$1 = activity;
    }

    private static View.OnClickListener get$Lambda(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$1(activity);
    }

    /**
     * Builds a new listener bound to the given activity on each call; get$Lambda does the same but
     * is private.
     */
    public static View.OnClickListener lambdaFactory$(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$1(activity);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreate$0(view);
    }
}
