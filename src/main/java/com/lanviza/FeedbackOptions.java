package com.lanviza;

/**
 * Options of the feedback form, built with FeedbackOptions.Builder; the defaults apply.
 */
public class FeedbackOptions {

    public static class Builder {

        public FeedbackOptions build() {
            return new FeedbackOptions();
        }
    }
}
