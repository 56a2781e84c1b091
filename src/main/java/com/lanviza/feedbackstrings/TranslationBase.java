package com.lanviza.feedbackstrings;

import java.util.Locale;

/**
 * English strings of the feedback and update dialogs: the key is the text. Subclasses translate
 * the keys they know.
 */
public class TranslationBase {

    public String translate(String resource) {
        return resource;
    }

    /**
     * The strings for the device language: Hebrew, Portuguese or Turkish, else English.
     */
    public static TranslationBase forLocale(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("he") || language.equals("iw")) {
            return new HebrewFeedbackStrings();
        } else if (language.equals("pt")) {
            return new PortugueseFeedbackStrings();
        } else if (language.equals("tr")) {
            return new TurkishFeedbackStrings();
        }
        return new TranslationBase();
    }
}
