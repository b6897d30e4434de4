/*
 * Declares the Retrofit GET calls that list countries, and the cities of one country, matching the
 * text in q, with results wrapped in OuterModel. Both are Kotlin suspend functions completed
 * through the trailing Continuation. When the matching mask bit is set, the bridges default lang,
 * versionApp and deviceId from RequestDefaults.RequestDefaultValues and os to "Android".
 */
package api;

import com.dev.pimmer.models.City;
import com.dev.pimmer.models.CountryModel;
import com.dev.pimmer.models.OuterModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface LocationService {
    /**
     * countryId and query both go in the query string, with query sent under the key q.
     */
    @GET("location/getCities")
    Object getCities(@Query("countryId") String countryId, @Query("q") String query, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super OuterModel<City>> continuation);

    @GET("location/getCountries")
    Object getCountries(@Query("q") String query, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super OuterModel<CountryModel>> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * countryId and query take bits 1 and 2 and are always forwarded; the defaults start at
         * lang = 4, then versionApp 8, os 16, deviceId 32.
         */
        public static Object getCities$default(LocationService service, String countryId, String query, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            // A non-null marker aborts with UnsupportedOperationException before the service is
            // called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCities");
            }
            return service.getCities(countryId, query, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Without countryId every bit moves down one place: lang 2, versionApp 4, os 8, deviceId
         * 16.
         */
        public static Object getCountries$default(LocationService service, String query, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCountries");
            }
            return service.getCountries(query, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 8) != 0 ? "Android" : os, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
