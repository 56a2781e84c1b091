package com.lanviza.modules.hooks;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanviza.event.UserInteractionEvent;
import com.lanviza.lifecycle.SessionContext;
import com.lanviza.util.Module;

/**
 * Hooks into each resumed activity's view tree and records a tap-like interaction whenever the
 * focus moves to another view.
 */
public class HooksModule extends Module {

    private final SessionContext sessionContext;

    public HooksModule(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        View decor = activity.getWindow() != null ? activity.getWindow().peekDecorView() : null;
        if (decor == null || decor.getTag(decor.getId()) != null) {
            return;
        }
        decor.setTag(decor.getId(), this);
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null && sessionContext.isSessionRunning()) {
                    sessionContext.getEventQueue().add(new UserInteractionEvent(newFocus, UserInteractionEvent.TapKind.SHORT, false));
                }
            }
        });
    }
}
