/*
 * Declares the Retrofit endpoints for store favorites, the last-viewed store, a store's main page,
 * payment systems, a promo, the delivery schedule, and profile lookup by code or by id. Each
 * endpoint is a suspend-style method that takes a Continuation last and returns Object.
 * StoreServiceDefaults wraps every endpoint except the favorite call in a static bridge. A bridge
 * replaces masked arguments with defaults and then calls the matching method on the StoreService
 * it was passed. Argument order differs between endpoints, so the bit that selects each default
 * differs too, and the bridges share no state.
 */
package api;

import com.dev.pimmer.models.DataFStore;
import com.dev.pimmer.models.DeliveryTimeModel;
import com.dev.pimmer.models.FavoriteStoreData;
import com.dev.pimmer.models.LastView;
import com.dev.pimmer.models.MainPage;
import com.dev.pimmer.models.PaymentSystem;
import com.dev.pimmer.models.Promo;
import com.dev.pimmer.models.StoreModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import retrofit2.http.PUT;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StoreService {

    /**
     * A body-only request with no shared query parameters and no bridge in StoreServiceDefaults.
     */
    @PUT("user/storeFavorite")
    Object addStoreFavorite(@Body FavoriteStoreData requestBody, Continuation<? super List<DataFStore>> continuation);

    /**
     * Sends only lang and versionApp; no store id, os or deviceId is part of this request.
     */
    @GET("store/lastview")
    Object getLastUrl(
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            Continuation<? super LastView> continuation
    );

    /**
     * offset and limit are primitive ints, so they appear in every request URL; the bridge
     * supplies 0 and 2 when their mask bits are set.
     */
    @GET("store/{id}/mainpage")
    Object getMainPage(
            @Path("id") String idStore,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            Continuation<? super MainPage> continuation
    );

    /**
     * Takes only idStore and the four shared query values, the same shape as getSchedule.
     */
    @GET("store/{id}/paymentSystems")
    Object getPaymentSystems(
            @Path("id") String idStore,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super List<PaymentSystem>> continuation
    );

    /**
     * Both idStore and idPromo fill path segments under the store path.
     */
    @GET("store/{id}/promo/{promoId}")
    Object getPromo(
            @Path("id") String idStore,
            @Path("promoId") String idPromo,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super Promo> continuation
    );

    @GET("store/{id}/deliveryTime")
    Object getSchedule(
            @Path("id") String idStore,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super DeliveryTimeModel> continuation
    );

    /**
     * The query order here is deviceId, os, lang, versionApp, not the lang-first order of the
     * other calls. The bridge's mask bits follow this order, so bit 2 means deviceId for this
     * method.
     */
    @GET("store/profile")
    Object getStoreByCode(
            @Query("storeCode") String storeCode,
            @Query("deviceId") String deviceId,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            Continuation<? super StoreModel> continuation
    );

    /**
     * Shares getStoreByCode's parameter order but takes the store id as a path segment, so a null
     * idStore stops Retrofit from building the URL.
     */
    @GET("store/{id}/profile")
    Object getStoreById(
            @Path("id") String idStore,
            @Query("deviceId") String deviceId,
            @Query("os") String os,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            Continuation<? super StoreModel> continuation
    );

    // Default-argument bridges: each set bit in mask replaces the matching argument with its default.
    final class StoreServiceDefaults {
        /**
         * With no leading path argument, lang is argument zero and takes bit 1, and versionApp
         * takes bit 2; any higher bits are ignored.
         */
        public static Object getLastUrl(
                StoreService storeService,
                String lang,
                String versionApp,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            // Any non-null marker aborts before the service is touched, as in each bridge of this
            // class.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLastUrl");
            }
            // Reassigning the parameters gives the same result as the inline conditionals used by
            // the other bridges.
            if ((mask & 1) != 0) {
                lang = RequestDefaults.RequestDefaultValues.getLang();
            }
            if ((mask & 2) != 0) {
                versionApp = RequestDefaults.RequestDefaultValues.getVersionApp();
            }
            return storeService.getLastUrl(lang, versionApp, continuation);
        }

        /**
         * idStore is bit 1 and is never replaced; lang, versionApp, os and deviceId take bits 2 to
         * 16, offset takes bit 32 and limit bit 64. For example, mask 96 with offset 10 and limit
         * 50 sends offset 0 and limit 2, whatever was passed.
         */
        public static Object getMainPage(
                StoreService storeService,
                String idStore,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                int offset,
                int limit,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMainPage");
            }
            // The offset and limit defaults are literals, unlike the other defaults, which come
            // from RequestDefaultValues on each call.
            return storeService.getMainPage(
                    idStore,
                    (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 8) != 0 ? "Android" : os,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    (mask & 32) != 0 ? 0 : offset,
                    (mask & 64) != 0 ? 2 : limit,
                    continuation
            );
        }

        /**
         * idStore at bit 1 is passed through unchanged, and bits 2, 4, 8 and 16 default lang,
         * versionApp, os and deviceId.
         */
        public static Object getPaymentSystems(
                StoreService storeService,
                String idStore,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPaymentSystems");
            }
            return storeService.getPaymentSystems(
                    idStore,
                    (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 8) != 0 ? "Android" : os,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }

        /**
         * Two path arguments come first, so the defaults start at bit 4; mask 2 would target
         * idPromo and therefore changes nothing.
         */
        public static Object getPromo(
                StoreService storeService,
                String idStore,
                String idPromo,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPromo");
            }
            // os falls back to the literal "Android". The other three defaults are read from
            // RequestDefaultValues at call time.
            return storeService.getPromo(
                    idStore,
                    idPromo,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 16) != 0 ? "Android" : os,
                    (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }

        /**
         * Mask 30 (2+4+8+16) defaults all four query values, while idStore still comes from the
         * caller.
         */
        public static Object getSchedule(
                StoreService storeService,
                String idStore,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSchedule");
            }
            return storeService.getSchedule(
                    idStore,
                    (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 8) != 0 ? "Android" : os,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }

        /**
         * Bits follow this method's own order: deviceId 2, os 4, lang 8, versionApp 16. Reusing a
         * mask built for getPaymentSystems, where 2 means lang, would default deviceId instead.
         */
        public static Object getStoreByCode(
                StoreService storeService,
                String storeCode,
                String deviceId,
                String os,
                String lang,
                String versionApp,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStoreByCode");
            }
            return storeService.getStoreByCode(
                    storeCode,
                    (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    (mask & 4) != 0 ? "Android" : os,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    continuation
            );
        }

        /**
         * The bit layout matches getStoreByCode, with idStore at bit 1 in place of storeCode;
         * neither is ever defaulted.
         */
        public static Object getStoreById(
                StoreService storeService,
                String idStore,
                String deviceId,
                String os,
                String lang,
                String versionApp,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStoreById");
            }
            // os defaults to the literal "Android" here, as in getStoreByCode, rather than to a
            // getter value.
            return storeService.getStoreById(
                    idStore,
                    (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    (mask & 4) != 0 ? "Android" : os,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    continuation
            );
        }
    }
}
