// Stand-in for Google sign-in's GoogleSignInOptions (play-services-auth needs the Google Play
// services app, which no machine here has).
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks the account to hand back besides its id and name. */
public final class GoogleSignInOptions {
    /** The account's id and name only. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false);

    /** The server client id a server auth code is asked for, or null. */
    final String serverClientId;
    /** The server client id an id token is asked for, or null. */
    final String idTokenClientId;
    final boolean email;

    private GoogleSignInOptions(String serverClientId, String idTokenClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.idTokenClientId = idTokenClientId;
        this.email = email;
    }

    public static final class Builder {
        private String serverClientId;
        private String idTokenClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            idTokenClientId = options.idTokenClientId;
            email = options.email;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, idTokenClientId, email);
        }
    }
}
