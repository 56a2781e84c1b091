/*
 * Supplies Hebrew text for a fixed set of English feedback-dialog and update-prompt strings. The
 * constructor fills the map once, and translate looks up the exact English string before handing
 * any other key to TranslationBase.
 */
package com.lanviza.feedbackstrings;

import java.util.HashMap;

public class HebrewFeedbackStrings extends TranslationBase {

    /**
     * Keys are the exact English source strings, and HashMap lookups are case- and
     * whitespace-sensitive, so "Feedback " with a trailing space would not match "Feedback".
     */
    private HashMap<String, String> translations = new HashMap<String, String>();

    HebrewFeedbackStrings() {
        translations.put("Please enter feedback",                          "אנא הוסיפו משוב");
        translations.put("Include screenshot",                             "הוספת צילום מסך");
        translations.put("Click to edit screenshot",                       "לחץ כדי לערוך");
        translations.put("Your email",                                     "אימייל");
        translations.put("Would you like to provide feedback?",            "האם תרצו לשלוח משוב?");
        translations.put("Yes",                                            "כן");
        translations.put("No",                                             "לא");
        translations.put("Thank you for your feedback",                    "תודה רבה על המשוב");
        translations.put("Please fill in the form",                        "אנא מלאו את הטופס");
        translations.put("Feedback",                                       "משוב");
        translations.put("Sending feedback...",                            "שולח משוב");
        // The Hebrew value ends with a space, while the English key does not.
        translations.put("Would you like to download and install version", "האם תרצו להוריד ולהתקין את הגרסא ");
        translations.put("New version is available!",                      "קיימת גרסא חדשה!");
    }

    @Override
    public String translate(String resource) {
        // Because containsKey is tested rather than get returning null, every mapped key returns
        // its Hebrew value, and only keys absent from the map reach super.translate.
        return translations.containsKey(resource) ? translations.get(resource) : super.translate(resource);
    }
}
