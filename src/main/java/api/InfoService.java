/*
 * Declares the Retrofit GET calls for a store info page, the user's notification count and the
 * help content for an order. Each method is a Kotlin suspend function completed through the
 * trailing Continuation. All three carry Cache-Control: no-cache, which asks HTTP caches to
 * revalidate with the server before reusing a response. When the mask bits are set, the bridges
 * put "Android" in place of os and take deviceId, lang and versionApp from
 * RequestDefaults.RequestDefaultValues. They always forward the ids they are given.
 */
package api;

import com.dev.pimmer.models.Content;
import com.dev.pimmer.models.InfoDetails;
import com.dev.pimmer.models.NotificationsCountModel;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface InfoService {
    /**
     * The path placeholder is named id and is bound from the first parameter; infoId fills the
     * second segment.
     */
    @GET("store/{id}/info/{infoId}")
    @Headers("Cache-Control: no-cache")
    Object getInfo(@Path("id") String id, @Path("infoId") String infoId, @Query("deviceId") String deviceId, @Query("os") String os, @Query("lang") String lang, @Query("versionApp") String versionApp, Continuation<? super InfoDetails> continuation);

    /**
     * storeId is a query parameter here rather than a path segment.
     */
    @GET("user/notifications/count")
    @Headers("Cache-Control: no-cache")
    Object getNotificationsCount(@Query("storeId") String storeId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super NotificationsCountModel> continuation);

    @GET("orders/{orderId}/help")
    @Headers("Cache-Control: no-cache")
    Object getOrdersHelp(@Path("orderId") String orderId, @Query("deviceId") String deviceId, @Query("os") String os, @Query("lang") String lang, @Query("versionApp") String versionApp, Continuation<? super Content> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * deviceId follows the two ids, so it is bit 4; os is 8, lang 16, versionApp 32, and bits
         * 1 and 2 are never checked.
         */
        public static Object getInfo$default(InfoService service, String id, String infoId, String deviceId, String os, String lang, String versionApp, Continuation continuation, int mask, Object marker) {
            // A non-null marker aborts with UnsupportedOperationException before the service is
            // called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getInfo");
            }
            return service.getInfo(id, infoId, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, (mask & 8) != 0 ? "Android" : os, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, continuation);
        }

        /**
         * lang 2, versionApp 4, os 8, deviceId 16; storeId at bit 1 is always forwarded.
         */
        public static Object getNotificationsCount$default(InfoService service, String storeId, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNotificationsCount");
            }
            return service.getNotificationsCount(storeId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 8) != 0 ? "Android" : os, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Only orderId comes before the defaults: deviceId 2, os 4, lang 8, versionApp 16.
         */
        public static Object getOrdersHelp$default(InfoService service, String orderId, String deviceId, String os, String lang, String versionApp, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrdersHelp");
            }
            return service.getOrdersHelp(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, (mask & 4) != 0 ? "Android" : os, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, continuation);
        }
    }
}
