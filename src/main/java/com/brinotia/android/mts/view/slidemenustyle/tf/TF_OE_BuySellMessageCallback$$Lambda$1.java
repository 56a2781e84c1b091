/*
 * Provides one shared, stateless DialogInterface.OnClickListener that closes the clicked dialog by
 * passing it to TF_OE_BuySellMessageCallback.cancelDialog.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final class TF_OE_BuySellMessageCallback$$Lambda$1 implements DialogInterface.OnClickListener {
    private static final TF_OE_BuySellMessageCallback$$Lambda$1 instance = new TF_OE_BuySellMessageCallback$$Lambda$1();

    private TF_OE_BuySellMessageCallback$$Lambda$1() {
    }

    /**
     * Returns the same instance on every call, which works because the listener keeps no state.
     */
    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void onClick(DialogInterface dialog, int which) {
        TF_OE_BuySellMessageCallback.cancelDialog(dialog, which);
    }
}
