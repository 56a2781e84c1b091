package com.lanviza;

/**
 * Checks a feedback text before the form sends it; false keeps the form open.
 */
public interface FeedbackVerifier {
    boolean verify(String feedback);
}
