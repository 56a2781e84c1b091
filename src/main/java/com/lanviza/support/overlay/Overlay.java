package com.lanviza.support.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small views laid over an activity's content: the blinking recording dot, a stop button, a
 * loading spinner and a screenshot button. A tap on the dot or the stop button asks to stop; a
 * tap on the screenshot button asks to resume.
 */
public class Overlay {

    public interface Callback {
        void onResumeRequested();

        void onStopRequested();
    }

    public interface Indicator {
        void refresh();
    }

    public enum Mode {
        BLINKING_DOT, STOP_SESSION, SESSION_LOADING, TAKE_SCREENSHOT
    }

    private static final List<View> shown = new ArrayList<View>();

    public static void show(Activity activity, Mode mode, Callback callback) {
        attach(activity, mode, callback);
    }

    /**
     * Adds the overlay on the UI thread; refresh adds it again when it was removed.
     */
    public static Indicator attach(final Activity activity, final Mode mode, final Callback callback) {
        if (activity == null) {
            return null;
        }
        final View[] view = new View[1];
        final Runnable add = new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                if (content == null || (view[0] != null && view[0].getParent() != null)) {
                    return;
                }
                view[0] = create(activity, mode, callback);
                content.addView(view[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                synchronized (shown) {
                    shown.add(view[0]);
                }
            }
        };
        activity.runOnUiThread(add);
        return new Indicator() {
            @Override
            public void refresh() {
                activity.runOnUiThread(add);
            }
        };
    }

    public static void hideAll() {
        final List<View> views;
        synchronized (shown) {
            views = new ArrayList<View>(shown);
            shown.clear();
        }
        for (final View view : views) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
    }

    private static View create(Activity activity, Mode mode, final Callback callback) {
        View view;
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        switch (mode) {
            case SESSION_LOADING:
                view = new ProgressBar(activity);
                break;
            case STOP_SESSION:
            case TAKE_SCREENSHOT:
                TextView button = new TextView(activity);
                button.setText(mode == Mode.STOP_SESSION ? "\u25A0" : "\u25CE");
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.argb(160, 0, 0, 0));
                button.setPadding(size / 2, size / 4, size / 2, size / 4);
                view = button;
                break;
            default:
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.RED);
                dot.setSize(size / 2, size / 2);
                view = new View(activity);
                view.setBackground(dot);
                view.setMinimumWidth(size / 2);
                view.setMinimumHeight(size / 2);
                AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
                blink.setDuration(700);
                blink.setRepeatMode(Animation.REVERSE);
                blink.setRepeatCount(Animation.INFINITE);
                view.startAnimation(blink);
                break;
        }
        if (callback != null && mode != Mode.SESSION_LOADING) {
            final boolean resume = mode == Mode.TAKE_SCREENSHOT;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resume) {
                        callback.onResumeRequested();
                    } else {
                        callback.onStopRequested();
                    }
                }
            });
        }
        return view;
    }
}
