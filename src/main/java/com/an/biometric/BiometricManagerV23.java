/*
 * Drives fingerprint authentication on API 23 and later. It creates an AES key in the Android
 * keystore that can only be used after user authentication, initializes an encrypting cipher with
 * that key, and wraps the cipher in a CryptoObject for the fingerprint scan. While the scan runs,
 * a dialog is shown, and scanner events are mirrored into the dialog's status text and forwarded
 * to the caller's BiometricCallback. The context, title, subtitle, description and
 * negativeButtonText fields are read when the prompt is displayed, so they must be set before
 * displayBiometricPromptV23 is called. The session ends through the shared cancellation signal,
 * either on success or through stopListeningAuthentication and dismissDialog.
 */
package com.an.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(Build.VERSION_CODES.M)
public class BiometricManagerV23 {
    /**
     * Alias shared by generateKey and initCipher; the lookup in initCipher only finds the key if
     * both use the same alias.
     */
    private static final String KEY_NAME = "MBKEBiometricKeyAlias";
    /**
     * Null until displayBiometricDialog runs, so every use checks for null first.
     */
    public BiometricDialogV23 biometricDialog;
    protected Context context;
    protected String description;
    protected String title;
    String subtitle;
    String negativeButtonText;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    private BiometricCallback biometricCallback;
    private CancellationSignal cancellationSignal;
    private FingerprintManagerCompat fingerprintManagerCompat;



    /**
     * The key must be generated before initCipher, because initCipher looks the key up by alias.
     * authenticate runs before the dialog exists, so its status reset does nothing on the first
     * prompt. If the cipher cannot be prepared, the caller gets only the error callback and no
     * dialog is shown.
     */
    void displayBiometricPromptV23(BiometricCallback biometricCallback) {

        this.biometricCallback = biometricCallback;
        this.generateKey();
        if (this.initCipher()) {

            this.cryptoObject = new FingerprintManagerCompat.CryptoObject(this.cipher);
            this.cancellationSignal = new CancellationSignal();
            this.fingerprintManagerCompat = FingerprintManagerCompat.from(this.context);
            this.authenticate();
            this.displayBiometricDialog(biometricCallback);
        } else {
            // Uses the platform's unable-to-process code, so callers can handle this case like any
            // other scanner error.
            biometricCallback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, "Unable to initialize the fingerprint key");
        }
    }
    /**
     * Requires fingerprintManagerCompat, cryptoObject and cancellationSignal to be set, which
     * displayBiometricPromptV23 does before calling this. It clears the status text and then
     * starts a scan bound to the cipher.
     */
    public void authenticate() {
        this.updateStatus("");
        this.fingerprintManagerCompat.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

                super.onAuthenticationError(errMsgId, errString);
                // Lockout, hardware-unavailable and canceled errors leave the status text
                // unchanged, and any other error text is shown in the dialog. Every error still
                // reaches the caller.
                switch (errMsgId) {
                    case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                        break;
                    case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                        break;
                    default:
                        updateStatus(String.valueOf(errString));
                        break;
                }
                biometricCallback.onAuthenticationError(errMsgId, errString);

            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                super.onAuthenticationHelp(helpMsgId, helpString);
                updateStatus(String.valueOf(helpString));
                biometricCallback.onAuthenticationHelp(helpMsgId, helpString);


            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

                super.onAuthenticationSucceeded(result);
                // Cancels the shared signal, closes the dialog if one exists, and only then
                // reports success to the caller.
                stopListeningAuthentication();
                if (biometricDialog != null) {
                    biometricDialog.dismiss();
                }
                biometricCallback.onAuthenticationSuccessful();

            }

            @Override
            public void onAuthenticationFailed() {

                super.onAuthenticationFailed();
                // A non-matching finger only updates the status and notifies the caller. The scan
                // is not cancelled here, so the user can try again.
                updateStatus(context.getString(R.string.biometric_failed_no_match));
                biometricCallback.onAuthenticationFailed();

            }
        }, null);
    }
    /**
     * Creates a new dialog on each call and replaces the earlier reference. Any text field left
     * unset is passed to the dialog as null.
     */
    private void displayBiometricDialog(BiometricCallback biometricCallback) {
        this.biometricDialog = new BiometricDialogV23(this.context, biometricCallback);
        this.biometricDialog.setTitle(this.title);
        this.biometricDialog.setSubtitle(this.subtitle);
        this.biometricDialog.setDescription(this.description);
        this.biometricDialog.setButtonText(this.negativeButtonText);
        this.biometricDialog.show();

    }
    /**
     * Reports the cancellation only if a prompt was started, since that is when biometricCallback
     * is set. It then stops the scan and closes the dialog. Each step is null-guarded, so calling
     * this before any prompt is harmless.
     */
    public void dismissDialog() {

        if (this.biometricCallback != null) {
            this.biometricCallback.onAuthenticationCancelled();
        }
        this.stopListeningAuthentication();
        if (this.biometricDialog != null) {
            this.biometricDialog.dismiss();
        }
    }
    public void stopListeningAuthentication() {

        // The isCanceled check keeps repeated calls from cancelling twice. A cancelled signal is
        // never reset, so a new prompt relies on displayBiometricPromptV23 creating a fresh one.
        if (this.cancellationSignal != null && this.cancellationSignal.isCanceled() == false) {
            this.cancellationSignal.cancel();
        }
    }
    public void updateStatus(String status) {

        if (this.biometricDialog != null) {
            this.biometricDialog.updateStatus(status);
        }
    }
    /**
     * load(null) initializes the keystore before use. Every listed exception is caught with no
     * action, so this method reports nothing, and a failure only shows up later when initCipher
     * returns false.
     */
    private void generateKey() {

        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
            this.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // With user authentication required, the key only works through a
            // fingerprint-authenticated cipher, which is why the cipher is handed to the scan as a
            // CryptoObject.
            this.keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
            this.keyGenerator.generateKey();

        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {

        }
    }
    /**
     * Returns true only when the cipher is initialized for encryption with the stored key. Any
     * failure, including a missing or invalidated key, yields false.
     */
    private boolean initCipher() {

        try {
            // Builds "AES/CBC/PKCS7Padding", which must match the block mode and padding the key
            // was generated with, or init would reject the key.
            this.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException exc) {
            return false;
        }

        try {

            this.keyStore.load(null);
            SecretKey key = (SecretKey) this.keyStore.getKey(KEY_NAME, null);
            this.cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;

        } catch (KeyPermanentlyInvalidatedException exc) {

            return false;

        } catch (KeyStoreException |
                CertificateException |
                UnrecoverableKeyException |
                IOException |
                NoSuchAlgorithmException |
                InvalidKeyException exc) {

            return false;

        }
    }
}
