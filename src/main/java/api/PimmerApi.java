/*
 * Declares the Retrofit service for the app's backend and a set of static bridges that fill in
 * request defaults. The endpoints cover guest tokens, sign-in, profile, shipping addresses,
 * payment cards, notifications, languages and device tokens. Each interface method has the shape
 * of a Kotlin suspend function: it takes a Continuation as its last argument and returns Object,
 * so Retrofit's coroutine support hands the parsed response back through that continuation.
 * Callers that leave out trailing arguments go through the nested DefaultArgs class. Each
 * DefaultArgs method reads a bit mask, swaps in defaults for the flagged parameters and then calls
 * the matching interface method on the api instance it was given. The os default is the literal
 * "Android"; lang, versionApp and deviceId are read from RequestDefaults.RequestDefaultValues at
 * the moment of each call.
 */
package api;

import com.dev.pimmer.models.AddCardRequest;
import com.dev.pimmer.models.AddCardResponse;
import com.dev.pimmer.models.AppleAuthModel;
import com.dev.pimmer.models.AuthModel;
import com.dev.pimmer.models.AuthResponse;
import com.dev.pimmer.models.ConfirmationResponse;
import com.dev.pimmer.models.DeliveryAddress;
import com.dev.pimmer.models.GoogleSignInAccessTokenDataClass;
import com.dev.pimmer.models.GuestToken;
import com.dev.pimmer.models.LanguageModel;
import com.dev.pimmer.models.ListOfSortItems;
import com.dev.pimmer.models.NotificationModel;
import com.dev.pimmer.models.NotificationRequest;
import com.dev.pimmer.models.OuterModel;
import com.dev.pimmer.models.PaymentCard;
import com.dev.pimmer.models.UserDeviceTokenRequest;
import com.dev.pimmer.models.UserDeviceTokenSaveResponse;
import com.dev.pimmer.models.UserModel;
import com.dev.pimmer.models.UserRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

/**
 * Declares the HTTP endpoints. Each method's annotations give the verb and the path. Every method
 * except requestGoogleToken also carries os, lang, versionApp and deviceId as query values, which
 * DefaultArgs can fill from RequestDefaultValues.
 */
public interface PimmerApi {

    /**
     * A POST with no body and no form fields, the only one here, so the four query values make up
     * the whole request. The relative path resolves against the base URL of the Retrofit instance
     * that builds this service.
     */
    @POST("tokens")
    Object getGuestToken(
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super GuestToken> continuation);

    /**
     * Shares the user/auth path and verb with loginApple; the two differ only in the value type of
     * the body map. guestToken travels as a query value, and Retrofit leaves a query parameter out
     * of the URL when its value is null.
     */
    @POST(value = "user/auth")
    Object login(
            @Body Map<String, AuthModel> body,
            @Query("guestToken") String guestToken,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super AuthResponse> continuation);
    /**
     * The no-cache request header tells any HTTP cache in the client stack to revalidate with the
     * server instead of answering from a stored copy, so a profile read right after an update is
     * not served stale.
     */
    @GET("user/profile")
    @Headers({"Cache-Control: no-cache"})
    Object getProfile(
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super UserModel> continuation);
    /**
     * Returns the whole address list in one response, with no paging; no-cache keeps it from
     * coming out of a stored response.
     */
    @GET("user/shippingAddresses")
    @Headers({"Cache-Control: no-cache"})
    Object getAddresses(
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super List<DeliveryAddress>> continuation);
    /**
     * PUT with the card data as the request body; the result type is AddCardResponse rather than
     * the card list, so callers that need the list must fetch it again with getCards.
     */
    @PUT("user/cards/add")
    Object addCard(
            @Body AddCardRequest addCardRequest,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super AddCardResponse> continuation);
    /**
     * Paged read: offset and limit are sent as plain int query values with no default. Its
     * parameters start with lang, versionApp, os instead of os, lang, which changes the mask bits
     * its DefaultArgs bridge uses.
     */
    @GET("user/notifications")
    @Headers({"Cache-Control: no-cache"})
    Object getAllNotifications(
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("deviceId") String deviceId,
            Continuation<? super OuterModel<NotificationModel>> continuation);
    /**
     * Same path as getAllNotifications plus a storeId query value. When storeId is null, Retrofit
     * drops it from the URL, so the request then matches getAllNotifications with the same other
     * values.
     */
    @GET("user/notifications")
    @Headers({"Cache-Control: no-cache"})
    Object getStoreNotifications(
            @Query("storeId") String storeId,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("deviceId") String deviceId,
            Continuation<? super OuterModel<NotificationModel>> continuation);
    /**
     * addressId fills the {addressId} path segment. Retrofit URL-encodes path values by default,
     * so a value that contains '/' stays inside one segment.
     */
    @DELETE("user/shippingAddresses/{addressId}")
    Object deleteAddress(
            @Path("addressId") String addressId,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super ConfirmationResponse> continuation);
    /**
     * Sends the device token in the body; the query values identify the platform, language, app
     * version and device alongside it.
     */
    @POST("user/deviceToken")
    Object saveDeviceToken(
            @Body UserDeviceTokenRequest deviceTokenRequest,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super UserDeviceTokenSaveResponse> continuation);
    /**
     * Same path as getProfile and updateProfile; only the DELETE verb selects account removal. The
     * response is a plain ConfirmationResponse.
     */
    @DELETE("user/profile")
    @Headers({"Cache-Control: no-cache"})
    Object deleteAccount(
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super ConfirmationResponse> continuation);
    /**
     * Takes lang first, like the notification methods, so its DefaultArgs mask layout differs from
     * the os-first methods.
     */
    @GET("lang")
    @Headers({"Cache-Control: no-cache"})
    Object getLanguage(
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super List<LanguageModel>> continuation);
    /**
     * Unlike the other user GETs here it carries no Cache-Control header, so caching follows
     * whatever the response headers allow.
     */
    @GET("user/cards")
    Object getCards(
        @Query("os") String os,
        @Query("lang") String lang,
        @Query("versionApp") String versionApp,
        @Query("deviceId") String deviceId,
        Continuation<? super List<PaymentCard>> continuation);

