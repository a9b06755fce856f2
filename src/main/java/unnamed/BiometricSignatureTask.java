/*
 * Shows a biometric prompt that, once the user authenticates, releases a Signature for one step of
 * a key integrity check. run builds the prompt from the stored activity and executor. Every other
 * field goes to a KeySignatureCallback, so on the normal path the promise and both result maps
 * belong to that callback. If creating or showing the prompt throws, the failure is reported
 * through the result map rather than through a rejected promise.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.concurrent.Executor;

public final class BiometricSignatureTask implements Runnable {
    public final FragmentActivity activity;
    public final ReactKeyModule module;
    public final Executor executor;
    public final WritableMap integrityMap;
    public final Promise promise;
    public final BiometricPrompt.PromptInfo promptInfo;
    public final PublicKey publicKey;
    public final WritableMap resultMap;
    public final PrivateKey privateKey;
    public final Signature signature;

    public BiometricSignatureTask(Signature signature, ReactKeyModule module, WritableMap resultMap, WritableMap integrityMap, Promise promise, FragmentActivity activity, Executor executor, BiometricPrompt.PromptInfo prompt, PublicKey publicKey, PrivateKey privateKey) {
        this.signature = signature;
        this.module = module;
        this.resultMap = resultMap;
        this.integrityMap = integrityMap;
        this.promise = promise;
        this.activity = activity;
        this.executor = executor;
        this.promptInfo = prompt;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    @Override
    public final void run() {
        ReactKeyModule module = this.module;
        BiometricPrompt.PromptInfo prompt = this.promptInfo;

        try {
            // The Signature is wrapped in a CryptoObject so that this prompt is tied to that
            // signing operation. The callback also receives the same prompt info, activity and
            // executor that built the prompt.
            new BiometricPrompt(this.activity, this.executor, new KeySignatureCallback(module, this.integrityMap, this.promise, this.publicKey, this.resultMap, true, this.privateKey, this.activity, this.executor, prompt)).authenticate(prompt, new BiometricPrompt.CryptoObject(this.signature));
        } catch (Exception e) {
            module.log("validateKeyIntegrity failed to show biometric prompt: " + e.getMessage());
            // The promise is resolved, not rejected, with error and integrityChecks set, so a
            // caller must read the error key to notice this failure.
            this.resultMap.putString("error", "Failed to show biometric prompt: " + e.getMessage());
            this.resultMap.putMap("integrityChecks", this.integrityMap);
            this.promise.resolve(this.resultMap);
        }
    }
}
