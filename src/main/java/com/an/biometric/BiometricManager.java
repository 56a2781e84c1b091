package com.an.biometric;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Fingerprint prompt: checks the device first, reports what is missing to the callback, then
 * shows the prompt of BiometricManagerV23.
 */
public class BiometricManager extends BiometricManagerV23 {

    protected BiometricManager(final BiometricBuilder biometricBuilder) {
        this.context = biometricBuilder.context;
        this.title = biometricBuilder.title;
        this.subtitle = biometricBuilder.subtitle;
        this.description = biometricBuilder.description;
        this.negativeButtonText = biometricBuilder.negativeButtonText;
    }

    public void authenticate(final BiometricCallback biometricCallback) {
        if (!BiometricUtils.isSdkVersionSupported()) {
            biometricCallback.onSdkVersionNotSupported();
            return;
        }

        if (!BiometricUtils.isPermissionGranted(context)) {
            biometricCallback.onBiometricAuthenticationPermissionNotGranted();
            return;
        }

        if (!BiometricUtils.isHardwareSupported(context)) {
            biometricCallback.onBiometricAuthenticationNotSupported();
            return;
        }

        // Without an enrolled finger the prompt still shows, for the caller to put the reason in it.
        if (!BiometricUtils.isFingerprintAvailable(context)) {
            biometricCallback.onBiometricAuthenticationNotAvailable();
        }

        displayBiometricPromptV23(biometricCallback);
        if (biometricDialog == null) {
            return;
        }
        biometricDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopListeningAuthentication();
            }
        });
    }

    public BiometricDialogV23 getDialogBiometric() {
        return biometricDialog;
    }

    public static class BiometricBuilder {

        private String title;
        private String subtitle;
        private String description;
        private String negativeButtonText;

        private Context context;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setSubtitle(final String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(final String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(final String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
