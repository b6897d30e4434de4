// Stand-in for Google sign-in's GoogleSignInClient (play-services-auth needs the Google Play
// services app, which no machine here has).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * The intent to launch for a result: it asks the sign-in screen for an account with what the
     * options request. Its result is read with GoogleSignIn.getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN_CLIENT_ID, options.idTokenClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.email);
    }

    /**
     * Nothing of a sign-in is kept on the device (each one goes through the sign-in screen), so
     * signing out has nothing to clear and succeeds.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
