/*
 * Tests the GoogleSignInButton view manager that MainApplication's React packages provide. Each
 * test creates the button with a state map, clicks it and collects every OneTapResponse passed to
 * its onSignIn callback. Static fields on GoogleSignIn and GoogleAuthorization decide the outcome:
 * the signed-in account, a cancellation or a refused authorization. Because those fields are
 * static, signOut resets them around each test. Successful responses are checked down to the id
 * token, whose payload is decoded to confirm the configure params reached sign-in, while
 * IdTokenClaims parsing and the manager's refusal of foreign views are tested on their own.
 */
package com.dralaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.belvovik.MainApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.jalderix.nitro.core.NullType;
import com.jalderix.nitro.dralaren.OneTapConfigureParams;
import com.jalderix.nitro.dralaren.OneTapResponse;
import com.jalderix.nitro.dralaren.OneTapResponseType;
import com.jalderix.nitro.dralaren.OneTapSuccessData;
import com.jalderix.nitro.dralaren.OneTapUser;
import com.jalderix.nitro.dralaren.Variant_NullType_Array_String_;
import com.jalderix.nitro.dralaren.Variant_NullType_String;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GoogleAuthorization;
import stubs.GoogleSignIn;
import stubs.NitroViewUpdater;

@RunWith(RobolectricTestRunner.class)
public class DralaRenPackageTest {
    /**
     * Sets only the web client id and a nonce; every other option is null, so no scopes and no
     * offline access are asked.
     */
    private static final OneTapConfigureParams PARAMS = new OneTapConfigureParams("web-client.example", null, null, null,
            Variant_NullType_String.create("nonce-7"), null, null);
    /**
     * Drops the nonce and instead sets the third argument to true and two scopes, which the scopes
     * test expects to yield scopes and a server auth code.
     */
    private static final OneTapConfigureParams SCOPES_OFFLINE = new OneTapConfigureParams("web-client.example", null, true, null,
            null, Variant_NullType_Array_String_.create(new String[] {"https://www.googleapis.com/auth/drive.file", "email"}), null);

