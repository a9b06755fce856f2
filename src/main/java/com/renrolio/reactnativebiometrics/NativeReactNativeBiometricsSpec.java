package com.renrolio.reactnativebiometrics;

import com.facebook.react.bridge.CxxCallbackImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/**
 * Base class for the ReactNativeBiometrics module; a concrete subclass supplies every method, and
 * each one reports its result asynchronously through the Promise it receives.
 */
public abstract class NativeReactNativeBiometricsSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * The module is registered and looked up under this name, so JavaScript callers depend on it
   * staying unchanged.
   */
  public static final String NAME = "ReactNativeBiometrics";

  public NativeReactNativeBiometricsSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void isSensorAvailable(String fallbackTitle, Promise promise);

  @ReactMethod
  public abstract void createKeys(String algorithm, String accessControl, String service, Boolean bindToService, Boolean allowDeviceCredential, Promise promise);
  
  @ReactMethod
  public abstract void createKeysWithOptions(ReadableMap options, Promise promise);
  
  @ReactMethod
  public abstract void authenticateWithOptions(ReadableMap options, Promise promise);
  
  @ReactMethod
  public abstract void configureKeyAlias(String keyAlias, Promise promise);
  
  @ReactMethod
  public abstract void getDefaultKeyAlias(Promise promise);
  
  @ReactMethod
  public abstract void getAllKeys(String keyAlias, Promise promise);
  
  @ReactMethod
  public abstract void validateKeyIntegrity(String keyAlias, Promise promise);

  @ReactMethod
  public abstract void deleteKeys(String keyAlias, Promise promise);

  @ReactMethod
  public abstract void getPublicKey(String keyAlias, Promise promise);

  @ReactMethod
  public abstract void signData(ReadableMap options, Promise promise);

  /**
   * The salt is a separate argument from the data; how the two are combined is up to the
   * implementation.
   */
  @ReactMethod
  public abstract void sha256(String data, String salt, Promise promise);

  @ReactMethod
  public abstract void simplePrompt(String promptMessage, String fallbackTitle, Promise promise);

  @ReactMethod
  public abstract void validateSignature(String publicKey, String data, String signature, Promise promise);
  
  @ReactMethod
  public abstract void verifyKeySignature(String publicKey, String data, String signature, String timestamp, String nonce, Promise promise);
  
  @ReactMethod
  public abstract void setDebugMode(boolean enabled, Promise promise);
  
  @ReactMethod
  public abstract void getDiagnosticInfo(Promise promise);
  
  /**
   * Verify signature with encoding validation
   * @param publicKey The public key for verification
   * @param message The original message that was signed
   * @param signature The signature to verify
   * @param algorithm The signature algorithm
   * @param encoding The encoding to validate
   * @param validationMode Additional validation setting
   * @param promise Promise for async result
   */
  @ReactMethod
  public abstract void verifyKeySignatureWithEncoding(
    String publicKey, 
    String message, 
    String signature, 
    String algorithm,
    String encoding,
    String validationMode,
    Promise promise
  );
  
  /**
   * Verify signature with options for validation scenarios
   * @param publicKey The public key for verification
   * @param message The original message that was signed
   * @param signature The signature to verify
   * @param algorithm The signature algorithm
   * @param encoding The encoding to validate
   * @param validationMode Additional validation setting
   * @param requireEncoding Whether to enforce encoding validation
   * @param additionalValidation Additional validation options
   * @param promise Promise for async result
   */
  @ReactMethod
  public abstract void verifyKeySignatureWithOptions(
    String publicKey,
    String message,
    String signature,
    String algorithm,
    String encoding,
    String validationMode,
    Boolean requireEncoding,
    String additionalValidation,
    Promise promise
  );
  
  @ReactMethod
  public abstract void getDeviceIntegrityStatus(Promise promise);
  
  @ReactMethod
  public abstract void runBiometricTest(Promise promise);

  @ReactMethod
  public abstract void getKeyAttributes(String keyAlias, Promise promise);

  /**
   * Starting and stopping detection are separate calls; changes that are detected are reported
   * through emitOnBiometricChange.
   */
  @ReactMethod
  public abstract void startBiometricChangeDetection(Promise promise);

  @ReactMethod
  public abstract void stopBiometricChangeDetection(Promise promise);


  /**
   * Declared final so that subclasses cannot change how biometric change events reach JavaScript.
   */
  public final void emitOnBiometricChange(ReadableMap event) {
    // Reads the emitter field into a local once, so the null check and the invoke use the same
    // reference even if the field is reassigned between them.
    CxxCallbackImpl eventEmitterCallback = this.mEventEmitterCallback;
    // While no event emitter callback has been set (a host without the module's C++ part), the
    // event goes through the context's event path instead.
    if (eventEmitterCallback != null) {
      // The string "onBiometricChange" is the event name on the JavaScript side; renaming it here
      // without renaming the listener there stops events from arriving.
      eventEmitterCallback.invoke("onBiometricChange", event);
    } else {
      getReactApplicationContext().emitDeviceEvent("onBiometricChange", event);
    }
  }

}
