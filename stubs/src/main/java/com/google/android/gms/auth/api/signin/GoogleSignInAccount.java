// Stand-in for Google sign-in's GoogleSignInAccount (play-services-auth needs the Google Play
// services app, which no machine here has).
package com.google.android.gms.auth.api.signin;

/** The signed-in account; email, server auth code and id token only where the options asked. */
public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String serverAuthCode;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String serverAuthCode, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }
}
