/*
 * Backs the JavaScript biometrics API with the Android key store and androidx BiometricPrompt.
 * Calls without an alias of their own fall back, through aliasOr, on the module's keyAlias, which
 * configureKeyAlias changes for later calls. Signing calls load the private key and initialise a
 * Signature before showing the prompt on the UI thread with that Signature as its crypto object.
 * From there the promise is handed to the callback or task classes. Change detection registers the
 * module as a lifecycle listener and compares biometricState on each resume with the stored
 * detectedState.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.renrolio.reactnativebiometrics.NativeReactNativeBiometricsSpec;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * The ReactNativeBiometrics module: key pairs in the Android key store whose private key signs
 * only behind a biometric prompt. Every call resolves its promise; a failure resolves with
 * errorResult's map (success false, error, errorCode) rather than rejecting.
 */
public class ReactKeyModule extends NativeReactNativeBiometricsSpec implements LifecycleEventListener {
    static final String TAG = "ReactNativeBiometrics";
    /**
     * The provider name of the Android key store, used both to load the store and to generate keys
     * into it.
     */
    static final String KEY_STORE = "AndroidKeyStore";
    static final String DEFAULT_KEY_ALIAS = "ReactNativeBiometricsKey";
    /**
     * getDeviceIntegrityStatus checks each of these; any one that exists sets hasSuBinary.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /**
     * Read whenever a call gives no alias, so one configureKeyAlias call changes which key every
     * later such call uses.
     */
    private String keyAlias = DEFAULT_KEY_ALIAS;
    /**
     * Gates log() only; logError always writes.
     */
    private boolean debugMode;
    /** The biometric state when detection started or last changed; null while detection is off. */
    private String detectedState;

    public ReactKeyModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Callers resolve with this map instead of rejecting, so a failure reaches JavaScript as an
     * ordinary result whose errorCode tells the cases apart.
     */
    static WritableMap errorResult(String message, String code) {
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", false);
        result.putString("error", message);
        result.putString("errorCode", code);
        return result;
    }

    void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

    void logError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void isSensorAvailable(String fallbackTitle, Promise promise) {
        // A non-empty fallbackTitle adds the device credential to what counts, so a device with a
        // screen lock but no enrolled biometrics can report available.
        int status = BiometricManager.from(getReactApplicationContext()).canAuthenticate(authenticators(fallbackTitle != null && !fallbackTitle.isEmpty()));
        WritableMap result = Arguments.createMap();
        result.putBoolean("available", status == BiometricManager.BIOMETRIC_SUCCESS);
        if (status == BiometricManager.BIOMETRIC_SUCCESS) {
            result.putString("biometryType", "Biometrics");
        } else {
            // statusText turns the BiometricManager code into a word such as "noneEnrolled", used
            // in the message and as errorCode.
            result.putString("error", "Biometrics not available: " + statusText(status));
            result.putString("errorCode", statusText(status));
        }
        promise.resolve(result);
    }

    @Override
    public void createKeys(String algorithm, String accessControl, String service, Boolean bindToService, Boolean allowDeviceCredential, Promise promise) {
        // With bindToService and a non-empty service the key gets its own alias. For example,
        // alias "ReactNativeBiometricsKey" with service "bank" gives
        // "ReactNativeBiometricsKey.bank"; otherwise the configured alias is used.
        String alias = Boolean.TRUE.equals(bindToService) && service != null && !service.isEmpty() ? keyAlias + "." + service : keyAlias;
        // keySize 0 lets generateKeys choose its default.
        generateKeys(alias, algorithm, 0, accessControl, Boolean.TRUE.equals(allowDeviceCredential), promise);
    }

    @Override
    public void createKeysWithOptions(ReadableMap options, Promise promise) {
        // Missing options fall back: no keyAlias uses the configured one, no keySize passes 0, and
        // no allowDeviceCredential means false.
        generateKeys(aliasOr(string(options, "keyAlias")), string(options, "algorithm"), options.hasKey("keySize") ? options.getInt("keySize") : 0,
                string(options, "accessControl"), options.hasKey("allowDeviceCredential") && options.getBoolean("allowDeviceCredential"), promise);
    }