    /** The GoogleSignInButton view manager of MainApplication's packages, as React Native finds it. */
    private static ViewManager manager(ReactApplicationContext context) {
        // Packages are searched in order and the first manager named GoogleSignInButton wins; an
        // AssertionError is thrown if none has it.
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                if (manager.getName().equals("GoogleSignInButton")) {
                    return manager;
                }
            }
        }
        throw new AssertionError("no GoogleSignInButton");
    }

    /** Creates the button with these params, presses it and returns the responses it hands on. */
    private static List<OneTapResponse> press(OneTapConfigureParams params) {
        List<OneTapResponse> responses = new ArrayList<>();
        // Each response is recorded; only those delivered by the time the main looper has been
        // idled are in the returned list.
        Function1<OneTapResponse, Unit> onSignIn = response -> {
            responses.add(response);
            return Unit.INSTANCE;
        };
        ReactApplicationContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        // View tag 1 and an empty prop map are enough, since the params and callback travel in the
        // state map under "params" and "onSignIn".
        View button = manager(context).createView(1, new ThemedReactContext(context, context), new ReactStylesDiffMap(new JavaOnlyMap()),
                new NitroViewUpdater.State(Map.of("params", params, "onSignIn", onSignIn)), null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return responses;
    }

    private static JSONObject payload(String idToken) throws Exception {
        // Takes the second dot-separated segment of the token, decodes it as URL-safe base64 and
        // parses the UTF-8 text as JSON; a token with one segment throws at the index.
        return new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
    }

    /** Also after each test: the stand-ins' state outlives it, and the example shares it. */
    @Before
    @After
    public void signOut() {
        GoogleSignIn.account = null;
        GoogleSignIn.cancelled = false;
        GoogleAuthorization.refused = false;
    }

    @Test
    public void pressingTheButtonSignsInAsTheUserOfTheIdToken() throws Exception {
        // These account fields become the OneTapUser fields; with no picture set, the last field
        // is the null variant.
        GoogleSignIn.account = new JSONObject().put("sub", "104729361850").put("email", "sara@example.com")
                .put("name", "Sara Karimi").put("given_name", "Sara").put("family_name", "Karimi");
        List<OneTapResponse> responses = press(PARAMS);

        // One click gives exactly one response.
        assertEquals(1, responses.size());
        assertEquals(OneTapResponseType.SUCCESS, responses.get(0).getType());
        // asSecondOrNull reads the success-data side of the variant.
        OneTapSuccessData data = responses.get(0).getData().asSecondOrNull();
        assertEquals(new OneTapUser("104729361850", Variant_NullType_String.create("sara@example.com"),
                Variant_NullType_String.create("Sara Karimi"), Variant_NullType_String.create("Sara"),
                Variant_NullType_String.create("Karimi"), Variant_NullType_String.create(NullType.INSTANCE)), data.getUser());
        // The params reached Google: the token is for the web client and carries the nonce
        assertEquals("web-client.example", payload(data.getIdToken()).getString("aud"));
        assertEquals("nonce-7", payload(data.getIdToken()).getString("nonce"));
    }

    @Test
    public void scopesAndOfflineAccessAreAskedOfGoogleAndHandedBack() throws Exception {
        GoogleSignIn.account = new JSONObject().put("sub", "104729361850").put("email", "sara@example.com");
        OneTapSuccessData data = press(SCOPES_OFFLINE).get(0).getData().asSecondOrNull();
        // The scopes come back as asked, and the server auth code is a key into
        // GoogleAuthorization.codes, which maps it to the account email and client id it was
        // issued for.
        assertArrayEquals(new String[] {"https://www.googleapis.com/auth/drive.file", "email"}, data.getScopes());
        assertEquals("sara@example.com web-client.example", GoogleAuthorization.codes.get(data.getServerAuthCode().asSecondOrNull()));

        // Without either, no authorization is asked
        GoogleAuthorization.refused = true;
        // refused is set, yet PARAMS still succeeds, showing authorization was skipped: scopes are
        // empty and the auth code variant holds its null side.
        data = press(PARAMS).get(0).getData().asSecondOrNull();
        assertEquals(0, data.getScopes().length);
        assertTrue(data.getServerAuthCode().isFirst());
    }

    @Test
    public void aRefusedAuthorizationIsCancelled() throws Exception {
        GoogleSignIn.account = new JSONObject().put("sub", "104729361850").put("email", "sara@example.com");
        GoogleAuthorization.refused = true;
        // With scopes asked and authorization refused, the whole sign-in is reported as CANCELLED
        // with no data, even though an account signed in.
        OneTapResponse response = press(SCOPES_OFFLINE).get(0);
        assertEquals(OneTapResponseType.CANCELLED, response.getType());
        assertTrue(response.getData().isFirst());
    }

    @Test
    public void withoutASavedCredentialOrWhenCancelledTheResponseHasNoData() {
        // After signOut no account is set, so this press finds no saved credential.
        OneTapResponse none = press(PARAMS).get(0);
        assertEquals(OneTapResponseType.NOSAVEDCREDENTIALFOUND, none.getType());
        assertTrue(none.getData().isFirst());

        GoogleSignIn.cancelled = true;
        // In both cases the data variant holds its first, null side.
        OneTapResponse cancelled = press(PARAMS).get(0);
        assertEquals(OneTapResponseType.CANCELLED, cancelled.getType());
        assertTrue(cancelled.getData().isFirst());
    }

    @Test
    public void idTokenClaimsReadTheUrlSafePayloadAndGiveNullForWhatIsMissingOrMalformed() {
        // '>' and '?' give a '_' in URL-safe base64, and the '=' padding is left out
        String payload = Base64.encodeToString("{\"sub\":\"7\",\"email\":\"\",\"name\":\"?>?\"}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // Claims absent from the payload come back null, and name keeps the characters that
        // URL-safe decoding has to restore.
        assertEquals(new IdTokenClaims("7", null, null, "?>?", null, null, null), IdTokenClaims.Companion.parse("h." + payload + ".s"));

        // A single-segment token or a malformed payload segment gives null rather than throwing.
        assertNull(IdTokenClaims.Companion.parse("only-one-segment"));
        assertNull(IdTokenClaims.Companion.parse("h.bm90IGpzb24.s"));
    }

    @Test
    public void theManagerRefusesAViewItDidNotCreate() {
        View other = new View(RuntimeEnvironment.getApplication());
        ViewManager manager = manager(new BridgeReactContext(RuntimeEnvironment.getApplication()));
        // updateState on a view this manager never created throws an Error whose message starts
        // "Couldn't find view" instead of being ignored.
        Error error = assertThrows(Error.class, () -> manager.updateState(other, new ReactStylesDiffMap(new JavaOnlyMap()),
                new NitroViewUpdater.State(Map.of())));
        assertTrue(error.getMessage().startsWith("Couldn't find view"));
    }
}
