package api;

import com.dev.pimmer.models.GuestToken;

import java.util.Map;

import nc.j_2;
import oe.a_2;
import oe.o_2;
import oe.s_2;
import oe.t_2;
import qc.c_2;

/**
 * Every method ends with a continuation parameter and returns Object. lang, versionApp and
 * deviceId are query values on every call.
 */
public interface AnalyticsService {
    @o_2("tokens")
    Object getGuestToken(@t_2("os") String os, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("deviceId") String deviceId, c_2<? super GuestToken> continuation);

    @o_2("analytics/event/{eventKey}")
    Object postEvent(@s_2("eventKey") String eventKey, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("deviceId") String deviceId, c_2<? super j_2> continuation);

    @o_2("analytics/event/{eventKey}")
    Object postEventWithParams(@s_2("eventKey") String eventKey, @a_2 Map<String, String> params, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("deviceId") String deviceId, c_2<? super j_2> continuation);

    @o_2("analytics/event/store/{storeId}/{eventKey}")
    Object postStoreEvent(@s_2("storeId") String storeId, @s_2("eventKey") String eventKey, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("deviceId") String deviceId, c_2<? super j_2> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * Mask bits follow parameter position after service: os is 1, lang 2, versionApp 4,
         * deviceId 8. A mask of 6 replaces lang and versionApp and keeps os and deviceId as
         * passed. A mask of 0 passes everything through.
         */
        public static Object getGuestToken$default(AnalyticsService service, String os, String lang, String versionApp, String deviceId, c_2 continuation, int mask, Object marker) {
            // Any non-null marker throws before a default is read, so callers must pass null here
            // and in every other bridge.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGuestToken");
            }
            return service.getGuestToken((mask & 1) != 0 ? "Android" : os, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * eventKey holds bit 1 but has no default, so that bit is ignored and eventKey is always
         * passed as given.
         */
        public static Object postEvent$default(AnalyticsService service, String eventKey, String lang, String versionApp, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postEvent");
            }
            return service.postEvent(eventKey, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * params sits at position 1, which pushes the defaults up: lang is 4, versionApp 8,
         * deviceId 16. Bits 1 and 2 have no effect.
         */
        public static Object postEventWithParams$default(AnalyticsService service, String eventKey, Map params, String lang, String versionApp, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postEvent");
            }
            return service.postEventWithParams(eventKey, params, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * storeId and eventKey always pass through. The defaults start at bit 4, the same layout
         * as postEventWithParams.
         */
        public static Object postStoreEvent$default(AnalyticsService service, String storeId, String eventKey, String lang, String versionApp, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postStoreEvent");
            }
            return service.postStoreEvent(storeId, eventKey, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
