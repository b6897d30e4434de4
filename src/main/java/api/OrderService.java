/*
 * Declares the Retrofit calls across an order's lifecycle: placing it, getting a payment link,
 * polling payment status, reading, listing, updating and cancelling. Each method is a Kotlin
 * suspend function completed through the trailing Continuation. Most calls send a guestToken,
 * which the bridges never replace, so callers must always supply it; getOrders sends neither
 * guestToken nor os. When the matching mask bit is set, the bridges replace lang, versionApp and
 * deviceId with values from RequestDefaults.RequestDefaultValues and os with "Android". In
 * getOrders, bit 1 sets storeId to null.
 */
package api;

import com.dev.pimmer.models.CancelOrderResponse;
import com.dev.pimmer.models.CreatePaymentResponse;
import com.dev.pimmer.models.OrderModel;
import com.dev.pimmer.models.OuterModel;
import com.dev.pimmer.models.PaymentStatusResponse;
import com.dev.pimmer.models.PostOrderRequest;
import com.dev.pimmer.models.PostOrderResponse;
import com.dev.pimmer.models.PostOrderResponseOrder;
import com.dev.pimmer.models.PutOrderPaymentRequest;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface OrderService {
    /**
     * A PUT without a body; the order is named only by the orderId path segment.
     */
    @PUT("orders/{orderId}/cancel")
    Object cancelOrder(@Path("orderId") String orderId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super CancelOrderResponse> continuation);

    /**
     * Reads one order by id into a PostOrderResponseOrder, the same type putOrderPaymentComment
     * returns.
     */
    @GET("orders/{orderId}")
    Object getOrder(@Path("orderId") String orderId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super PostOrderResponseOrder> continuation);

    /**
     * Posts the same body type as postOrder, a map of string keys to PostOrderRequest, but to
     * orders/payment, and returns a CreatePaymentResponse.
     */
    @POST("orders/payment")
    Object getOrderPaymentLink(@Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Body Map<String, PostOrderRequest> body, @Query("deviceId") String deviceId, Continuation<? super CreatePaymentResponse> continuation);

    /**
     * Reads the waitingPayment resource of one order into a PaymentStatusResponse.
     */
    @GET("orders/{orderId}/waitingPayment")
    Object getOrderPaymentStatus(@Path("orderId") String orderId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Query("deviceId") String deviceId, Continuation<? super PaymentStatusResponse> continuation);

    /**
     * Paged listing where offset and limit are ints, so both always appear in the URL; storeId is
     * an optional query filter.
     */
    @GET("orders")
    Object getOrders(@Query("storeId") String storeId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("offset") int offset, @Query("limit") int limit, @Query("deviceId") String deviceId, Continuation<? super OuterModel<OrderModel>> continuation);

    /**
     * Places an order from the map body; body sits between os and deviceId, which shifts the
     * bridge's bit for deviceId to 32.
     */
    @POST("orders")
    Object postOrder(@Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Body Map<String, PostOrderRequest> body, @Query("deviceId") String deviceId, Continuation<? super PostOrderResponse> continuation);

    /**
     * Same orders/{orderId} path as getOrder, but as a PUT carrying a map of
     * PutOrderPaymentRequest values.
     */
    @PUT("orders/{orderId}")
    Object putOrderPaymentComment(@Path("orderId") String orderId, @Query("lang") String lang, @Query("versionApp") String versionApp, @Query("guestToken") String guestToken, @Query("os") String os, @Body Map<String, PutOrderPaymentRequest> body, @Query("deviceId") String deviceId, Continuation<? super PostOrderResponseOrder> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * Bits follow parameter order: orderId 1, lang 2, versionApp 4, guestToken 8 (never
         * checked), os 16, deviceId 32.
         */
        public static Object cancelOrder$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            // A non-null marker aborts with UnsupportedOperationException before the service is
            // called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancelOrder");
            }
            return service.cancelOrder(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Uses the same bit layout as cancelOrder, and orderId and guestToken are always
         * forwarded.
         */
        public static Object getOrder$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrder");
            }
            return service.getOrder(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * There is no path parameter, so lang is bit 1 and versionApp bit 2. guestToken (4) and
         * body (16) are never replaced, os is 8 and deviceId 32. Mask 41 (1 + 8 + 32) defaults
         * lang, os and deviceId.
         */
        public static Object getOrderPaymentLink$default(OrderService service, String lang, String versionApp, String guestToken, String os, Map body, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderPaymentLink");
            }
            return service.getOrderPaymentLink((mask & 1) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 8) != 0 ? "Android" : os, body, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Uses the same bit layout as cancelOrder: lang 2, versionApp 4, os 16, deviceId 32.
         */
        public static Object getOrderPaymentStatus$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderPaymentStatus");
            }
            return service.getOrderPaymentStatus(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        public static Object getOrders$default(OrderService service, String storeId, String lang, String versionApp, int offset, int limit, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrders");
            }
            return service.getOrders((mask & 1) != 0 ? null : storeId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, offset, limit, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * Uses the same layout as getOrderPaymentLink: lang 1, versionApp 2, os 8, deviceId 32,
         * with guestToken and body passed through.
         */
        public static Object postOrder$default(OrderService service, String lang, String versionApp, String guestToken, String os, Map body, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postOrder");
            }
            return service.postOrder((mask & 1) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 8) != 0 ? "Android" : os, body, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * body sits at bit 32 between os and deviceId, pushing deviceId up to 64; orderId,
         * guestToken and body are never defaulted.
         */
        public static Object putOrderPaymentComment$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, Map body, String deviceId, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putOrderPaymentComment");
            }
            return service.putOrderPaymentComment(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, body, (mask & 64) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
