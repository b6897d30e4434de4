/*
 * Declares the Retrofit GET calls for browsing a store's catalog: a paged category listing, one
 * category by id, a filtered product search and search suggestions. Each method is a Kotlin
 * suspend function completed through the trailing Continuation. Every request sends lang,
 * versionApp, os and deviceId as query parameters. The bridge methods can leave those four to
 * defaults: "Android" for os and RequestDefaults.RequestDefaultValues for the other three. The
 * store, filter and paging arguments are always forwarded as passed.
 */
package api;

import com.dev.pimmer.models.CatalogModel;
import com.dev.pimmer.models.OuterModel;
import com.dev.pimmer.models.SearchResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface CatalogService {
    /**
     * categoryId, offset and limit go in the query string, and the items come back wrapped in an
     * OuterModel of CatalogModel; offset and limit are ints, so they always appear in the URL.
     */
    @GET("store/{storeId}/categories")
    Object getCategories(@Path("storeId") String storeId, @Query("categoryId") String categoryId, @Query("offset") int offset, @Query("limit") int limit, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super OuterModel<CatalogModel>> continuation);

    /**
     * categoryId is a path segment here rather than a query parameter, and a single CatalogModel
     * is returned.
     */
    @GET("store/{storeId}/categories/{categoryId}")
    Object getCategoryById(@Path("storeId") String storeId, @Path("categoryId") String categoryId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super CatalogModel> continuation);

    /**
     * The Java parameter query is sent under the key q; onSale, priceFrom and priceTo are ints, so
     * they are sent even when 0.
     */
    @GET("store/{storeId}/search")
    Object searchCatalog(@Path("storeId") String storeId, @Query("categoryId") String categoryId, @Query("q") String query, @Query("onSale") int onSale, @Query("priceFrom") int priceFrom, @Query("priceTo") int priceTo, @Query("offset") int offset, @Query("limit") int limit, @Query("productSortOrder") String productSortOrder, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super SearchResponse> continuation);

    /**
     * Sends the typed text as q and returns the suggestions as a plain list of strings.
     */
    @GET("store/{storeId}/search/index")
    Object searchHints(@Path("storeId") String storeId, @Query("q") String query, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super List<String>> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * Bits follow parameter order from storeId at 1: offset is 4 and limit 8, both never
         * replaced; lang 16, versionApp 32, os 64, deviceId 128.
         */
        public static Object getCategories$default(CatalogService service, String storeId, String categoryId, int offset, int limit, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            // A non-null marker aborts with UnsupportedOperationException before the service is
            // called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCategories");
            }
            return service.getCategories(storeId, categoryId, offset, limit, (mask & 16) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 64) != 0 ? "Android" : os, (mask & 128) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * storeId and categoryId take bits 1 and 2 and are always forwarded; lang 4, versionApp 8,
         * os 16, deviceId 32.
         */
        public static Object getCategoryById$default(CatalogService service, String storeId, String categoryId, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCategoryById");
            }
            return service.getCategoryById(storeId, categoryId, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Thirteen parameters come before the continuation, which pushes the defaults high: lang
         * 512, versionApp 1024, os 2048, deviceId 4096. Mask 2560 (512 + 2048) fills lang and os
         * and keeps the given versionApp and deviceId. Bits 1 through 256 are never checked.
         */
        public static Object searchCatalog$default(CatalogService service, String storeId, String categoryId, String query, int onSale, int priceFrom, int priceTo, int offset, int limit, String productSortOrder, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchCatalog");
            }
            return service.searchCatalog(storeId, categoryId, query, onSale, priceFrom, priceTo, offset, limit, productSortOrder, (mask & 512) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 1024) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 2048) != 0 ? "Android" : os, (mask & 4096) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * storeId and query take bits 1 and 2 and are always forwarded; lang 4, versionApp 8, os
         * 16, deviceId 32.
         */
        public static Object searchHints$default(CatalogService service, String storeId, String query, String lang, String versionApp, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchHints");
            }
            return service.searchHints(storeId, query, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
