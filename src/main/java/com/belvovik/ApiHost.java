package com.belvovik;

/**
 * The one setting that points the app's requests at another server: the system property
 * "belvovik.server", such as http://127.0.0.1:8080 for the stub server in stubs/. Unset, every
 * address stays as the code names it.
 */
public final class ApiHost {
    private ApiHost() {
    }

    /** While the setting is set, https://HOST/PATH becomes SERVER/HOST/PATH. */
    public static String url(String address) {
        String server = System.getProperty("belvovik.server");
        return server == null || server.isEmpty() ? address : address.replaceFirst("^https?://", server + "/");
    }
}