    /**
     * Makes an EC (P-256, the default) or RSA key pair under alias. accessControl "none" makes a
     * key that signs without a prompt; "biometryCurrentSet" one that a new enrolment invalidates.
     */
    private void generateKeys(String alias, String algorithm, int keySize, String accessControl, boolean allowDeviceCredential, Promise promise) {
        try {
            // Only "RSA", in any case, gives RSA; null or any other value makes an EC key.
            boolean rsa = KeyProperties.KEY_ALGORITHM_RSA.equalsIgnoreCase(algorithm);
            // Only the exact string "none" turns authentication off; null or any other value
            // requires it.
            boolean requireAuthentication = !"none".equals(accessControl);
            KeyGenParameterSpec.Builder spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setUserAuthenticationRequired(requireAuthentication);
            if (rsa) {
                // A keySize of 0 or less gives 2048 bits; the EC branch ignores keySize.
                spec.setKeySize(keySize > 0 ? keySize : 2048).setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);
            } else {
                spec.setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"));
            }
            if (requireAuthentication) {
                // Only "biometryCurrentSet" makes the key die on a new enrolment; any other value
                // with authentication gives a key that survives it.
                spec.setInvalidatedByBiometricEnrollment("biometryCurrentSet".equals(accessControl));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Timeout 0 makes every use of the key need its own authentication, which is
                    // why signing goes through a CryptoObject prompt. Below Android 11 this call
                    // isn't made and the key store's defaults apply.
                    spec.setUserAuthenticationParameters(0, allowDeviceCredential ? KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL : KeyProperties.AUTH_BIOMETRIC_STRONG);
                }
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance(rsa ? KeyProperties.KEY_ALGORITHM_RSA : KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
            generator.initialize(spec.build());
            KeyPair pair = generator.generateKeyPair();
            log("Created keys under " + alias);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putString("keyAlias", alias);
            // Only the public half leaves here, as Base64 of its X.509 encoding; publicKey() reads
            // the same form back.
            result.putString("publicKey", base64(pair.getPublic().getEncoded()));
            promise.resolve(result);
        } catch (Exception e) {
            logError("createKeys failed: " + e.getMessage());
            // Any exception from building the spec or generating resolves with KEY_CREATION_ERROR
            // and that exception's message.
            promise.resolve(errorResult("Failed to create keys: " + e.getMessage(), "KEY_CREATION_ERROR"));
        }
    }

    @Override
    public void simplePrompt(String promptMessage, String fallbackTitle, Promise promise) {
        // As in isSensorAvailable, a non-empty fallbackTitle only switches the device credential
        // on; its text is not shown anywhere.
        boolean deviceCredential = fallbackTitle != null && !fallbackTitle.isEmpty();
        prompt(promptInfo(promptMessage, null, null, null, deviceCredential), promise);
    }

    @Override
    public void authenticateWithOptions(ReadableMap options, Promise promise) {
        // This option is read as "allowDeviceCredentials", with an s, while createKeysWithOptions
        // reads "allowDeviceCredential".
        prompt(promptInfo(string(options, "promptMessage"), string(options, "subtitle"), string(options, "description"),
                string(options, "cancelButtonText"), options.hasKey("allowDeviceCredentials") && options.getBoolean("allowDeviceCredentials")), promise);
    }

