/*
 * Declares the Retrofit calls that read, update and clear the cart of one store, named by storeId
 * in the path, and apply a promo code to it. Each method is a Kotlin suspend function completed
 * through its trailing Continuation. Three of the four calls also send a guestToken, which the
 * bridge methods never replace, so callers must always supply it; addPromocode sends none. When
 * the matching mask bit is set, the bridges fill lang, versionApp and deviceId from
 * RequestDefaults.RequestDefaultValues and set os to "Android". They then call the service method.
 */
package api;

import com.dev.pimmer.models.CartModel;
import com.dev.pimmer.models.CartPromoCodeUpdate;
import com.dev.pimmer.models.CartRequest;
import com.dev.pimmer.models.ConfirmationResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface CartService {
    /**
     * A DELETE with no body; the response is decoded into a CartModel.
     */
    @DELETE("store/{storeId}/cart/clear")
    Object deleteCart(@Path("storeId") String storeId, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Query("lang") String lang, @Query("deviceId") String deviceId, Continuation<? super CartModel> continuation);

    /**
     * Cache-Control: no-cache asks any HTTP cache to revalidate with the server, so a stored cart
     * response is not reused unchecked.
     */
    @GET("store/{storeId}/cart")
    @Headers("Cache-Control: no-cache")
    Object getCart(@Path("storeId") String storeId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super CartModel> continuation);

    /**
     * The promo code travels as the serialized CartPromoCodeUpdate body, and unlike the other cart
     * calls no guestToken is sent.
     */
    @POST("store/{storeId}/cart/promocode")
    Object addPromocode(@Path("storeId") String storeId, @Body CartPromoCodeUpdate cartPromoCodeUpdate, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super ConfirmationResponse> continuation);

    /**
     * The body is a map from string keys to CartRequest values, serialized as the request body;
     * the same no-cache header as getCart applies.
     */
    @Headers("Cache-Control: no-cache")
    @PUT("store/{storeId}/cart/update")
    Object updateCart(@Path("storeId") String storeId, @Body Map<String, CartRequest> body, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Query("lang") String lang, @Query("deviceId") String deviceId, Continuation<? super CartModel> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * Bits follow parameter order: storeId 1, cartPromoCodeUpdate 2, lang 4, versionApp 8, os
         * 16, deviceId 32; the first two bits are never checked.
         */
        public static Object addPromocode$default(CartService service, String storeId, CartPromoCodeUpdate cartPromoCodeUpdate, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            // A non-null marker aborts with UnsupportedOperationException before the service is
            // called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addPromocode");
            }
            return service.addPromocode(storeId, cartPromoCodeUpdate, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * guestToken owns bit 4, which is skipped; mask 60 (4 + 8 + 16 + 32) defaults os, lang and
         * deviceId but still forwards the given guestToken and versionApp.
         */
        public static Object deleteCart$default(CartService service, String storeId, String versionApp, String guestToken, String os, String lang, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteCart");
            }
            return service.deleteCart(storeId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 8) != 0 ? "Android" : os, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Here lang comes before versionApp, so lang is bit 2 and versionApp bit 4, the reverse of
         * deleteCart; guestToken at bit 8 is passed through.
         */
        public static Object getCart$default(CartService service, String storeId, String lang, String versionApp, String guestToken, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCart");
            }
            return service.getCart(storeId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * With body at bit 2, versionApp moves to 4, os to 16, lang to 32 and deviceId to 64;
         * storeId, body and guestToken are always forwarded.
         */
        public static Object updateCart$default(CartService service, String storeId, Map body, String versionApp, String guestToken, String os, String lang, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateCart");
            }
            return service.updateCart(storeId, body, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 64) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
