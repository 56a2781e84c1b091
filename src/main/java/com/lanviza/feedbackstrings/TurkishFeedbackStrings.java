/*
 * Supplies Turkish text for the fixed English feedback and update-prompt keys. The constructor
 * fills the map once, and translate answers from it for exact key matches, passing every other key
 * to TranslationBase.translate.
 */
package com.lanviza.feedbackstrings;

import java.util.HashMap;

public class TurkishFeedbackStrings extends TranslationBase {

    /**
     * Per-instance table of English key to Turkish text. It is populated only in the constructor,
     * so lookups see all thirteen entries from the start.
     */
    private HashMap<String, String> translations = new HashMap<String, String>();

    TurkishFeedbackStrings() {
        translations.put("Please enter feedback",                          "Lütfen geri bildiriminizi belirtin");
        translations.put("Include screenshot",                             "Ekran görüntüsü iliştir");
        translations.put("Click to edit screenshot",                       "Ekran görüntüsünü düzenle");
        translations.put("Your email",                                     "E-posta adresi");
        translations.put("Would you like to provide feedback?",            "Geri bildirimde bulunmak ister misiniz?");
        translations.put("Yes",                                            "Evet");
        translations.put("No",                                             "Hayır");
        translations.put("Thank you for your feedback",                    "Geri bildiriminiz için teşekkürler");
        translations.put("Please fill in the form",                        "Lütfen formu doldurun");
        translations.put("Feedback",                                       "Geri Bildirim");
        translations.put("Sending feedback...",                            "Gönderiliyor...");
        // The English key is a sentence fragment, but the Turkish value is a complete question
        // ending in a question mark.
        translations.put("Would you like to download and install version", "Yeni sürümü indirip yüklemek ister misiniz?");
        translations.put("New version is available!",                      "Yeni sürüm bulundu!");
    }

    @Override
    public String translate(String resource) {
        // Exact-match lookup first. Only keys missing from the map reach the parent's translate.
        return translations.containsKey(resource) ? translations.get(resource) : super.translate(resource);
    }
}
