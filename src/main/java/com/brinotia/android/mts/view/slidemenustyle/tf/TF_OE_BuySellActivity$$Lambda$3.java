/*
 * Adapts a TextView.OnEditorActionListener so each editor action, with its text view, action id
 * and key event, goes to TF_OE_BuySellActivity._lambda$initView$2.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.invoke.LambdaForm$Hidden;

final class TF_OE_BuySellActivity$$Lambda$3 implements TextView.OnEditorActionListener {
    private final TF_OE_BuySellActivity arg$1;

    private TF_OE_BuySellActivity$$Lambda$3(TF_OE_BuySellActivity activity) {
        this.arg$1 = activity;
    }

    private static TextView.OnEditorActionListener get$Lambda(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$3(activity);
    }

    public static TextView.OnEditorActionListener lambdaFactory$(TF_OE_BuySellActivity activity) {
        return new TF_OE_BuySellActivity$$Lambda$3(activity);
    }

    @LambdaForm$Hidden
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The boolean is passed back unchanged; in Android, true means the action was handled,
        // while false lets the editor apply its default behaviour for that action.
        return this.arg$1._lambda$initView$2(textView, i, keyEvent);
    }
}
