package stubs;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google's sign-in service, which isn't rebuilt: a shadow of Android's credential
 * manager (robolectric.properties names it). A request for a Google ID token gets a token that it
 * issues for the account that a test or the example signed in, for the request's web client and
 * nonce (unsigned: nothing here checks signatures). With no account the answer is "no
 * credential"; with cancelled set, the user closes the sheet.
 */
@Implements(value = CredentialManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class GoogleSignIn {
    /** The signed-in Google account's claims (sub, email, name, ...), or null. */
    public static JSONObject account;
    public static boolean cancelled;

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal signal,
            Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> receiver) throws JSONException {
        // The signal is ignored here, unlike Android, where cancelling it aborts the request.
        for (CredentialOption option : request.getCredentialOptions()) {
            if (!cancelled && account != null && option.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                GetGoogleIdOption asked = GetGoogleIdOption.createFrom(option.getCredentialRetrievalData());
                JSONObject claims = new JSONObject(account.toString())
                        .put("iss", "https://accounts.google.com").put("aud", asked.getServerClientId()).putOpt("nonce", asked.getNonce());
                // An unsigned JWT with alg none and an empty signature; Google signs its ID
                // tokens.
                String idToken = segment(new JSONObject().put("alg", "none")) + "." + segment(claims) + ".";
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                        .setId(account.getString("email")).setIdToken(idToken).build();
                executor.execute(() -> receiver.onResult(new GetCredentialResponse(new Credential(credential.getType(), credential.getData()))));
                return;
            }
        }
        String type = cancelled ? GetCredentialException.TYPE_USER_CANCELED : GetCredentialException.TYPE_NO_CREDENTIAL;
        executor.execute(() -> receiver.onError(new GetCredentialException(type)));
    }

    private static String segment(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
