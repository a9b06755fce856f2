/*
 * Host contract for an auth-domain response handler. It exposes a Context, resolves an auth
 * domain, builds and launches a redirect Uri, opens HTTP connections and reports a Status, and all
 * implementations share the one TagLogger in LOGGER.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Status;

import java.net.HttpURLConnection;
import java.net.URL;

public interface AuthRedirectHandler {
    TagLogger LOGGER = new TagLogger("FirebaseAuth", new String[]{"GetAuthDomainTaskResponseHandler"});
    Context getContext();
    void launchUri(Uri uri, String str, Provider2 provider);
    Uri.Builder buildRedirectUri(Intent intent, String str, String proxyApiKey);
    String resolveAuthDomain(String str);
    void onResult(Status status);
    HttpURLConnection openConnection(URL url);
}
