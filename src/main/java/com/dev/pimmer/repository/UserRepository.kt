/*
 * Runs each user-account request against PimmerApi and turns its outcome into a Resource through
 * the shared ResultHandler: handler.success for a returned value, handler.error for any thrown
 * Exception. Most methods pass a lambda to apiCall that forwards to a PimmerApi.DefaultArgs
 * function. That lambda gives the userApi instance, a body or id, several nulls, its own parameter
 * it, and a fixed number that differs per call. getAccessToken is the exception and calls userApi
 * directly. The class holds no state beyond its two constructor dependencies, so its methods need
 * no calling order.
 */
package com.dev.pimmer.repository

import api.PimmerApi
import api.RequestDefaults
import api.apiCall
import com.dev.pimmer.models.AddCardRequest
import com.dev.pimmer.models.AddCardResponse
import com.dev.pimmer.models.AppleAuthModel
import com.dev.pimmer.models.AuthModel
import com.dev.pimmer.models.AuthResponse
import com.dev.pimmer.models.ConfirmationResponse
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.GoogleSignInAccessTokenDataClass
import com.dev.pimmer.models.GuestToken
import com.dev.pimmer.models.LanguageModel
import com.dev.pimmer.models.ListOfSortItems
import com.dev.pimmer.models.NotificationModel
import com.dev.pimmer.models.NotificationRequest
import com.dev.pimmer.models.OuterModel
import com.dev.pimmer.models.PaymentCard
import com.dev.pimmer.models.UserDeviceTokenRequest
import com.dev.pimmer.models.UserDeviceTokenSaveResponse
import com.dev.pimmer.models.UserModel
import com.dev.pimmer.models.UserRequest
import resource.Resource
import result.ResultHandler

/**
 * Every method catches Exception, not Throwable, so an Error thrown inside a call is not caught
 * here. Coroutine cancellation surfaces as a CancellationException, which is an Exception, so a
 * cancelled call also ends in handler.error.
 */
class UserRepository(private val userApi: PimmerApi , private val handler: ResultHandler) {

