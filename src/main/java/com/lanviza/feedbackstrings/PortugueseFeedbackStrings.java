/*
 * Supplies Portuguese text for the same fixed set of English feedback and update-prompt keys. The
 * constructor fills the map once. translate returns a mapped value when the exact English key is
 * present, and otherwise defers to TranslationBase.translate.
 */
package com.lanviza.feedbackstrings;

import java.util.HashMap;

public class PortugueseFeedbackStrings extends TranslationBase {

    /**
     * Filled only by the constructor. Keys must match the English resource strings exactly,
     * including punctuation such as the trailing "..." or "?".
     */
    private HashMap<String, String> translations = new HashMap<String, String>();

    /**
     * The constructor is package-private, so only code in com.lanviza.feedbackstrings creates
     * instances.
     */
    PortugueseFeedbackStrings() {
        translations.put("Please enter feedback",                          "Sua mensagem");
        translations.put("Include screenshot",                             "Incluir captura de tela");
        translations.put("Click to edit screenshot",                       "Clique para editar");
        translations.put("Your email",                                     "Seu e-mail");
        translations.put("Would you like to provide feedback?",            "Gostaria de deixar feedback");
        translations.put("Yes",                                            "Sim");
        translations.put("No",                                             "Não");
        translations.put("Thank you for your feedback",                    "Obrigado pelo seu feedback");
        translations.put("Please fill in the form",                        "Por favor preencha o formulário");
        // The value is the same word as the key, so this lookup returns the string unchanged but
        // still never reaches super.translate.
        translations.put("Feedback",                                       "Feedback");
        translations.put("Sending feedback...",                            "Enviando feedback...");
        translations.put("Would you like to download and install version", "Deseja baixar e instalar a versão");
        translations.put("New version is available!",                      "Nova versão está disponível!");
    }

    @Override
    public String translate(String resource) {
        // A key that is present is answered from the map. Any other key, including null, which
        // HashMap accepts as a lookup key, goes to the parent's translate.
        return translations.containsKey(resource) ? translations.get(resource) : super.translate(resource);
    }
}
