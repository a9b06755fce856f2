/*
 * Finishes one biometric request by resolving its promise. In the code shown, no path rejects it.
 * Success, prompt errors and signing failures all resolve, either with a signature map, with
 * ReactKeyModule's error map, or with the integrity result map filled in. Whether integrityChecks
 * is null is the test every method uses to tell signing mode from integrity mode. The retry
 * carries the same promise into a new prompt, so the promise is settled at the end of that prompt.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.concurrent.Executor;

/**
 * The callback of the prompts that sign. Once the user is recognised it signs with the Signature
 * the prompt unlocked and settles the promise: in the signing mode (signData, verifyKeySignature)
 * with the signature, and the caller's signature checked when a SignatureContext is given; in the
 * integrity mode (validateKeyIntegrity) with whether a signature of a random challenge verifies
 * with the key's public key. If the first prompt's Signature can't sign, a second prompt with a
 * new Signature is shown once.
 */
public final class KeySignatureCallback extends BiometricPrompt.AuthenticationCallback {
    private final ReactKeyModule module;
    /**
     * Null when the prompt got no Signature. The unlocked one is then taken from the
     * authentication result.
     */
    private final Signature signature;
    /**
     * The bytes to sign in signing mode; null in integrity mode.
     */
    private final byte[] data;
    private final SignatureContext signatureContext;
    /**
     * Non-null only in integrity mode. This map and resultMap are filled in and resolved to
     * JavaScript.
     */
    private final WritableMap integrityChecks;
    private final PublicKey publicKey;
    private final WritableMap resultMap;
    /**
     * Set only for the first prompt. The retry's callback is built with false, so a failed sign
     * retries at most once.
     */
    private final boolean firstPrompt;
    private final Promise promise;
    /**
     * Kept so that a fresh Signature can be built for the second prompt.
     */
    private final PrivateKey privateKey;
    private final FragmentActivity activity;
    private final Executor executor;
    private final BiometricPrompt.PromptInfo promptInfo;

    public KeySignatureCallback(ReactKeyModule module, Signature signature, byte[] data, boolean firstPrompt, Promise promise, SignatureContext signatureContext, PrivateKey privateKey, FragmentActivity activity, Executor executor, BiometricPrompt.PromptInfo promptInfo) {
        this(module, signature, data, signatureContext, null, null, null, firstPrompt, promise, privateKey, activity, executor, promptInfo);
    }

    public KeySignatureCallback(ReactKeyModule module, WritableMap integrityChecks, Promise promise, PublicKey publicKey, WritableMap resultMap, boolean firstPrompt, PrivateKey privateKey, FragmentActivity activity, Executor executor, BiometricPrompt.PromptInfo promptInfo) {
        this(module, null, null, null, integrityChecks, publicKey, resultMap, firstPrompt, promise, privateKey, activity, executor, promptInfo);
    }