    /** A prompt without a key: resolves with success once the user is recognised. */
    private void prompt(BiometricPrompt.PromptInfo info, Promise promise) {
        // When activity() returns null it has already resolved the promise with NO_ACTIVITY.
        FragmentActivity activity = activity(promise);
        if (activity == null) {
            return;
        }
        // A rejected attempt calls onAuthenticationFailed, left at its empty default, so the
        // prompt stays open for another try. Only onAuthenticationError ends the call
        // unsuccessfully.
        showPrompt(activity, info, null, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("success", true);
                promise.resolve(map);
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // promptErrorCode folds the prompt's codes into a few; for example, the negative
                // button and a user cancel both give USER_CANCELED.
                promise.resolve(errorResult(errString.toString(), promptErrorCode(errorCode)));
            }
        }, promise);
    }

    /** Shows a prompt on the UI thread, with the Signature as its crypto object when one is given. */
    void showPrompt(FragmentActivity activity, BiometricPrompt.PromptInfo info, Signature signature, BiometricPrompt.AuthenticationCallback callback, Promise promise) {
        // BiometricPrompt has to be built and shown on the main thread, while React native methods
        // are called on another thread.
        activity.runOnUiThread(() -> {
            try {
                BiometricPrompt prompt = new BiometricPrompt(activity, executor(), callback);
                if (signature == null) {
                    prompt.authenticate(info);
                } else {
                    prompt.authenticate(info, new BiometricPrompt.CryptoObject(signature));
                }
            } catch (Exception e) {
                logError("Failed to show biometric prompt: " + e.getMessage());
                // The promise is resolved here only when building or showing the prompt throws;
                // otherwise the callback resolves it.
                promise.resolve(errorResult("Failed to show biometric prompt: " + e.getMessage(), "PROMPT_ERROR"));
            }
        });
    }

    @Override
    public void configureKeyAlias(String keyAlias, Promise promise) {
        // A null or blank alias is refused and the current one kept.
        if (keyAlias == null || keyAlias.trim().isEmpty()) {
            promise.resolve(errorResult("Key alias must not be empty", "INVALID_KEY_ALIAS"));
            return;
        }
        // Existing keys keep their aliases; only later calls without an alias are affected.
        this.keyAlias = keyAlias;
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        result.putString("keyAlias", keyAlias);
        promise.resolve(result);
    }

    @Override
    public void getDefaultKeyAlias(Promise promise) {
        promise.resolve(keyAlias);
    }

    /** The keys in the store, only those whose alias starts with keyAlias when one is given. */
    @Override
    public void getAllKeys(String keyAlias, Promise promise) {
        try {
            KeyStore keyStore = keyStore();
            WritableArray keys = Arguments.createArray();
            for (String alias : Collections.list(keyStore.aliases())) {
                // A null keyAlias lists every alias. A non-null one matches by prefix, so
                // "ReactNativeBiometricsKey" also lists "ReactNativeBiometricsKey.bank" and its
                // ".test" key, and an empty string matches all.
                if (keyAlias == null || alias.startsWith(keyAlias)) {
                    Certificate certificate = keyStore.getCertificate(alias);
                    // Entries without a certificate, such as secret keys, are left out.
                    if (certificate != null) {
                        WritableMap key = Arguments.createMap();
                        key.putString("alias", alias);
                        key.putString("publicKey", base64(certificate.getPublicKey().getEncoded()));
                        keys.pushMap(key);
                    }
                }
            }
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putArray("keys", keys);
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to list keys: " + e.getMessage(), "KEYSTORE_ERROR"));
        }
    }

    /**
     * Two prompts at most: the first signs a challenge with the Signature made here; if that
     * Signature can't sign after it, a second prompt tries with a new one (KeySignatureCallback).
     */
    @Override
    public void validateKeyIntegrity(String keyAlias, Promise promise) {
        String alias = aliasOr(keyAlias);
        WritableMap result = Arguments.createMap();
        WritableMap checks = Arguments.createMap();
        result.putString("keyAlias", alias);
        // valid starts false and no path in this method sets it true.
        result.putBoolean("valid", false);
        try {
            KeyStore keyStore = keyStore();
            checks.putBoolean("keyExists", keyStore.containsAlias(alias));
            // A missing key resolves at once, with integrityChecks holding only keyExists false.
            if (!keyStore.containsAlias(alias)) {
                result.putMap("integrityChecks", checks);
                promise.resolve(result);
                return;
            }
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
            KeyInfo info = keyInfo(privateKey);
            checks.putBoolean("hardwareBacked", info.isInsideSecureHardware());
            checks.putBoolean("userAuthenticationRequired", info.isUserAuthenticationRequired());
            Signature signature = Signature.getInstance(KeyAlgorithms.signatureAlgorithm(privateKey));
            // For an auth-bound key invalidated by a new enrolment, initSign throws
            // KeyPermanentlyInvalidatedException and the catch reports keyAccessible false.
            signature.initSign(privateKey);
            // Reaching here only shows the key opens for signing; producing an actual signature
            // needs the prompt.
            checks.putBoolean("keyAccessible", true);
            FragmentActivity activity = activity(promise);
            if (activity != null) {
                // From here the promise belongs to the task, which receives result, checks, both
                // keys and a biometric-only prompt titled "Validate key integrity".
                activity.runOnUiThread(new BiometricSignatureTask(signature, this, result, checks, promise, activity, executor(),
                        promptInfo("Validate key integrity", null, null, null, false), publicKey, privateKey));
            }
        } catch (Exception e) {
            // Any failure resolves the result map with valid false, keyAccessible false and the
            // exception's message, rather than rejecting.
            logError("validateKeyIntegrity failed: " + e.getMessage());
            checks.putBoolean("keyAccessible", false);
            result.putString("error", e.getMessage());
            result.putMap("integrityChecks", checks);
            promise.resolve(result);
        }
    }

    @Override
    public void deleteKeys(String keyAlias, Promise promise) {
        try {
            String alias = aliasOr(keyAlias);
            KeyStore keyStore = keyStore();
            // Deleting an absent alias is not an error: success is true with keysDeleted false.
            boolean existed = keyStore.containsAlias(alias);
            if (existed) {
                keyStore.deleteEntry(alias);
            }
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putBoolean("keysDeleted", existed);
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to delete keys: " + e.getMessage(), "KEYSTORE_ERROR"));
        }
    }

    @Override
    public void getPublicKey(String keyAlias, Promise promise) {
        try {
            String alias = aliasOr(keyAlias);
            KeyStore keyStore = keyStore();
            if (!keyStore.containsAlias(alias)) {
                // The message names the alias that was looked up, which is the configured one when
                // none was given.
                promise.resolve(errorResult("No key under " + alias, "KEY_NOT_FOUND"));
                return;
            }
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putString("publicKey", base64(keyStore.getCertificate(alias).getPublicKey().getEncoded()));
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to read the public key: " + e.getMessage(), "KEYSTORE_ERROR"));
        }
    }

    @Override
    public void getKeyAttributes(String keyAlias, Promise promise) {
        try {
            String alias = aliasOr(keyAlias);
            KeyStore keyStore = keyStore();
            if (!keyStore.containsAlias(alias)) {
                promise.resolve(errorResult("No key under " + alias, "KEY_NOT_FOUND"));
                return;
            }
            // The private key stays inside the key store; keyInfo reads its properties through the
            // store's KeyFactory.
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            KeyInfo info = keyInfo(privateKey);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putString("keyAlias", alias);
            result.putString("algorithm", privateKey.getAlgorithm());
            result.putInt("keySize", info.getKeySize());
            result.putBoolean("userAuthenticationRequired", info.isUserAuthenticationRequired());
            result.putBoolean("invalidatedByBiometricEnrollment", info.isInvalidatedByBiometricEnrollment());
            result.putBoolean("hardwareBacked", info.isInsideSecureHardware());
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to read key attributes: " + e.getMessage(), "KEYSTORE_ERROR"));
        }
    }

    /** Signs options.payload with the key under options.keyAlias (or the configured one) behind a prompt. */
    @Override
    public void signData(ReadableMap options, Promise promise) {
        // A missing or null payload is refused; an empty string is still signed.
        String payload = string(options, "payload");
        if (payload == null) {
            promise.resolve(errorResult("Nothing to sign: payload is missing", "INVALID_PAYLOAD"));
            return;
        }
        // The payload is signed as its UTF-8 bytes. A null SignatureContext selects plain signing
        // in signBehindPrompt.
        signBehindPrompt(aliasOr(string(options, "keyAlias")), payload.getBytes(StandardCharsets.UTF_8), null,
                promptInfo(string(options, "promptMessage"), null, null, string(options, "cancelButtonText"), false), promise);
    }

    /**
     * Behind a prompt, signs data with the configured key and checks the caller's signature of
     * data with the caller's public key; the result carries both, and the timestamp and nonce.
     */
    @Override
    public void verifyKeySignature(String publicKey, String data, String signature, String timestamp, String nonce, Promise promise) {
        // timestamp and nonce may be null; only the three checked values are required.
        if (publicKey == null || data == null || signature == null) {
            promise.resolve(errorResult("publicKey, data and signature are required", "INVALID_INPUT"));
            return;
        }
        // Always signs with the configured keyAlias; this call takes no alias of its own.
        signBehindPrompt(keyAlias, data.getBytes(StandardCharsets.UTF_8), new SignatureContext(publicKey, signature, timestamp, nonce),
                promptInfo("Verify signature", null, null, null, false), promise);
    }

    /**
     * Shared by signData and verifyKeySignature. The Signature is initialised with the private key
     * before the prompt, because the prompt's CryptoObject needs an initialised Signature that the
     * authentication then unlocks for one operation.
     */
    private void signBehindPrompt(String alias, byte[] data, SignatureContext context, BiometricPrompt.PromptInfo info, Promise promise) {
        try {
            KeyStore keyStore = keyStore();
            if (!keyStore.containsAlias(alias)) {
                promise.resolve(errorResult("No key under " + alias, "KEY_NOT_FOUND"));
                return;
            }
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
            Signature signature = Signature.getInstance(KeyAlgorithms.signatureAlgorithm(privateKey));
            signature.initSign(privateKey);
            FragmentActivity activity = activity(promise);
            if (activity == null) {
                return;
            }
            // Plain signing shows the prompt directly with KeySignatureCallback. A verify request
            // instead goes to BiometricKeyVerifyTask, posted to the UI thread with the caller's
            // context.
            if (context == null) {
                showPrompt(activity, info, signature, new KeySignatureCallback(this, signature, data, true, promise, null, privateKey, activity, executor(), info), promise);
            } else {
                activity.runOnUiThread(new BiometricKeyVerifyTask(signature, this, promise, activity, executor(), info, data, context, privateKey));
            }
        } catch (Exception e) {
            // Errors before the prompt, such as a wrong key type or an invalidated key at
            // initSign, resolve with SIGNING_ERROR.
            logError("Signing failed: " + e.getMessage());
            promise.resolve(errorResult("Failed to sign: " + e.getMessage(), "SIGNING_ERROR"));
        }
    }

    @Override
    public void sha256(String data, String salt, Promise promise) {
        if (data == null) {
            promise.resolve(errorResult("Nothing to hash: data is missing", "INVALID_INPUT"));
            return;
        }
        try {
            // The salt is appended to data before hashing: data "abc" with salt "123" hashes
            // "abc123", and a null salt adds nothing.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((data + (salt == null ? "" : salt)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte, negative ones included, becomes two lowercase hex digits, so the hash
                // is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putString("hash", hex.toString());
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to hash: " + e.getMessage(), "HASH_ERROR"));
        }
    }

    @Override
    public void validateSignature(String publicKey, String data, String signature, Promise promise) {
        try {
            // A null input throws and resolves SIGNATURE_VALIDATION_ERROR. A well-formed signature
            // that doesn't match gives success true and valid false.
            boolean valid = verify(publicKey(publicKey), data.getBytes(StandardCharsets.UTF_8), Base64.decode(signature, Base64.DEFAULT), null);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putBoolean("valid", valid);
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to validate signature: " + e.getMessage(), "SIGNATURE_VALIDATION_ERROR"));
        }
    }

    @Override
    public void verifyKeySignatureWithEncoding(String publicKey, String message, String signature, String algorithm, String encoding, String validationMode, Promise promise) {
        // Always requires an encoding and skips the device key check.
        verifyKeySignatureWithOptions(publicKey, message, signature, algorithm, encoding, validationMode, true, null, promise);
    }

    /**
     * Verifies signature, encoded as encoding ("base64", the default, or "hex"), of message with
     * publicKey (Base64). An undecodable signature fails in validationMode "strict" and is
     * unverified otherwise; requireEncoding asks for the encoding to be named; additionalValidation,
     * when given, is the alias of a key of this device that publicKey must be the public half of.
     */
    @Override
    public void verifyKeySignatureWithOptions(String publicKey, String message, String signature, String algorithm, String encoding, String validationMode,
                                              Boolean requireEncoding, String additionalValidation, Promise promise) {
        if (Boolean.TRUE.equals(requireEncoding) && (encoding == null || encoding.isEmpty())) {
            promise.resolve(errorResult("An encoding is required", "ENCODING_REQUIRED"));
            return;
        }
        // No encoding means Base64. Others are lower-cased, so "HEX" works, and anything but hex
        // or base64 fails in decode.
        String used = encoding == null || encoding.isEmpty() ? "base64" : encoding.toLowerCase();
        try {
            byte[] signatureBytes;
            try {
                // Only decoding errors are caught here; any later failure goes to the outer catch.
                signatureBytes = decode(signature, used);
            } catch (IllegalArgumentException e) {
                if ("strict".equals(validationMode)) {
                    promise.resolve(errorResult("Signature is not valid " + used + ": " + e.getMessage(), "INVALID_ENCODING"));
                    return;
                }
                // Outside "strict" mode an undecodable signature carries on as null, so the result
                // reports encodingValid false and verified false instead of an error.
                signatureBytes = null;
            }
            PublicKey key = publicKey(publicKey);
            KeyStore keyStore = keyStore();
            // keyMatches compares the encoded public keys byte for byte. An alias absent from this
            // device gives false, not an error.
            boolean keyMatches = additionalValidation == null || additionalValidation.isEmpty()
                    || (keyStore.containsAlias(additionalValidation) && Arrays.equals(keyStore.getCertificate(additionalValidation).getPublicKey().getEncoded(), key.getEncoded()));
            // verify runs only when decoding worked and the key check passed; a null algorithm
            // lets KeyAlgorithms choose from the key.
            boolean verified = signatureBytes != null && keyMatches && verify(key, message.getBytes(StandardCharsets.UTF_8), signatureBytes, algorithm);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putBoolean("verified", verified);
            result.putBoolean("encodingValid", signatureBytes != null);
            result.putBoolean("keyMatches", keyMatches);
            result.putString("algorithm", algorithm != null ? algorithm : KeyAlgorithms.signatureAlgorithm(key));
            result.putString("encoding", used);
            promise.resolve(result);
        } catch (Exception e) {
            promise.resolve(errorResult("Failed to verify signature: " + e.getMessage(), "SIGNATURE_VALIDATION_ERROR"));
        }
    }

    @Override
    public void setDebugMode(boolean enabled, Promise promise) {
        debugMode = enabled;
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        result.putBoolean("debugMode", enabled);
        promise.resolve(result);
    }

    @Override
    public void getDiagnosticInfo(Promise promise) {
        WritableMap result = Arguments.createMap();
        result.putString("platform", "android");
        result.putInt("sdkInt", Build.VERSION.SDK_INT);
        result.putString("manufacturer", Build.MANUFACTURER);
        result.putString("model", Build.MODEL);
        // Always strong biometrics alone, whatever a given prompt would allow.
        result.putString("biometricStatus", statusText(BiometricManager.from(getReactApplicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)));
        result.putString("keyAlias", keyAlias);
        try {
            // A key store failure is reported in keyStoreError instead of failing the call.
            result.putBoolean("keyExists", keyStore().containsAlias(keyAlias));
        } catch (Exception e) {
            result.putString("keyStoreError", e.getMessage());
        }
        result.putBoolean("debugMode", debugMode);
        // A non-null detectedState is what marks detection as on.
        result.putBoolean("changeDetectionActive", detectedState != null);
        promise.resolve(result);
    }

    /** Whether the device is locked by a credential, and the usual signs of a rooted one. */
    @Override
    public void getDeviceIntegrityStatus(Promise promise) {
        KeyguardManager keyguard = (KeyguardManager) getReactApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
        boolean suBinary = false;
        // Every path is checked; any single one existing sets suBinary.
        for (String path : SU_PATHS) {
            suBinary |= new File(path).exists();
        }
        WritableMap result = Arguments.createMap();
        result.putBoolean("isDeviceSecure", keyguard != null && keyguard.isDeviceSecure());
        result.putBoolean("hasTestKeys", testKeys);
        result.putBoolean("hasSuBinary", suBinary);
        // isCompromised is the OR of the two signs; isDeviceSecure is reported separately and does
        // not count.
        result.putBoolean("isCompromised", testKeys || suBinary);
        promise.resolve(result);
    }

    /**
     * A check of the whole path without a prompt: the sensor's state, then a key made without
     * user authentication that signs and verifies, and is deleted again.
     */
    @Override
    public void runBiometricTest(Promise promise) {
        int status = BiometricManager.from(getReactApplicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        WritableMap result = Arguments.createMap();
        result.putBoolean("sensorAvailable", status == BiometricManager.BIOMETRIC_SUCCESS);
        result.putString("biometricStatus", statusText(status));
        // A separate alias keeps the test away from the configured key; the finally block deletes
        // it again.
        String alias = keyAlias + ".test";
        boolean verified = false;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
            // No user authentication is required, so this key signs without a prompt.
            generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1")).build());
            KeyPair pair = generator.generateKeyPair();
            result.putBoolean("keyCreated", true);
            Signature signature = Signature.getInstance(KeyAlgorithms.signatureAlgorithm(pair.getPrivate()));
            signature.initSign(pair.getPrivate());
            byte[] challenge = "runBiometricTest".getBytes(StandardCharsets.UTF_8);
            signature.update(challenge);
            // Signs the fixed challenge and checks it with the pair's own public key through
            // verify.
            verified = verify(pair.getPublic(), challenge, signature.sign(), null);
        } catch (Exception e) {
            result.putString("error", e.getMessage());
        } finally {
            try {
                // Runs even when generation failed; a delete error is only logged and does not
                // change the result.
                keyStore().deleteEntry(alias);
            } catch (Exception e) {
                logError("runBiometricTest could not delete its key: " + e.getMessage());
            }
        }
        result.putBoolean("signatureVerified", verified);
        // success needs both a working key path and strong biometrics. keyCreated is absent, not
        // false, when generation threw.
        result.putBoolean("success", verified && status == BiometricManager.BIOMETRIC_SUCCESS);
        promise.resolve(result);
    }

    /**
     * Records the biometric state, then checks it each time the app comes back to the foreground
     * (where the user may have changed the enrolment in Settings), and emits onBiometricChange
     * when it differs.
     */
    @Override
    public void startBiometricChangeDetection(Promise promise) {
        // The listener is added only while detection is off, so a second start doesn't add it
        // twice; it just takes a new baseline.
        if (detectedState == null) {
            getReactApplicationContext().addLifecycleEventListener(this);
        }
        detectedState = biometricState();
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        result.putString("state", detectedState);
        promise.resolve(result);
    }

    @Override
    public void stopBiometricChangeDetection(Promise promise) {
        // Works when detection is already off. A null detectedState also keeps onHostResume from
        // emitting.
        getReactApplicationContext().removeLifecycleEventListener(this);
        detectedState = null;
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        promise.resolve(result);
    }

    @Override
    public void onHostResume() {
        String state = biometricState();
        // States compare as strings, so "available" becoming "noneEnrolled" or
        // "available,keyInvalidated" emits. The new state becomes the baseline, so one change is
        // emitted once.
        if (detectedState != null && !state.equals(detectedState)) {
            WritableMap event = Arguments.createMap();
            event.putString("previousState", detectedState);
            event.putString("state", state);
            // Milliseconds since the epoch, passed as a double because the map has no long type.
            event.putDouble("timestamp", System.currentTimeMillis());
            detectedState = state;
            emitOnBiometricChange(event);
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    @Override
    public void invalidate() {
        // The listener is removed whatever the detection state, so no resume reaches a module that
        // is being torn down.
        getReactApplicationContext().removeLifecycleEventListener(this);
        super.invalidate();
    }

    /** The sensor's state, and whether a new enrolment invalidated the configured key. */
    private String biometricState() {
        // Strong biometrics only, as in getDiagnosticInfo, so both report the same word.
        String state = statusText(BiometricManager.from(getReactApplicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG));
        try {
            KeyStore keyStore = keyStore();
            if (keyStore.containsAlias(keyAlias)) {
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
                // initSign is only a probe and nothing is signed. It throws
                // KeyPermanentlyInvalidatedException once a new enrolment has invalidated a key
                // made with biometryCurrentSet.
                Signature.getInstance(KeyAlgorithms.signatureAlgorithm(privateKey)).initSign(privateKey);
            }
        } catch (KeyPermanentlyInvalidatedException e) {
            return state + ",keyInvalidated";
        } catch (Exception e) {
            // Other failures are logged and the sensor state alone is returned.
            logError("Could not check the key: " + e.getMessage());
        }
        return state;
    }

    /**
     * The words used by isSensorAvailable, getDiagnosticInfo, runBiometricTest and change
     * detection; any unlisted code gives "unavailable".
     */
    static String statusText(int status) {
        switch (status) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return "available";
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return "noneEnrolled";
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return "noHardware";
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return "hardwareUnavailable";
            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                return "securityUpdateRequired";
            default:
                return "unavailable";
        }
    }

    /**
     * Unlisted codes, such as a timeout or a hardware error, give AUTHENTICATION_FAILED.
     */
    static String promptErrorCode(int errorCode) {
        switch (errorCode) {
            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
            case BiometricPrompt.ERROR_CANCELED:
                return "USER_CANCELED";
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                return "LOCKOUT";
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                return "NOT_ENROLLED";
            default:
                return "AUTHENTICATION_FAILED";
        }
    }

    static boolean verify(PublicKey key, byte[] data, byte[] signature, String algorithm) throws GeneralSecurityException {
        // A named algorithm wins; otherwise KeyAlgorithms derives one from the key. initVerify
        // throws when the two don't fit.
        Signature verifier = Signature.getInstance(algorithm != null ? algorithm : KeyAlgorithms.signatureAlgorithm(key));
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }

    /** Whether signature (Base64) of data verifies with publicKey (Base64); false for malformed input. */
    static boolean verifies(String publicKey, byte[] data, String signature) {
        try {
            return verify(publicKey(publicKey), data, Base64.decode(signature, Base64.DEFAULT), null);
        } catch (Exception e) {
            return false;
        }
    }

    /** A public key from its Base64 X.509 form, EC or RSA. */
    static PublicKey publicKey(String base64) throws GeneralSecurityException {
        // An X.509 spec doesn't name its algorithm, so EC is tried first and RSA only when the EC
        // factory rejects the bytes. Malformed Base64 throws IllegalArgumentException to the
        // caller.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT));
        try {
            return KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_EC).generatePublic(spec);
        } catch (GeneralSecurityException e) {
            return KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA).generatePublic(spec);
        }
    }

    private static byte[] decode(String value, String encoding) {
        if ("hex".equals(encoding)) {
            // Hex needs an even count of digits; "0aff" gives bytes 0x0a and 0xff (stored as -1),
            // and an empty string gives an empty array.
            if (value.length() % 2 != 0 || !value.matches("[0-9a-fA-F]*")) {
                throw new IllegalArgumentException("not hexadecimal");
            }
            byte[] bytes = new byte[value.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
        // Anything but "hex" or "base64" throws here, so strict mode also refuses an unknown
        // encoding.
        if (!"base64".equals(encoding)) {
            throw new IllegalArgumentException("unknown encoding " + encoding);
        }
        // Base64.decode throws IllegalArgumentException on bad input, which
        // verifyKeySignatureWithOptions treats as an encoding failure.
        return Base64.decode(value, Base64.DEFAULT);
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The key store must be loaded before use; the Android key store takes null, as it has no
        // file or password.
        keyStore.load(null);
        return keyStore;
    }

    private static KeyInfo keyInfo(PrivateKey privateKey) throws GeneralSecurityException {
        return KeyFactory.getInstance(privateKey.getAlgorithm(), KEY_STORE).getKeySpec(privateKey, KeyInfo.class);
    }

    private static String base64(byte[] bytes) {
        // NO_WRAP keeps the whole key on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static String string(ReadableMap options, String key) {
        // A missing key and an explicit null both give null, so callers treat them alike.
        return options.hasKey(key) && !options.isNull(key) ? options.getString(key) : null;
    }

    private String aliasOr(String alias) {
        // Null or empty means the configured alias.
        return alias == null || alias.isEmpty() ? keyAlias : alias;
    }

    private static int authenticators(boolean deviceCredential) {
        return deviceCredential ? BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL
                : BiometricManager.Authenticators.BIOMETRIC_STRONG;
    }

    private static BiometricPrompt.PromptInfo promptInfo(String title, String subtitle, String description, String cancelText, boolean deviceCredential) {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title != null ? title : "Authenticate")
                .setSubtitle(subtitle)
                .setDescription(description)
                .setAllowedAuthenticators(authenticators(deviceCredential));
        // With the device credential allowed, the builder refuses a negative button, since the
        // credential option takes its place. Without it one is required, so "Cancel" fills a
        // missing text.
        if (!deviceCredential) {
            builder.setNegativeButtonText(cancelText != null ? cancelText : "Cancel");
        }
        return builder.build();
    }

    private Executor executor() {
        // Prompt callbacks run on the main thread.
        return ContextCompat.getMainExecutor(getReactApplicationContext());
    }

    /** The screen the prompt shows on; without one the call resolves with NO_ACTIVITY. */
    private FragmentActivity activity(Promise promise) {
        // Only a FragmentActivity can host BiometricPrompt; any other current activity, or none,
        // counts as no activity.
        Activity activity = getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        promise.resolve(errorResult("No current activity to show the biometric prompt on", "NO_ACTIVITY"));
        return null;
    }
}
