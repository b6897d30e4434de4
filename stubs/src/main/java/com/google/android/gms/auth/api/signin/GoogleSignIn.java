// Stand-in for Google sign-in's GoogleSignIn (play-services-auth needs the Google Play services
// app, which no machine here has). The sign-in screen is whoever answers the sign-in intent: it
// (a test) builds the result with signedInResult or failedResult and returns it to the activity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_ID_TOKEN_CLIENT_ID = "idTokenClientId";
    static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    private static final String EXTRA_STATUS_CODE = "statusCode";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_DISPLAY_NAME = "displayName";
    private static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";
    private static final String EXTRA_ID_TOKEN = "idToken";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The account in a sign-in result, or a failed task with an ApiException: the result's status
     * code, or SIGN_IN_CANCELLED when the sign-in screen closed with no result (null data).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) {
            int statusCode = data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR);
            return Tasks.forException(new ApiException(new Status(statusCode)));
        }
        return Tasks.forResult(new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_SERVER_AUTH_CODE),
                data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    /**
     * The sign-in screen's side: the result data for signInIntent (the intent the code launched)
     * when the user signs in with the account named here. Email, server auth code and id token go
     * into it only where signInIntent's options asked for them.
     */
    public static Intent signedInResult(Intent signInIntent, String id, String email, String displayName,
            String serverAuthCode, String idToken) {
        Intent result = new Intent()
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_DISPLAY_NAME, displayName);
        if (signInIntent.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
            result.putExtra(EXTRA_EMAIL, email);
        }
        if (signInIntent.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            result.putExtra(EXTRA_SERVER_AUTH_CODE, serverAuthCode);
        }
        if (signInIntent.getStringExtra(EXTRA_ID_TOKEN_CLIENT_ID) != null) {
            result.putExtra(EXTRA_ID_TOKEN, idToken);
        }
        return result;
    }

    /** The sign-in screen's side: the result data of a sign-in that failed with statusCode. */
    public static Intent failedResult(int statusCode) {
        return new Intent().putExtra(EXTRA_STATUS_CODE, statusCode);
    }
}