    /**
     * The body is a map whose values are DeliveryAddress objects; the server answers with a single
     * DeliveryAddress rather than the updated list.
     */
    @PUT("user/shippingAddresses")
    Object addAddress(
            @Body Map<String, DeliveryAddress> body,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super DeliveryAddress> continuation);
    /**
     * Sends the new order as a ListOfSortItems body and gets back the full address list in its new
     * order.
     */
    @PUT("user/shippingAddresses/sort")
    Object setAddressSort(@Body ListOfSortItems listOfSortItems,
                                 @Query("os") String os,
                                 @Query("lang") String lang,
                                 @Query("versionApp") String versionApp,
                                 @Query("deviceId") String deviceId,
                                 Continuation<? super List<DeliveryAddress>> continuation);
    /**
     * PUT on the same path that getAllNotifications reads; the body names the notification, and
     * the response is that single NotificationModel.
     */
    @PUT("user/notifications")
    Object readNotification(@Body NotificationRequest notificationModel,
                                 @Query("os") String os,
                                 @Query("lang") String lang,
                                 @Query("versionApp") String versionApp,
                                 @Query("deviceId") String deviceId,
                                 Continuation<? super NotificationModel> continuation);
    /**
     * Same endpoint as login, but the body map holds AppleAuthModel values, so one server route
     * handles both sign-in kinds.
     */
    @POST(value = "user/auth")
    Object loginApple(@Body Map<String, AppleAuthModel> body,
                           @Query("guestToken") String guestToken,
                           @Query("os") String os,
                           @Query("lang") String lang,
                           @Query("versionApp") String versionApp,
                           @Query("deviceId") String deviceId,
                           Continuation<? super AuthResponse> continuation);
    /**
     * An absolute URL in the annotation overrides the Retrofit base URL, so this call goes
     * straight to Google's OAuth 2.0 token endpoint. The fields are form-encoded because
     * FormUrlEncoded is set. It carries none of the four app query values and has no DefaultArgs
     * bridge, so every field must be supplied.
     */
    @FormUrlEncoded
    @POST("https://oauth2.googleapis.com/token")
    Object requestGoogleToken(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("redirect_uri") String redirectUri,
            @Field("code") String code,
            @Field("code_verifier") String codeVerifier,
            Continuation<? super GoogleSignInAccessTokenDataClass> continuation);
    /**
     * PUT on user/profile with a map of UserRequest values; the response is the updated UserModel,
     * the same type getProfile returns.
     */
    @PUT("user/profile")
    Object updateProfile(@Body Map<String, UserRequest> body,
                              @Query("os") String os,
                              @Query("lang") String lang,
                              @Query("versionApp") String versionApp,
                              @Query("deviceId") String deviceId,
                              Continuation<? super UserModel> continuation);

    /**
     * cardId fills the {cardId} segment and is URL-encoded like addressId in deleteAddress.
     */
    @DELETE("user/cards/{cardId}")
    Object removeCard(
            @Path("cardId") String cardId,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("deviceId") String deviceId,
            Continuation<? super ConfirmationResponse> continuation
    );

