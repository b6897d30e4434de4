/*
 * Declares the Retrofit HTTP calls that fetch a guest token and report analytics events, either
 * app-wide or for one store. Each method is a Kotlin suspend function that Retrofit completes
 * through the trailing Continuation. Every request sends lang, versionApp and deviceId as query
 * parameters, and the token request also sends os. The nested bridge methods let a caller set mask
 * bits instead of passing some of these values. They substitute "Android" for os and values read
 * from RequestDefaults.RequestDefaultValues for the rest, then call the matching method on the
 * given service.
 */
package api;

import com.dev.pimmer.models.GuestToken;

import java.util.Map;

import kotlin.Unit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface AnalyticsService {
    /**
     * A POST with no body, so every input travels in the query string; the response is decoded
     * into a GuestToken.
     */
    @POST("tokens")
    Object getGuestToken(@Query("os") String os, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("deviceId") String deviceId, Continuation<? super GuestToken> continuation);

    /**
     * The eventKey fills the path placeholder and the Unit result carries no data back to the
     * caller.
     */
    @POST("analytics/event/{eventKey}")
    Object postEvent(@Path("eventKey") String eventKey, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("deviceId") String deviceId, Continuation<? super Unit> continuation);

    /**
     * Same URL as postEvent, but params is serialized as the request body, so the two methods
     * differ only in whether a body is sent.
     */
    @POST("analytics/event/{eventKey}")
    Object postEventWithParams(@Path("eventKey") String eventKey, @Body Map<String, String> params, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("deviceId") String deviceId, Continuation<? super Unit> continuation);

    /**
     * Scopes the event to a store by placing storeId ahead of eventKey in the path.
     */
    @POST("analytics/event/store/{storeId}/{eventKey}")
    Object postStoreEvent(@Path("storeId") String storeId, @Path("eventKey") String eventKey, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("deviceId") String deviceId, Continuation<? super Unit> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * Bits follow parameter order after the service: os is 1, lang 2, versionApp 4, deviceId
         * 8; mask 10 (8 + 2) keeps the given os and versionApp and defaults lang and deviceId.
         */
        public static Object getGuestToken$default(AnalyticsService service, String os, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object marker) {
            // A non-null marker aborts with UnsupportedOperationException before any request is
            // built, so callers pass null here.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGuestToken");
            }
            // The default getters run on every call, so a value that changes in
            // RequestDefaults.RequestDefaultValues is picked up by the next request.
            return service.getGuestToken((mask & 1) != 0 ? "Android" : os, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * eventKey owns bit 1 but that bit is never checked, so eventKey is always forwarded as
         * given; only bits 2, 4 and 8 replace values.
         */
        public static Object postEvent$default(AnalyticsService service, String eventKey, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postEvent");
            }
            return service.postEvent(eventKey, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * With params at bit 2, the defaultable values move up one place: lang is 4, versionApp 8,
         * deviceId 16, and params is always passed through.
         */
        public static Object postEventWithParams$default(AnalyticsService service, String eventKey, Map params, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postEvent");
            }
            return service.postEventWithParams(eventKey, params, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * storeId and eventKey take bits 1 and 2 and are never replaced; lang, versionApp and
         * deviceId use bits 4, 8 and 16.
         */
        public static Object postStoreEvent$default(AnalyticsService service, String storeId, String eventKey, String lang, String versionApp, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postStoreEvent");
            }
            return service.postStoreEvent(storeId, eventKey, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
