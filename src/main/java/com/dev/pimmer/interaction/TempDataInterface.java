/*
 * Contract for logging in with provider auth data and for adding, removing or reading favourites
 * by id.
 */
package com.dev.pimmer.interaction;

import com.dev.pimmer.PimAuthData;

public
interface TempDataInterface {


    void loginWithAuthProvider(PimAuthData data);

    String removedFav();

    void addFav(String id);

    void removeFav(String id);

}