    private KeySignatureCallback(ReactKeyModule module, Signature signature, byte[] data, SignatureContext signatureContext, WritableMap integrityChecks, PublicKey publicKey, WritableMap resultMap, boolean firstPrompt, Promise promise, PrivateKey privateKey, FragmentActivity activity, Executor executor, BiometricPrompt.PromptInfo promptInfo) {
        this.module = module;
        this.signature = signature;
        this.data = data;
        this.signatureContext = signatureContext;
        this.integrityChecks = integrityChecks;
        this.publicKey = publicKey;
        this.resultMap = resultMap;
        this.firstPrompt = firstPrompt;
        this.promise = promise;
        this.privateKey = privateKey;
        this.activity = activity;
        this.executor = executor;
        this.promptInfo = promptInfo;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        try {
            // The passed Signature comes first, such as the second prompt's fresh one. If the
            // result carries no CryptoObject, this line throws inside the try and takes the
            // failure path below.
            Signature unlocked = signature != null ? signature : result.getCryptoObject().getSignature();
            if (integrityChecks == null) {
                unlocked.update(data);
                promise.resolve(signed(unlocked.sign()));
                return;
            }
            // A new random 32-byte challenge on every run, so the test signs fresh data each time.
            byte[] challenge = new byte[32];
            new SecureRandom().nextBytes(challenge);
            unlocked.update(challenge);
            // valid in the result mirrors this single test.
            boolean passed = ReactKeyModule.verify(publicKey, challenge, unlocked.sign(), null);
            integrityChecks.putBoolean("signatureTestPassed", passed);
            resultMap.putBoolean("valid", passed);
            resultMap.putMap("integrityChecks", integrityChecks);
            promise.resolve(resultMap);
        } catch (Exception e) {
            module.logError("Signing after the biometric prompt failed: " + e.getMessage());
            // Only the first prompt retries. After the second prompt, the failure is resolved as
            // an error.
            if (firstPrompt) {
                secondPrompt();
            } else if (integrityChecks == null) {
                promise.resolve(ReactKeyModule.errorResult("Failed to sign: " + e.getMessage(), "SIGNING_ERROR"));
            } else {
                // In integrity mode a failure still resolves, with the test marked failed and the
                // message under error.
                integrityChecks.putBoolean("signatureTestPassed", false);
                resultMap.putString("error", "Failed to sign: " + e.getMessage());
                resultMap.putMap("integrityChecks", integrityChecks);
                promise.resolve(resultMap);
            }
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        module.log("Biometric prompt ended: " + errorCode + " " + errString);
        // A prompt error ends the request with no retry. promptErrorCode gives the code string
        // reported with the message.
        if (integrityChecks == null) {
            promise.resolve(ReactKeyModule.errorResult(errString.toString(), ReactKeyModule.promptErrorCode(errorCode)));
            return;
        }
        integrityChecks.putBoolean("signatureTestPassed", false);
        resultMap.putString("error", errString.toString());
        resultMap.putMap("integrityChecks", integrityChecks);
        promise.resolve(resultMap);
    }

    /**
     * The signature is Base64 without line breaks. With a SignatureContext, verified reports
     * whether the caller's signature over the same data checks out against the caller's public
     * key, not the signature just made here. The timestamp and nonce are echoed back.
     */
    private WritableMap signed(byte[] ownSignature) {
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        result.putString("signature", Base64.encodeToString(ownSignature, Base64.NO_WRAP));
        if (signatureContext != null) {
            result.putBoolean("verified", ReactKeyModule.verifies(signatureContext.publicKey, data, signatureContext.signature));
            result.putString("timestamp", signatureContext.timestamp);
            result.putString("nonce", signatureContext.nonce);
        }
        return result;
    }

    /**
     * Queued on the executor (the main thread) rather than run at once, so that the first prompt
     * has gone before the second one is shown.
     */
    private void secondPrompt() {
        if (integrityChecks != null) {
            // Integrity mode restarts through BiometricKeyVerifyTask, with the same maps and the
            // same promise.
            executor.execute(new BiometricKeyVerifyTask(privateKey, module, integrityChecks, promise, activity, executor, promptInfo, publicKey, resultMap));
            return;
        }
        try {
            // The algorithm comes from the key type: SHA256withRSA for an RSA key, SHA256withECDSA
            // for any other.
            Signature fresh = Signature.getInstance(KeyAlgorithms.signatureAlgorithm(privateKey));
            fresh.initSign(privateKey);
            // firstPrompt is false here, so a failure after this prompt resolves instead of
            // retrying again.
            KeySignatureCallback callback = new KeySignatureCallback(module, fresh, data, false, promise, signatureContext, privateKey, activity, executor, promptInfo);
            executor.execute(() -> module.showPrompt(activity, promptInfo, fresh, callback, promise));
        } catch (Exception e) {
            // If no fresh Signature can be made, the promise resolves with the signing error and
            // no second prompt is shown.
            promise.resolve(ReactKeyModule.errorResult("Failed to sign: " + e.getMessage(), "SIGNING_ERROR"));
        }
    }
}
