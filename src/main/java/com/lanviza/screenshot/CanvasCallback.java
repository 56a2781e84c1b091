package com.lanviza.screenshot;

import android.graphics.Canvas;

import com.lanviza.event.DiagnosticLogEvent.LogSink;

/**
 * The CanvasCallback is a callback for when drawing to a Canvas is completed
 */
public interface CanvasCallback extends LogSink {

    /**
     * Gets the current drawn canvas
     * @return the canvas to draw to
     */
    Canvas getCanvas();

    /**
     * Called once the drawing to the canvas has finished
     */
    void onFinished();

    /**
     * Called if the drawing to the canvas has failed
     */
    void onError();

}
