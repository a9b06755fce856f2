package stubs;

import android.content.Context;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google's authorization service, which isn't rebuilt: a shadow of play-services-auth's
 * Identity (robolectric.properties names it). An authorization for the account that GoogleSignIn
 * signed in grants the scopes asked and, only when offline access is asked, issues a server auth
 * code for that account and web client (codes keeps what each was issued for). For any other
 * account, or with refused set, the authorization fails.
 */
@Implements(Identity.class)
public class GoogleAuthorization {
    public static boolean refused;
    /** Each server auth code issued, with the account and web client it is for ("email client"). */
    public static final Map<String, String> codes = new HashMap<>();

    @Implementation
    protected static AuthorizationClient getAuthorizationClient(Context context) {
        return (AuthorizationClient) Proxy.newProxyInstance(AuthorizationClient.class.getClassLoader(),
                new Class<?>[] {AuthorizationClient.class}, (proxy, method, args) -> {
                    // Only authorize works; other AuthorizationClient methods throw, though the
                    // real client implements them.
                    if (!method.getName().equals("authorize")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    return authorize((AuthorizationRequest) args[0]);
                });
    }

    private static Task<AuthorizationResult> authorize(AuthorizationRequest request) throws JSONException {
        String account = request.getAccount().name;
        if (refused || GoogleSignIn.account == null || !GoogleSignIn.account.getString("email").equals(account)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        String code = null;
        if (request.isOfflineAccessRequested()) {
            code = "4/" + UUID.randomUUID();
            codes.put(code, account + " " + request.getServerClientId());
        }
        List<String> scopes = new ArrayList<>();
        for (Scope scope : request.getRequestedScopes()) {
            scopes.add(scope.getScopeUri());
        }
        // Never asks for user consent (no pending intent), as the real service can.
        return Tasks.forResult(new AuthorizationResult(code, null, null, scopes, null, null));
    }
}
