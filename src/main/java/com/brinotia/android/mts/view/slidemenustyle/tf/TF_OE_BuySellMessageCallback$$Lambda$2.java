package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Dialog button listener tied to one handler callback; a click opens the order status screen and
 * finishes the activity.
 */
final class TF_OE_BuySellMessageCallback$$Lambda$2 implements DialogInterface.OnClickListener {
    private final TF_OE_BuySellMessageCallback arg$1;

    private TF_OE_BuySellMessageCallback$$Lambda$2(TF_OE_BuySellMessageCallback callback) {
        this.arg$1 = callback;
    }

    private static DialogInterface.OnClickListener get$Lambda(TF_OE_BuySellMessageCallback callback) {
        return new TF_OE_BuySellMessageCallback$$Lambda$2(callback);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TF_OE_BuySellMessageCallback callback) {
        return new TF_OE_BuySellMessageCallback$$Lambda$2(callback);
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialog, int which) {
        this.arg$1.openOrderStatus(dialog, which);
    }
}
