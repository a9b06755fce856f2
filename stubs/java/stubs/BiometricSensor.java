package stubs;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's biometric sensor: a Robolectric shadow of the platform's
 * BiometricPrompt (named in robolectric.properties) that answers each prompt at once, through the
 * prompt's own executor, with the outcome a test or the example set: recognised, handing the
 * crypto object back as a phone does, or the error in errorCode. Robolectric's own shadow hands
 * back no crypto object.
 */
@Implements(value = BiometricPrompt.class, minSdk = Build.VERSION_CODES.P)
public class BiometricSensor {
    /** 0 while prompts are recognised; otherwise the BiometricPrompt error they end with. */
    public static int errorCode;
    /** How many prompts were shown. */
    public static int prompts;
    /**
     * When set, the next recognised prompt hands back a Signature that can't sign, as when the key
     * store's operation has ended.
     */
    public static boolean endNextSignature;

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        answer(crypto, executor, callback);
    }

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        answer(null, executor, callback);
    }

    /**
     * Answers at once and ignores the cancellation signal, whereas the platform's prompt waits for
     * the user and stops when cancelled.
     */
    private static void answer(BiometricPrompt.CryptoObject crypto, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        int error = errorCode;
        prompts++;
        BiometricPrompt.CryptoObject handedBack = crypto;
        if (endNextSignature && crypto != null && crypto.getSignature() != null) {
            endNextSignature = false;
            try {
                handedBack = new BiometricPrompt.CryptoObject(Signature.getInstance(crypto.getSignature().getAlgorithm()));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        BiometricPrompt.CryptoObject result = handedBack;
        executor.execute(() -> {
            if (error == 0) {
                callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(result, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
            } else {
                callback.onAuthenticationError(error, "biometric error " + error);
            }
        });
    }
}
