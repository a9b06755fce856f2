/*
 * Tests the biometrics native module taken from the app's packages under its spec NAME, calling
 * each method with a PromiseImpl and reading the map it resolves with. setUp installs the device
 * key store, deletes every alias so keys never carry over, resets BiometricSensor's counters,
 * resumes the context with a FragmentActivity for prompts to show on, and attaches an emitter that
 * records each event. BiometricSensor's static fields script each prompt: errorCode ends it with
 * that error, endNextSignature makes the next signature fail, and prompts counts the prompts
 * shown. The tests cover key creation, signing, verification in several encodings, aliases, sensor
 * state and hashing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.belvovik.Example;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.renrolio.reactnativebiometrics.NativeReactNativeBiometricsSpec;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import stubs.BiometricSensor;
import stubs.DeviceKeyStore;
import stubs.EventEmitter;

@RunWith(RobolectricTestRunner.class)
public class ReactKeyModuleTest {
    /**
     * Each entry is the event name, a space, and the "state" string of its payload, so one list
     * compare checks both.
     */
    private final List<String> events = new ArrayList<>();
    private ReactApplicationContext context;
    private NativeReactNativeBiometricsSpec biometrics;

    @Before
    public void setUp() throws Exception {
        DeviceKeyStore.install();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        for (String alias : Collections.list(keyStore.aliases())) {
            keyStore.deleteEntry(alias);
        }
        // These fields are static and outlive a test, so they are reset here; tearDown clears
        // errorCode and endNextSignature again.
        BiometricSensor.errorCode = 0;
        BiometricSensor.prompts = 0;
        // React Native's part: the context, the screen the prompts show on, and the module from
        // MainApplication's packages with its event emitter.
        context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        // Prompts need a resumed activity; after onHostDestroy, calls resolve with NO_ACTIVITY, as
        // the no-screen test shows.
        context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        biometrics = (NativeReactNativeBiometricsSpec) Example.module(context, NativeReactNativeBiometricsSpec.NAME);
        EventEmitter.attach(biometrics, (name, data) -> events.add(name + " " + ((ReadableMap) data).getString("state")));
    }

    @After
    public void tearDown() {
        BiometricSensor.errorCode = 0;
        BiometricSensor.endNextSignature = false;
    }

    private ReadableMap call(Consumer<Promise> method) {
        Object[] result = new Object[1];
        // result[0] takes the first resolve argument, or "rejected" on rejection, which then fails
        // the cast with a ClassCastException; idling the main looper lets prompts and their
        // callbacks finish before it is read, and null comes back if nothing settled.
        method.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = "rejected"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (ReadableMap) result[0];
    }

    @Test
    public void keysAreMadeSignBehindAPromptVerifyPassTheIntegrityCheckAndAreDeleted() {
        // Access control biometryAny ties signing to a prompt; the public key and signature
        // strings are what validateSignature takes back.
        String publicKey = call(p -> biometrics.createKeys("EC", "biometryAny", null, false, false, p)).getString("publicKey");
        String signature = call(p -> biometrics.signData(JavaOnlyMap.of("payload", "order 42"), p)).getString("signature");
        assertEquals(1, BiometricSensor.prompts);
        assertTrue(call(p -> biometrics.validateSignature(publicKey, "order 42", signature, p)).getBoolean("valid"));
        ReadableMap verified = call(p -> biometrics.verifyKeySignature(publicKey, "order 42", signature, "1700000000", "n-1", p));
        assertTrue(verified.getBoolean("verified"));
        // The nonce passed in is echoed back in the result.
        assertEquals("n-1", verified.getString("nonce"));
        ReadableMap integrity = call(p -> biometrics.validateKeyIntegrity(null, p));
        assertTrue(integrity.getBoolean("valid"));
        assertTrue(integrity.getMap("integrityChecks").getBoolean("signatureTestPassed"));
        assertEquals(3, BiometricSensor.prompts);
        assertTrue(call(p -> biometrics.deleteKeys(null, p)).getBoolean("keysDeleted"));
        // After deleteKeys, getPublicKey resolves with KEY_NOT_FOUND rather than rejecting.
        assertEquals("KEY_NOT_FOUND", call(p -> biometrics.getPublicKey(null, p)).getString("errorCode"));
    }

    @Test
    public void aPromptThatEndsInAnErrorResolvesWithItAndSignsNothing() {
        call(p -> biometrics.createKeys("EC", null, null, false, false, p));
        // USER_CANCELED ends the next prompt; the module resolves with success false and the error
        // name, and no signature key is set.
        BiometricSensor.errorCode = BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED;
        ReadableMap signed = call(p -> biometrics.signData(JavaOnlyMap.of("payload", "order 42"), p));
        assertFalse(signed.getBoolean("success"));
        assertEquals("USER_CANCELED", signed.getString("errorCode"));
        assertFalse(signed.hasKey("signature"));
        // With prompts still cancelled the integrity check cannot sign, so valid and
        // signatureTestPassed are both false.
        ReadableMap integrity = call(p -> biometrics.validateKeyIntegrity(null, p));
        assertFalse(integrity.getBoolean("valid"));
        assertFalse(integrity.getMap("integrityChecks").getBoolean("signatureTestPassed"));
        // errorCode applies to every prompt until changed: LOCKOUT reaches simplePrompt, and
        // resetting it to 0 lets authenticateWithOptions succeed.
        BiometricSensor.errorCode = BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT;
        assertEquals("LOCKOUT", call(p -> biometrics.simplePrompt("Unlock", null, p)).getString("errorCode"));
        BiometricSensor.errorCode = 0;
        assertTrue(call(p -> biometrics.authenticateWithOptions(JavaOnlyMap.of("promptMessage", "Unlock"), p)).getBoolean("success"));
    }

    @Test
    public void anIntegrityCheckWhoseFirstSignatureCannotSignTriesASecondPrompt() {
        call(p -> biometrics.createKeys("EC", null, null, false, false, p));
        // One failed signature makes the check prompt once more and pass, so two prompts are
        // counted.
        BiometricSensor.endNextSignature = true;
        ReadableMap integrity = call(p -> biometrics.validateKeyIntegrity(null, p));
        assertTrue(integrity.getBoolean("valid"));
        assertEquals(2, BiometricSensor.prompts);
        BiometricSensor.endNextSignature = true;
        // When the prompt itself is cancelled there is no retry: one more prompt brings the total
        // to 3 and the check fails.
        BiometricSensor.errorCode = BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED;
        assertFalse(call(p -> biometrics.validateKeyIntegrity(null, p)).getBoolean("valid"));
        assertEquals(3, BiometricSensor.prompts);
    }

    @Test
    public void withoutAKeyOrAScreenCallsResolveWithAnErrorAndShowNoPrompt() {
        assertEquals("KEY_NOT_FOUND", call(p -> biometrics.signData(JavaOnlyMap.of("payload", "x"), p)).getString("errorCode"));
        assertEquals("KEY_NOT_FOUND", call(p -> biometrics.getKeyAttributes("missing", p)).getString("errorCode"));
        ReadableMap integrity = call(p -> biometrics.validateKeyIntegrity("missing", p));
        assertFalse(integrity.getBoolean("valid"));
        assertFalse(integrity.getMap("integrityChecks").getBoolean("keyExists"));
        assertFalse(call(p -> biometrics.deleteKeys("missing", p)).getBoolean("keysDeleted"));
        // Missing keys resolve with error codes or false flags, and a map without "payload" gives
        // INVALID_PAYLOAD.
        assertEquals("INVALID_PAYLOAD", call(p -> biometrics.signData(new JavaOnlyMap(), p)).getString("errorCode"));
        call(p -> biometrics.createKeys("EC", null, null, false, false, p));
        context.onHostDestroy();
        // onHostDestroy leaves no current activity, so signing resolves with NO_ACTIVITY; nothing
        // in this test showed a prompt.
        assertEquals("NO_ACTIVITY", call(p -> biometrics.signData(JavaOnlyMap.of("payload", "x"), p)).getString("errorCode"));
        assertEquals(0, BiometricSensor.prompts);
    }

    @Test
    public void signaturesVerifyOnlyForTheirDataKeyAndEncoding() {
        String publicKey = call(p -> biometrics.createKeys("EC", "none", null, false, false, p)).getString("publicKey");
        String signature = call(p -> biometrics.signData(JavaOnlyMap.of("payload", "order 42"), p)).getString("signature");
        // Changed data yields valid false, while a public key that does not parse yields an error
        // code instead.
        assertFalse(call(p -> biometrics.validateSignature(publicKey, "order 43", signature, p)).getBoolean("valid"));
        assertEquals("SIGNATURE_VALIDATION_ERROR", call(p -> biometrics.validateSignature("not a key", "order 42", signature, p)).getString("errorCode"));
        ReadableMap other = call(p -> biometrics.verifyKeySignature(publicKey, "order 43", signature, null, null, p));
        // success reports that the call ran and verified that the signature matched; here the
        // first is true and the second false.
        assertTrue(other.getBoolean("success"));
        assertFalse(other.getBoolean("verified"));
        // The base64 signature is rewritten as lowercase hex, which then verifies under the "hex"
        // encoding in strict mode.
        String hex = hex(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
        assertTrue(call(p -> biometrics.verifyKeySignatureWithEncoding(publicKey, "order 42", hex, null, "hex", "strict", p)).getBoolean("verified"));
        // Text that is not hex is INVALID_ENCODING in strict mode, but only verified false in
        // lenient mode.
        assertEquals("INVALID_ENCODING", call(p -> biometrics.verifyKeySignatureWithEncoding(publicKey, "order 42", "zz", null, "hex", "strict", p)).getString("errorCode"));
        assertFalse(call(p -> biometrics.verifyKeySignatureWithOptions(publicKey, "order 42", "zz", null, "hex", "lenient", false, null, p)).getBoolean("verified"));
        // With encoding and mode both null, even the valid base64 signature is refused with
        // ENCODING_REQUIRED.
        assertEquals("ENCODING_REQUIRED", call(p -> biometrics.verifyKeySignatureWithEncoding(publicKey, "order 42", signature, null, null, null, p)).getString("errorCode"));
        // The key made with no alias is stored under "ReactNativeBiometricsKey", and naming it
        // with SHA256withECDSA verifies the original signature.
        assertTrue(call(p -> biometrics.verifyKeySignatureWithOptions(publicKey, "order 42", signature, "SHA256withECDSA", null, null, false, "ReactNativeBiometricsKey", p)).getBoolean("verified"));
        // Alias "other" stores a second key at "ReactNativeBiometricsKey.other"; checking the
        // first key's signature against it gives keyMatches and verified both false.
        call(p -> biometrics.createKeys("EC", "none", "other", true, false, p));
        ReadableMap foreign = call(p -> biometrics.verifyKeySignatureWithOptions(publicKey, "order 42", signature, null, null, null, false, "ReactNativeBiometricsKey.other", p));
        assertFalse(foreign.getBoolean("keyMatches"));
        assertFalse(foreign.getBoolean("verified"));
    }

    @Test
    public void keyOptionsAliasesAndServicesShapeTheKeys() {
        // Options come as one map; the attributes read back show RSA, 2048 bits and no user
        // authentication for accessControl "none".
        call(p -> biometrics.createKeysWithOptions(JavaOnlyMap.of("keyAlias", "rsa", "algorithm", "RSA", "keySize", 2048, "accessControl", "none"), p));
        ReadableMap rsa = call(p -> biometrics.getKeyAttributes("rsa", p));
        assertEquals("RSA", rsa.getString("algorithm"));
        assertEquals(2048, rsa.getInt("keySize"));
        assertFalse(rsa.getBoolean("userAuthenticationRequired"));
        // biometryCurrentSet binds the key both to authentication and to the current enrollment,
        // so enrolling new biometrics invalidates it.
        call(p -> biometrics.createKeys("EC", "biometryCurrentSet", "wallet", true, false, p));
        ReadableMap bound = call(p -> biometrics.getKeyAttributes("ReactNativeBiometricsKey.wallet", p));
        assertTrue(bound.getBoolean("userAuthenticationRequired"));
        assertTrue(bound.getBoolean("invalidatedByBiometricEnrollment"));
        // Of the "rsa" and wallet keys, only the wallet key carries the prefix, so the filtered
        // list has one entry.
        assertEquals(1, call(p -> biometrics.getAllKeys("ReactNativeBiometricsKey", p)).getArray("keys").size());
        assertEquals("INVALID_KEY_ALIAS", call(p -> biometrics.configureKeyAlias(" ", p)).getString("errorCode"));
        call(p -> biometrics.configureKeyAlias("rsa", p));
        // A blank alias is refused; with "rsa" configured, deleteKeys with null removes one of the
        // two keys, leaving one.
        assertTrue(call(p -> biometrics.deleteKeys(null, p)).getBoolean("keysDeleted"));
        assertEquals(1, call(p -> biometrics.getAllKeys(null, p)).getArray("keys").size());
        SessionStore.encrypt("session");
        // The count stays at one after SessionStore.encrypt, so anything it keeps in the key store
        // is not listed.
        assertEquals(1, call(p -> biometrics.getAllKeys(null, p)).getArray("keys").size());
    }

    @Test
    public void sensorStateIsReportedAndAChangeIsEmittedWhenTheAppComesBack() {
        assertTrue(call(p -> biometrics.isSensorAvailable(null, p)).getBoolean("available"));
        ReadableMap selfTest = call(biometrics::runBiometricTest);
        assertTrue(selfTest.getBoolean("success"));
        // The self-test succeeds without leaving a key behind.
        assertEquals(0, call(p -> biometrics.getAllKeys(null, p)).getArray("keys").size());
        call(biometrics::startBiometricChangeDetection);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        context.onHostResume(activity);
        // Once detection starts, a resume with the sensor unchanged emits nothing.
        assertTrue(events.isEmpty());
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        ReadableMap unavailable = call(p -> biometrics.isSensorAvailable(null, p));
        assertFalse(unavailable.getBoolean("available"));
        assertEquals("noHardware", unavailable.getString("errorCode"));
        context.onHostResume(activity);
        // With the sensor unable to authenticate, the next resume emits exactly one
        // onBiometricChange carrying noHardware.
        assertEquals(List.of("onBiometricChange noHardware"), events);
        call(biometrics::stopBiometricChangeDetection);
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        context.onHostResume(activity);
        // After detection stops, restoring the sensor and resuming emits nothing, so the one event
        // remains.
        assertEquals(1, events.size());
    }

    @Test
    public void sha256HashesTheDataWithTheSaltAfterIt() {
        // Without salt the hash is the hex SHA-256 of "abc"; salted, it equals hashing "abcsalt",
        // so the salt is appended after the data.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", call(p -> biometrics.sha256("abc", null, p)).getString("hash"));
        assertEquals(call(p -> biometrics.sha256("abcsalt", null, p)).getString("hash"), call(p -> biometrics.sha256("abc", "salt", p)).getString("hash"));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits; a negative byte prints as its unsigned
            // value, for example -1 gives "ff", because Formatter adds 2^8 to negative bytes for
            // %x.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