    /**
     * The auth model is wrapped under a "data" key, and the guest token travels as a separate
     * argument.
     */
    suspend fun login(guestToken: String, auth : AuthModel): Resource<AuthResponse> {
        return try {
            // The it handed to DefaultArgs.login is apiCall's lambda parameter, placed after the
            // four nulls in the same slot as in every other DefaultArgs call here.
            handler.success(
                apiCall<AuthResponse> { PimmerApi.DefaultArgs.login(userApi, mapOf("data" to auth), guestToken, null, null, null, null, it, 60, null) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * This method takes code first, but requestGoogleToken takes it after redirectUri. A
     * maintainer reordering either signature must keep these positional arguments matched.
     */
    suspend fun getAccessToken(code: String,
                               clientId: String,
                               clientSecret: String,
                               redirectUri: String,
                               codeVerifier: String): Resource<GoogleSignInAccessTokenDataClass>{
        return try {
            // The grant type is fixed to "authorization_code", so this method serves only the
            // code-exchange step and goes through userApi directly rather than apiCall.
            handler.success(
                userApi.requestGoogleToken("authorization_code", clientId, clientSecret, redirectUri, code, codeVerifier)
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The Apple sign-in counterpart of login. It uses the same "data" wrapping.
     */
    suspend fun loginWithApple(guestToken: String, appleAuth : AppleAuthModel): Resource<AuthResponse> {
        return try {
            handler.success(
                apiCall<AuthResponse> { PimmerApi.DefaultArgs.loginApple(userApi, mapOf("data" to appleAuth), guestToken, null, null, null, null, it, 60, null) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The raw token string is wrapped in UserDeviceTokenRequest so the service receives an object
     * body rather than a bare string.
     */
    suspend fun saveDeviceToken(token : String): Resource<UserDeviceTokenSaveResponse> {
        return try {
            handler.success(
                apiCall<UserDeviceTokenSaveResponse> { PimmerApi.DefaultArgs.saveDeviceToken(userApi, UserDeviceTokenRequest(token), null, null, null, null, it, 30, null) }
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun addCard(storeId: String, orderId: String): Resource<AddCardResponse> {
        return try {
            // Named arguments are used, so the request keeps orderId and storeId apart even though
            // this method receives them in the opposite order.
            handler.success(apiCall<AddCardResponse> { PimmerApi.DefaultArgs.addCard(userApi, AddCardRequest(
                orderId = orderId,
                storeId = storeId
            ), null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * No body is sent. The list the service returns is passed to handler.success as it is.
     */
    suspend fun cards(): Resource<List<PaymentCard>> {
        return try {
            handler.success(apiCall<List<PaymentCard>> { PimmerApi.DefaultArgs.getCards(userApi, null, null, null, null, it, 15, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The sort items go out as the body, and the reply is read as a list of DeliveryAddress rather
     * than a confirmation.
     */
    suspend fun setAddressSort(items: ListOfSortItems): Resource<List<DeliveryAddress>> {
        return try {
            handler.success(apiCall<List<DeliveryAddress>> { PimmerApi.DefaultArgs.setAddressSort(userApi, items, null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The card id travels as a plain argument, not inside a request object.
     */
    suspend fun removeCard(id: String): Resource<ConfirmationResponse> {
        return try {
            handler.success(apiCall<ConfirmationResponse> { PimmerApi.DefaultArgs.removeCard(userApi, id, null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The cart's variant of removeCard(id). The service takes only the card id, so the store id
     * in storeTemp is not sent.
     */
    suspend fun removeCardForAccount(storeTemp: String, cardId: String): Resource<ConfirmationResponse> = removeCard(cardId)

    suspend fun getGuestToken(): Resource<GuestToken> {
        return try {
            // This is the only call here that fills the fourth slot, with
            // RequestDefaults.deviceId(), read inside the lambda on each attempt.
            handler.success(apiCall<GuestToken> { PimmerApi.DefaultArgs.getGuestToken(userApi, null, null, null, RequestDefaults.deviceId(), it, 7, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getProfile(): Resource<UserModel> {
        return try {
            handler.success(apiCall<UserModel> { PimmerApi.DefaultArgs.getProfile(userApi, null, null, null, null, it, 15, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun readNotification(id: String): Resource<NotificationModel> {
        return try {
            // Only the id varies between calls. The new flag is fixed at false, which marks it read.
            handler.success(apiCall<NotificationModel> { PimmerApi.DefaultArgs.readNotification(userApi,
                NotificationRequest(
                    new = false,
                    notificationId = id
                ), null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getLanguages(): Resource<List<LanguageModel>> {
        return try {
            handler.success(apiCall<List<LanguageModel>> { PimmerApi.DefaultArgs.getLanguage(userApi, null, null, null, null, it, 15, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The address is wrapped under an "address" key, unlike the "data" key of the sign-in calls
     * and the "user" key of the profile calls.
     */
    suspend fun addAddress(deliveryAddress: DeliveryAddress): Resource<DeliveryAddress> {
        return try {
            handler.success(apiCall<DeliveryAddress> { PimmerApi.DefaultArgs.addAddress(userApi, mapOf("address" to deliveryAddress), null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The profile is removed through DefaultArgs.deleteAccount. The reply is only a confirmation,
     * not the user model.
     */
    suspend fun deleteProfile(): Resource<ConfirmationResponse> {
        return try {
            handler.success(apiCall<ConfirmationResponse> { PimmerApi.DefaultArgs.deleteAccount(userApi, null, null, null, null, it, 15, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * Only age is set on the UserRequest, so every other field takes the class's default. The call
     * shares updateProfile's endpoint and "user" key.
     */
    suspend fun updateAge(age: Int): Resource<UserModel> {
        return try {
            handler.success(apiCall<UserModel> { PimmerApi.DefaultArgs.updateProfile(userApi, mapOf("user" to UserRequest(age = age)), null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun updateProfile(request : UserRequest): Resource<UserModel> {
        return try {
            handler.success(apiCall<UserModel> { PimmerApi.DefaultArgs.updateProfile(userApi, mapOf("user" to request), null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getAddresses(): Resource<List<DeliveryAddress>> {
        return try {
            handler.success(apiCall<List<DeliveryAddress>> { PimmerApi.DefaultArgs.getAddresses(userApi, null, null, null, null, it, 15, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun deleteAddress(addID: String): Resource<ConfirmationResponse> {
        return try {
            handler.success(apiCall<ConfirmationResponse> { PimmerApi.DefaultArgs.deleteAddress(userApi, addID, null, null, null, null, it, 30, null) })
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * For example, with storeId "s1", offset 0 and limit 20, the store call runs first. The
     * all-notifications call runs with the same 0 and 20 only if the store call returned null.
     * With a null storeId, only the all-notifications call is made.
     */
    suspend fun getNotifications(storeId: String?, offset: Int, limit: Int): Resource<OuterModel<NotificationModel>> {
        return try {
            var result: OuterModel<NotificationModel>? = null

            // A thrown error from the store call goes straight to the catch block and skips the
            // fallback to all notifications, which runs only for a null storeId or a null result.
            storeId?.let {
                // Inside let, storeId is smart-cast to non-null. The it in the inner lambda is
                // apiCall's own parameter, not the let receiver.
                result = apiCall<OuterModel<NotificationModel>> { PimmerApi.DefaultArgs.getStoreNotifications(userApi, storeId, null, null, null, offset, limit, null, it, 78, null) }
            }

            // Fall back to all of the user's notifications when there is no store or no result
            if (result == null){
                result = apiCall<OuterModel<NotificationModel>> { PimmerApi.DefaultArgs.getAllNotifications(userApi, null, null, null, offset, limit, null, it, 39, null) }
            }

            // If both calls returned null, result is still null here and is passed to
            // handler.success unchanged.
            handler.success(result)
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
