// Stand-in for Google sign-in's GoogleSignInStatusCodes (play-services-auth needs the Google Play
// services app, which no machine here has). The common codes come from the served basement.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {
    /** The user closed the sign-in screen without signing in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
