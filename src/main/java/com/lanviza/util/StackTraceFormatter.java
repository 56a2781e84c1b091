/*
 * Renders a Throwable, or a bare frame array, as text. With fewer than 256 frames, the throwable's
 * own printStackTrace output is used, including its message and causes. Otherwise only its
 * top-level frames are printed, each distinct one once, followed by a count of the repeats, which
 * keeps deep-recursion traces short.
 */
package com.lanviza.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class StackTraceFormatter {

    private static final int MAX_FRAMES = 256;

    public static String getStackTraceString(Throwable throwable) {

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        int totalFrames = stackTraceElements.length;

        // For example, 1000 frames of recursion cycling through the same 3 call sites print 3
        // lines and "... 997 more". This path omits the exception header and causes.
        if (totalFrames < MAX_FRAMES) {
            throwable.printStackTrace(printWriter);
        } else {
            // too many frames: print each distinct frame only once
            printUniqueFrames(stackTraceElements, printWriter);
        }

        return stringWriter.toString();
    }

    private static void printUniqueFrames(StackTraceElement[] elements, PrintWriter printWriter) {

        // The capacity is only a sizing hint, and the set grows if there are more distinct frames.
        final Set<String> seen = new HashSet<String>(MAX_FRAMES + 8);
        int skipped = 0;

        for (StackTraceElement el : elements) {
            // Frames compare by their string form, so the same method at different line numbers
            // counts as distinct.
            final String entry = el.toString();
            if (!seen.contains(entry)) {
                printWriter.println(entry);
                seen.add(entry);
            } else {
                skipped++;
            }
        }

        if (skipped > 0) {
            printWriter.println(String.format(Locale.ENGLISH, "        ... %d more", skipped));
        }
    }

    /**
     * Prints each frame on its own line, with no exception header and no de-duplication.
     */
    public static String getStackTraceString(StackTraceElement[] frames) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        printFrames(frames, pw);
        return writer.toString();
    }

    private static void printFrames(StackTraceElement[] elements, PrintWriter printWriter) {
        for (StackTraceElement el : elements) {
            printWriter.println(el);
        }
    }
}
