/*
 * Declares the Retrofit endpoints for product favorites, complaint reports, product detail,
 * filtered product lists and complaint reasons. Each endpoint is a suspend-style method that takes
 * a Continuation last and returns Object. Callers that want the shared request parameters filled
 * in use the static bridges in ProductServiceDefaults. A bridge swaps masked arguments for
 * defaults and then calls the same method on the ProductService instance it was given. The bridges
 * keep no state, and each default getter is called at request time.
 */
package api;

import com.dev.pimmer.models.DataF;
import com.dev.pimmer.models.FavoriteData;
import com.dev.pimmer.models.OuterProductModel;
import com.dev.pimmer.models.ProductDetails;
import com.dev.pimmer.models.ReportData;
import com.dev.pimmer.models.ReportModel;
import com.dev.pimmer.models.ReportResponse;

import java.util.List;

import kotlin.coroutines.Continuation;
import retrofit2.http.PUT;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductService {

    /**
     * Sends the FavoriteData as the body only: it carries no lang, versionApp, os or deviceId
     * query values, and ProductServiceDefaults has no bridge for it.
     */
    @PUT("user/productFavorite")
    Object addProductFavorite(@Body FavoriteData requestBody, Continuation<? super List<DataF>> continuation);

    /**
     * storeId fills a path segment, so it must be non-null for Retrofit to build the URL; the four
     * trailing query values are the ones the sendReport bridge can default.
     */
    @PUT("store/{storeId}/products/complain")
    Object sendReport(
            @Path("storeId") String storeId,
            @Body ReportData reportData,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super ReportResponse> cont
    );

    @GET("store/{idStore}/products/{idProduct}")
    Object getProductById(
            @Path("idStore") String idStore,
            @Path("idProduct") String idProduct,
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super ProductDetails> continuation
    );

    /**
     * The int parameters are primitives, so Retrofit always writes them into the query string,
     * while a String parameter passed as null is left out of the URL.
     */
    @GET("store/{id}/products")
    Object getRecommendedGoods(
            @Path("id") String idStore,
            @Query("onFavorite") int onFavorite,
            @Query("categoryId") String categoryId,
            @Query("lang") String lang,
            @Query("priceFrom") int priceFrom,
            @Query("priceTo") int priceTo,
            @Query("productSortOrder") String productSortOrder,
            @Query("onMain") int onMain,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super OuterProductModel> continuation
    );

    /**
     * Takes no path segment, so its bridge numbers mask bits from lang, giving lang bit 1 rather
     * than the bit 4 used by sendReport and getProductById.
     */
    @GET("complain")
    Object getReportReasons(
            @Query("lang") String lang,
            @Query("versionApp") String versionApp,
            @Query("os") String os,
            @Query("deviceId") String deviceId,
            Continuation<? super List<ReportModel>> continuation
    );

    // Default-argument bridges: each set bit in mask replaces the matching argument with its default.
    final class ProductServiceDefaults {
        /**
         * Mask bits follow argument position after productService, counting from zero: storeId is
         * bit 1 and reportData bit 2, and neither is read here, so only bits 4, 8, 16 and 32 have
         * any effect. For example, mask 48 keeps lang and versionApp, sends "Android" as os and
         * uses the default deviceId.
         */
        public static Object sendReport(
                ProductService productService,
                String storeId,
                ReportData reportData,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            // A non-null marker makes each bridge in this class throw before any request is built,
            // so plain callers pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendReport");
            }
            // Defaults are read from RequestDefaultValues on every call, so a change there shows up in the
            // next request. os always defaults to the literal "Android".
            return productService.sendReport(
                    storeId,
                    reportData,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 16) != 0 ? "Android" : os,
                    (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }

        /**
         * Same bit layout as sendReport, since both take two leading arguments before lang: mask 4
         * alone replaces only lang, and bits 1 and 2 are ignored.
         */
        public static Object getProductById(
                ProductService productService,
                String idStore,
                String idProduct,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProductById");
            }
            return productService.getProductById(
                    idStore,
                    idProduct,
                    (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 16) != 0 ? "Android" : os,
                    (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }

        public static Object getReportReasons(
                ProductService productService,
                String lang,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getReportReasons");
            }
            // With mask 15 every argument is replaced, so a caller can pass null for all four and
            // rely on the defaults.
            return productService.getReportReasons(
                    (mask & 1) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 4) != 0 ? "Android" : os,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }

        /**
         * Only four of the thirteen arguments have defaults. lang is the fourth argument, hence
         * bit 8, and versionApp, os and deviceId are the eleventh to thirteenth, hence 1024, 2048
         * and 4096. Filter, price, paging and sort values pass through unchanged whatever the mask
         * holds. For example, mask 7176 (8+1024+2048+4096) defaults all four.
         */
        public static Object getRecommendedGoods(
                ProductService productService,
                String idStore,
                int onFavorite,
                String categoryId,
                String lang,
                int priceFrom,
                int priceTo,
                String productSortOrder,
                int onMain,
                int offset,
                int limit,
                String versionApp,
                String os,
                String deviceId,
                Continuation continuation,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRecommendedGoods");
            }
            return productService.getRecommendedGoods(
                    idStore,
                    onFavorite,
                    categoryId,
                    (mask & 8) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang,
                    priceFrom,
                    priceTo,
                    productSortOrder,
                    onMain,
                    offset,
                    limit,
                    (mask & 1024) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp,
                    (mask & 2048) != 0 ? "Android" : os,
                    (mask & 4096) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId,
                    continuation
            );
        }
    }
}