    // Default-argument bridges: each set bit in the mask replaces the matching argument with its default value.
    final class DefaultArgs {
        /**
         * Bit n of mask stands for the nth argument after api: here os is 1, lang is 2, versionApp
         * is 4 and deviceId is 8. For example, mask 10 (2|8) keeps the caller's os and versionApp
         * and replaces lang and deviceId with the current defaults. Mask 0 passes every argument
         * through unchanged.
         */
        public static Object getGuestToken(PimmerApi api, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker) {
            // On an ordinary call defaultMarker is null; any other value makes the bridge throw
            // before a request is built or the api is touched.
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGuestToken");
            }
            // Each bit is tested on its own, so any mix of defaults works and setting all four
            // (mask 15) replaces every query value.
            if ((mask & 1) != 0) {
                os = "Android";
            }
            if ((mask & 2) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 4) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 8) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            // The interface call's return value is passed back unchanged; on suspension it is the
            // coroutine marker, and the real result later arrives through continuation.
            return api.getGuestToken(os, lang, versionApp, deviceId, continuation);
        }

        /**
         * body takes bit 1 and guestToken bit 2, but neither bit is read, so those two arguments
         * always reach the request as given. The defaultable values start at bit 4 for os.
         */
        public static Object login(
            PimmerApi api,
            Map body,
            String guestToken,
            String os,
            String lang,
            String versionApp,
            String deviceId,
            Continuation continuation,
            int mask,
            Object defaultMarker) {
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
            }
            // Defaults are chosen inline in the argument list. A ternary evaluates only the branch
            // it picks, so a RequestDefaultValues getter runs only when its bit is set. For
            // example, mask 12 (4|8) sends "Android" and the default lang.
            return api.login(body,
                    guestToken,
                    (mask & 4) != 0 ? "Android" : os,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation);
        }

        /**
         * Same mask layout as getGuestToken: os 1, lang 2, versionApp 4, deviceId 8.
         */
        public static Object getProfile(PimmerApi api, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProfile");
            }
            if ((mask & 1) != 0) {
                os = "Android";
            }
            if ((mask & 2) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 4) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 8) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.getProfile(os, lang, versionApp, deviceId, continuation);
        }
        /**
         * Same os-first layout as getProfile, so for example mask 15 replaces all four query
         * values.
         */
        public static Object getAddresses(PimmerApi api, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAddresses");
            }
            if ((mask & 1) != 0) {
                os = "Android";
            }
            if ((mask & 2) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 4) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 8) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.getAddresses(os, lang, versionApp, deviceId, continuation);
        }
        /**
         * card sits at bit 1 and has no default, so the defaultable values start at bit 2; for
         * example, mask 30 (2|4|8|16) defaults all four query values.
         */
        public static Object addCard(PimmerApi api, AddCardRequest card, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addCard");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.addCard(card, os, lang, versionApp, deviceId, continuation);
        }
        /**
         * Bits follow this parameter order: lang 1, versionApp 2, os 4, offset 8, limit 16,
         * deviceId 32. offset and limit are never replaced, whatever their bits. For example, mask
         * 37 (1|4|32) defaults lang, os and deviceId and keeps versionApp, offset and limit.
         */
        public static Object getAllNotifications(
                PimmerApi api,
                String lang,
                String versionApp,
                String os,
                int offset,
                int limit,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllNotifications");
            }
            // Here bit 1 means lang, whereas in the os-first bridges such as getProfile the same
            // bit means os.
            if ((mask & 1) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 2) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 4) != 0) {
                os = "Android";
            }
            // deviceId's bit jumps from 4 to 32 because offset and limit take bits 8 and 16
            // between them.
            if ((mask & 32) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.getAllNotifications(
                    lang,
                    versionApp,
                    os,
                    offset,
                    limit,
                    deviceId,
                    continuation
            );
        }
        /**
         * Layout: storeId 1, lang 2, versionApp 4, os 8, offset 16, limit 32, deviceId 64. Because
         * storeId comes first, every later bit is one place higher than in getAllNotifications.
         */
        public static Object getStoreNotifications(
                PimmerApi api,
                String storeId,
                String lang,
                String versionApp,
                String os,
                int offset, int limit,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStoreNotifications");
            }
            // storeId is the only argument whose default is null rather than a value taken from
            // RequestDefaultValues.
            if ((mask & 1) != 0) {
                // Since Retrofit leaves out a null query value, this default sends the request
                // without storeId, as getAllNotifications does.
                storeId = null;
            }
            if ((mask & 2) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 4) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 8) != 0) {
                os = "Android";
            }
            // deviceId reaches bit 64 because offset (16) and limit (32) sit between os and
            // deviceId and are never defaulted.
            if ((mask & 64) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.getStoreNotifications(
                    storeId,
                    lang,
                    versionApp,
                    os,
                    offset,
                    limit,
                    deviceId,
                    continuation
            );
        }



        /**
         * addressId takes bit 1 and is never defaulted, so the path segment always comes from the
         * caller. The query values use bits 2 to 16.
         */
        public static Object deleteAddress(PimmerApi api, String addressId, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteAddress");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.deleteAddress(addressId, os, lang, versionApp, deviceId, continuation);
        }
        /**
         * The token request body takes bit 1 and passes through unchanged; os, lang, versionApp
         * and deviceId use bits 2, 4, 8 and 16.
         */
        public static Object saveDeviceToken(
                PimmerApi api,
                UserDeviceTokenRequest dataClass,
                String os,
                String lang,
                String versionApp,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveDeviceToken");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.saveDeviceToken(dataClass, os, lang, versionApp, deviceId, continuation);
        }
        /**
         * No body, so the layout matches getProfile: os 1, lang 2, versionApp 4, deviceId 8.
         */
        public static Object deleteAccount(PimmerApi api, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteAccount");
            }
            if ((mask & 1) != 0) {
                os = "Android";
            }
            if ((mask & 2) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 4) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 8) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.deleteAccount(os, lang, versionApp, deviceId, continuation);
        }
        /**
         * Uses the same bit values as getProfile with different meanings: lang 1, versionApp 2, os
         * 4, deviceId 8. For example, mask 1 replaces lang here but would replace os in
         * getProfile.
         */
        public static Object getLanguage(
                PimmerApi api,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLanguage");
            }
            if ((mask & 1) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 2) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 4) != 0) {
                os = "Android";
            }
            if ((mask & 8) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.getLanguage(
                    lang,
                    versionApp,
                    os,
                    deviceId,
                    continuation
            );
        }

        /**
         * Same os-first layout as getProfile. The exception message uses a shorter function name
         * than this method's own name.
         */
        public static Object getCards(PimmerApi api,String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cards");
            }
            if ((mask & 1) != 0) {
                os = "Android";
            }
            if ((mask & 2) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 4) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 8) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.getCards(os, lang, versionApp, deviceId, continuation);
        }

        /**
         * The address map at bit 1 is passed through as given; the four query values are defaulted
         * by bits 2 to 16.
         */
        public static Object addAddress(PimmerApi api, Map body, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addAddress");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.addAddress(
                    body,
                    os,
                    lang,
                    versionApp,
                    deviceId,
                    continuation
            );
        }

        /**
         * items takes bit 1 and is never defaulted; only the query values after it can be filled
         * in.
         */
        public static Object setAddressSort(
                PimmerApi api,
                ListOfSortItems items,
                String os,
                String lang,
                String versionApp,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setAddressSort");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.setAddressSort(
                    items,
                    os,
                    lang,
                    versionApp,
                    deviceId,
                    continuation
            );
        }

        /**
         * The NotificationRequest body at bit 1 is passed through unchanged; the defaultable
         * values follow at bits 2 to 16.
         */
        public static Object readNotification(
                PimmerApi api,
                NotificationRequest card,
                String os,
                String lang,
                String versionApp,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: readNotification");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.readNotification(
                    card,
                    os,
                    lang,
                    versionApp,
                    deviceId,
                    continuation
            );
        }

        /**
         * Same inline pattern and mask layout as login: body and guestToken at bits 1 and 2 are
         * not read, and os through deviceId use bits 4 to 32.
         */
        public static Object loginApple(
                PimmerApi api,
                Map body,
                String guestToken,
                String os,
                String lang,
                String versionApp,
                String deviceId,
                Continuation continuation, int mask, Object defaultMarker) {
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginApple");
            }
            // Each getter runs only when its bit is set, so a mask with no bits from 4 upward
            // reads nothing from RequestDefaultValues.
            return api.loginApple(
                    body,
                    guestToken,
                    (mask & 4) != 0 ? "Android" : os,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation);
        }

        /**
         * The profile map at bit 1 always reaches the request as given; bits 2, 4, 8 and 16
         * default os, lang, versionApp and deviceId.
         */
        public static Object updateProfile(PimmerApi api, Map body, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object defaultMarker){
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateProfile");
            }
            if ((mask & 2) != 0) {
                os = "Android";
            }
            if ((mask & 4) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 8) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            if ((mask & 16) != 0) {
                deviceId = RequestDefaults.RequestDefaultValues.getDeviceId();
            }
            return api.updateProfile(
                    body,
                    os,
                    lang,
                    versionApp,
                    deviceId,
                    continuation
            );
        }
        /**
         * cardId takes bit 1 and is never defaulted; the query values use bits 2 to 16 and are
         * resolved inline, as in login.
         */
        public static Object removeCard(
                PimmerApi api,
                String cardId,
                String os,
                String lang,
                String versionApp,
                String deviceId,
                Continuation continuation,
                int mask, Object defaultMarker
        ) {
            if (defaultMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: removeCard");
            }
            // Resolving the defaults in the argument list gives the same result as the if-chains
            // in the other bridges: each flagged value is replaced and the rest are passed as
            // given.
            return api.removeCard(
                    cardId,
                    (mask & 2) != 0 ? "Android" : os,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation);
        }
    }
}
