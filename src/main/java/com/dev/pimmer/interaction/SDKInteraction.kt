/*
 * Singleton bridge between a host app and the SDK: the host assigns the delegate fields and calls
 * these methods, which forward work to ServiceRegistry interfaces, to NavigationUtil or to the
 * cart delegate. Forwards through ServiceRegistry or a delegate do nothing while their target is
 * null.
 */
package com.dev.pimmer.interaction

import app.registry.ServiceRegistry
import com.dev.pimmer.utils.navigation.NavigationUtil

object SDKInteraction {

    var loginDelegate : LoginInterface? = null
    var cartDelegate : CartInterface? = null
    var addCardDelegate : AddCardInterface? = null
    var tokenDelegate : TokenDelegate? = null
    var langDelegate : LangChangeInterface? = null
    var userAddressDelegate : UserAddressInterface? = null
    var hostDelegate : HostInterface? = null

    fun setFirebaseToken(token: String){
        ServiceRegistry.getFirebaseInterface()?.setFirebaseToken(token)
    }

    /**
     * The host's own login finished: the sign-in request that NavigationUtil saved for it is
     * replayed.
     */
    fun loginDone(){
        NavigationUtil.getInstance().callLastDestionaion()
    }


    fun paymentDone(string: String? = null){
        ServiceRegistry.getPaymentInterface()?.paymentDone(string)
    }

    fun paymentDoneWithError(string: String? = null){
        ServiceRegistry.getPaymentInterface()?.paymentDoneWithError(string)
    }

    fun addCardDone(){
        // Adding a card only triggers a cart reload, and nothing happens until the host sets
        // cartDelegate.
        SDKInteraction.cartDelegate?.reloadCartWithCards()
    }

}
