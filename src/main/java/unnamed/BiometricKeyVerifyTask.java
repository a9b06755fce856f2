/*
 * Starts a biometric prompt whose crypto object is a Signature, in one of two set-ups fixed by the
 * constructor used. Mode 0 takes a Signature prepared by the caller, plus data bytes and a
 * SignatureContext. Mode 1 builds a signing Signature from the private key, and carries
 * integrity-check and result maps with a public key. run() hands everything to a
 * KeySignatureCallback, which takes over the promise once the prompt is shown. If the prompt can't
 * be set up, run() settles the promise itself by resolving it, never rejecting.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.concurrent.Executor;

public final class BiometricKeyVerifyTask implements Runnable {
    /**
     * Set to 0 or 1 by the constructor; run() treats every value other than 0 as the mode 1 path.
     */
    public final int mode;
    /**
     * Holds the Signature in mode 0 and the integrity-checks WritableMap in mode 1.
     */
    public final Object payload;
    public final ReactKeyModule module;
    public final Promise promise;
    public final FragmentActivity activity;
    public final Executor executor;
    public final BiometricPrompt.PromptInfo prompt;
    /**
     * Holds the data byte array in mode 0 and the PublicKey in mode 1.
     */
    public final Serializable publicKeyOrBytes;
    /**
     * Holds the SignatureContext in mode 0 and the result WritableMap in mode 1.
     */
    public final Object extra;
    public final PrivateKey privateKey;

    public BiometricKeyVerifyTask(Signature signature, ReactKeyModule reactKeyModule, Promise promise, FragmentActivity activity, Executor executor, BiometricPrompt.PromptInfo promptInfo, byte[] data, SignatureContext signatureContext, PrivateKey privateKey) {
        this.mode = 0;
        this.payload = signature;
        this.module = reactKeyModule;
        this.promise = promise;
        this.activity = activity;
        this.executor = executor;
        this.prompt = promptInfo;
        this.publicKeyOrBytes = data;
        this.extra = signatureContext;
        this.privateKey = privateKey;
    }

    /**
     * No Signature is passed for mode 1, because run() creates one from privateKey.
     */
    public BiometricKeyVerifyTask(PrivateKey privateKey, ReactKeyModule reactKeyModule, WritableMap integrityChecks, Promise promise, FragmentActivity activity, Executor executor, BiometricPrompt.PromptInfo promptInfo, PublicKey publicKey, WritableMap resultMap) {
        this.mode = 1;
        this.privateKey = privateKey;
        this.module = reactKeyModule;
        this.payload = integrityChecks;
        this.promise = promise;
        this.activity = activity;
        this.executor = executor;
        this.prompt = promptInfo;
        this.publicKeyOrBytes = publicKey;
        this.extra = resultMap;
    }

    @Override
    public final void run() {
        String reason;
        // Each constructor fixes mode together with what it stores in the shared slots, so the
        // casts below match the stored types.
        int mode = this.mode;
        Object extra = this.extra;
        Serializable publicKeyOrBytes = this.publicKeyOrBytes;
        Object payload = this.payload;
        switch (mode) {
            case 0: {
                Signature signature = (Signature) payload;
                ReactKeyModule reactKeyModule = this.module;
                Promise promise = this.promise;
                FragmentActivity activity = this.activity;
                Executor executor = this.executor;
                BiometricPrompt.PromptInfo promptInfo = this.prompt;
                byte[] data = (byte[]) publicKeyOrBytes;
                SignatureContext signatureContext = (SignatureContext) extra;
                PrivateKey privateKey = this.privateKey;
                try {
                    // The caller's Signature itself becomes the crypto object. The callback is
                    // built with flag true and gets the data, context, promise, key, activity,
                    // executor and promptInfo.
                    new BiometricPrompt(activity, executor, new KeySignatureCallback(reactKeyModule, signature, data, true, promise, signatureContext, privateKey, activity, executor, promptInfo)).authenticate(promptInfo, new BiometricPrompt.CryptoObject(signature));
                    return;
                } catch (Exception e) {
                    // Any exception while building or showing the prompt is logged, then reported
                    // through the promise.
                    reactKeyModule.logError("verifyKeySignature failed to show biometric prompt: " + e.getMessage());
                    String message = e.getMessage();
                    // A null exception message becomes "Unknown error", giving for example "Failed
                    // to show biometric prompt: Unknown error".
                    if (message == null) {
                        reason = "Unknown error";
                    } else {
                        reason = message;
                    }
                    // The promise is resolved, not rejected, so the caller receives an error
                    // result value carrying the code PROMPT_ERROR.
                    promise.resolve(ReactKeyModule.errorResult("Failed to show biometric prompt: ".concat(reason), "PROMPT_ERROR"));
                    return;
                }
            }
            default: {
                PrivateKey privateKey = this.privateKey;
                ReactKeyModule reactKeyModule = this.module;
                WritableMap integrityChecks = (WritableMap) payload;
                Promise promise = this.promise;
                FragmentActivity activity = this.activity;
                Executor executor = this.executor;
                BiometricPrompt.PromptInfo promptInfo = this.prompt;
                PublicKey publicKey = (PublicKey) publicKeyOrBytes;
                WritableMap resultMap = (WritableMap) extra;
                try {
                    // A new Signature is created for the algorithm that KeyAlgorithms picks for
                    // this private key. It is put into signing mode before the prompt wraps it.
                    Signature instance = Signature.getInstance(KeyAlgorithms.signatureAlgorithm(privateKey));
                    instance.initSign(privateKey);
                    // This callback gets flag false and receives the integrity map, public key and
                    // result map instead of data bytes.
                    new BiometricPrompt(activity, executor, new KeySignatureCallback(reactKeyModule, integrityChecks, promise, publicKey, resultMap, false, privateKey, activity, executor, promptInfo)).authenticate(promptInfo, new BiometricPrompt.CryptoObject(instance));
                } catch (Exception e) {
                    reactKeyModule.logError("validateKeyIntegrity - Second prompt could not start: " + e.getMessage());
                    // The failure is recorded inside integrityChecks. The resolved map holds only
                    // integrityChecks, so resultMap is not returned on this path.
                    integrityChecks.putBoolean("signatureTestPassed", false);
                    WritableMap createMap = Arguments.createMap();
                    createMap.putMap("integrityChecks", integrityChecks);
                    promise.resolve(createMap);
                    return;
                }
                return;
            }
        }
    }
}
