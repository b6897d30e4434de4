/*
 * Single-method contract through which an implementer is handed the Firebase messaging token
 * string.
 */
package com.dev.pimmer.interaction;

public interface FirebaseInterface {

    void setFirebaseToken(String fcmToken);

}
