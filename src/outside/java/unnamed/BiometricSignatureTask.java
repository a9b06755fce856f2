package unnamed;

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
    public final ServiceBinder cryptoTask;
    public final SecureKeyModule callbackHelper;
    public final Executor executor;
    public final WritableMap integrityMap;
    public final Promise promise;
    public final PromptSettings promptHelper;
    public final PublicKey publicKey;
    public final WritableMap resultMap;
    public final PrivateKey privateKey;
    public final Signature signature;

    public BiometricSignatureTask(Signature signature, SecureKeyModule helper, WritableMap resultMap, WritableMap integrityMap, Promise promise, ServiceBinder binder, Executor executor, PromptSettings prompt, PublicKey publicKey, PrivateKey privateKey) {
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
        SecureKeyModule helper = this.callbackHelper;
        PromptSettings prompt = this.promptHelper;

        try {
            // The integrity callback gets the same maps, promise and keys, so it reports the
            // outcome once the prompt completes.
            new BiometricAuthenticator(this.cryptoTask, this.executor, new IntegrityAuthCallback(helper, this.integrityMap, this.promise, this.publicKey, this.resultMap, true, this.privateKey, this.cryptoTask, this.executor, prompt)).authenticate(prompt, new SignatureCryptoWrapper(this.signature));
        } catch (Exception e) {
            helper.log("validateKeyIntegrity failed to show biometric prompt: " + e.getMessage());
            this.resultMap.putString("error", "Failed to show biometric prompt: " + e.getMessage());
            this.resultMap.putMap("integrityChecks", this.integrityMap);
            this.promise.resolve(this.resultMap);
        }
    }
}
