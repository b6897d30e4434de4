package com.dev.pimmer.repository

import api.UserApi
import api.RequestDefaults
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
import e4.Resource
import e4.ResultHandler

/**
 * Each method wraps exactly one API call. Any Exception is turned into a Resource by
 * handler.error, so callers receive a Resource instead of a thrown exception.
 */
class UserRepository(private val userApi: UserApi , private val handler: ResultHandler) {

    /**
     * The auth model is wrapped under a "data" key, and the push token travels as a separate
     * argument.
     */
    suspend fun login(pushToken: String, auth : AuthModel): Resource<AuthResponse> {
        return try {
            handler.success(
                userApi.login(mapOf("data" to auth), pushToken)
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getAccessToken(code: String,
                               clientId: String,
                               clientSecret: String,
                               pushToken: String,
                               appVersion: String,
                               screenSize: String): Resource<GoogleSignInAccessTokenDataClass>{
        return try {
            handler.success(
                userApi.requestGoogleToken(code = code, clientId = clientId, clientSecret = clientSecret, pushToken = pushToken, appVersion = appVersion, screenSize = screenSize)
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * Kotlin picks this overload over the AuthModel one by the argument type. It uses the same
     * "data" wrapping.
     */
    suspend fun login(pushToken: String, appleAuth : AppleAuthModel): Resource<AuthResponse> {
        return try {
            handler.success(
                userApi.loginApple(mapOf("data" to appleAuth), pushToken)
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun saveDeviceToken(token : String): Resource<UserDeviceTokenSaveResponse> {
        return try {
            handler.success(
                userApi.saveDeviceToken(UserDeviceTokenRequest(token))
            )
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun addCard(digitalWallet: String, number: String): Resource<AddCardResponse> {
        return try {
            handler.success(userApi.addCard(AddCardRequest(
                digitalWallet = digitalWallet,
                number = number
            )))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun cards(): Resource<List<PaymentCard>> {
        return try {
            handler.success(userApi.getCards())
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * The reply is the address list, so callers can refresh from it without calling getAddresses
     * again.
     */
    suspend fun setAddressSort(items: ListOfSortItems): Resource<List<DeliveryAddress>> {
        return try {
            handler.success(userApi.setAddressSort(items))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun removeCard(id: String): Resource<ConfirmationResponse> {
        return try {
            handler.success(userApi.removeCard(id))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    /**
     * This overload differs from removeCard(id) by also passing accountBy to the API.
     */
    suspend fun removeCard(accountBy: String, cardID: String): Resource<ConfirmationResponse> {
        return try {
            // The API takes the card id first and accountBy second, the reverse of this method's
            // parameter order.
            handler.success(userApi.removeCard(cardID, accountBy))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getGuestToken(): Resource<GuestToken> {
        return try {
            // The device id comes from RequestDefaults, so callers cannot choose which device the
            // guest token is issued for.
            handler.success(userApi.getGuestToken(deviceId = RequestDefaults.deviceId()))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getProfile(): Resource<UserModel> {
        return try {
            handler.success(userApi.getProfile())
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun readNotification(id: String): Resource<NotificationModel> {
        return try {
            // Only the id varies between calls. The read flag is fixed at false.
            handler.success(userApi.readNotification(
                NotificationRequest(
                    read = false,
                    id = id
                )))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getLanguages(): Resource<List<LanguageModel>> {
        return try {
            handler.success(userApi.getLanguage())
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun addAddress(address: DeliveryAddress): Resource<DeliveryAddress> {
        return try {
            // The address is wrapped under an "address" key rather than sent as the bare body.
            handler.success(userApi.addAddress(mapOf("address" to address)))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun deleteProfile(): Resource<ConfirmationResponse> {
        return try {
            handler.success(userApi.deleteAccount())
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun updateAge(age: Int): Resource<UserModel> {
        return try {
            // Only age is set. Every other UserRequest field keeps its constructor default and is
            // sent under the same "user" key as updateProfile.
            handler.success(userApi.updateProfile(mapOf("user" to UserRequest(age = age))))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun updateProfile(request : UserRequest): Resource<UserModel> {
        return try {
            handler.success(userApi.updateProfile(mapOf("user" to request)))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getAddresses(): Resource<List<DeliveryAddress>> {
        return try {
            handler.success(userApi.getAddresses())
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun deleteAddress(addID: String): Resource<ConfirmationResponse> {
        return try {
            handler.success(userApi.deleteAddress(addID))
        } catch (e: Exception) {
            handler.error(e)
        }
    }

    suspend fun getNotifications(customerID: String?, page: Int, size: Int): Resource<OuterModel<NotificationModel>> {
        return try {
            var result: OuterModel<NotificationModel>? = null

            // A thrown error from the customer call goes straight to the catch block and skips the
            // store-wide fallback, which runs only for a null customerID or a null result.
            customerID?.let {
                result = userApi.getAllNotifications(customerID, page = page, size = size)
            }

            // Fall back to the store-wide notifications when there is no customer or no result
            if (result == null){
                result = userApi.getStoreNotifications(page = page, size = size)
            }

            handler.success(result)
        } catch (e: Exception) {
            handler.error(e)
        }
    }
}
