package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.concurrent.Executor;

/**
 * Shows a biometric prompt that signs with the given signature for a key integrity check.
 */
public final class BiometricSignatureTask implements Runnable {
    public final FragmentActivity cryptoTask;
    public final ReactKeyModule callbackHelper;
    public final Executor executor;
    public final WritableMap integrityMap;
    public final Promise promise;
    public final BiometricPrompt.PromptInfo promptHelper;
    public final PublicKey publicKey;
    public final WritableMap resultMap;
    public final PrivateKey privateKey;
    public final Signature signature;

    public BiometricSignatureTask(Signature signature, ReactKeyModule helper, WritableMap resultMap, WritableMap integrityMap, Promise promise, FragmentActivity binder, Executor executor, BiometricPrompt.PromptInfo prompt, PublicKey publicKey, PrivateKey privateKey) {
        this.signature = signature;
        this.callbackHelper = helper;
        this.resultMap = resultMap;
        this.integrityMap = integrityMap;
        this.promise = promise;
        this.cryptoTask = binder;
        this.executor = executor;
        this.promptHelper = prompt;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    @Override
    public final void run() {
        ReactKeyModule helper = this.callbackHelper;
        BiometricPrompt.PromptInfo prompt = this.promptHelper;

        try {
            // The integrity callback gets the same maps, promise and keys, so it reports the
            // outcome once the prompt completes.
            new BiometricPrompt(this.cryptoTask, this.executor, new KeySignatureCallback(helper, this.integrityMap, this.promise, this.publicKey, this.resultMap, true, this.privateKey, this.cryptoTask, this.executor, prompt)).authenticate(prompt, new BiometricPrompt.CryptoObject(this.signature));
        } catch (Exception e) {
            helper.log("validateKeyIntegrity failed to show biometric prompt: " + e.getMessage());
            this.resultMap.putString("error", "Failed to show biometric prompt: " + e.getMessage());
            this.resultMap.putMap("integrityChecks", this.integrityMap);
            this.promise.resolve(this.resultMap);
        }
    }
}
