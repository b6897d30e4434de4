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

import oe.a_2;
import oe.f_2;
import oe.o_2;
import oe.p_2;
import oe.s_2;
import oe.t_2;
import qc.c_2;

/**
 * getOrders takes neither os nor guestToken; every other call here takes both.
 */
public interface OrderService {
    @p_2("orders/{orderId}/cancel")
    Object cancelOrder(@s_2("orderId") String orderId, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("guestToken") String guestToken, @t_2("os") String os, @t_2("deviceId") String deviceId, c_2<? super CancelOrderResponse> continuation);

    @f_2("orders/{orderId}")
    Object getOrder(@s_2("orderId") String orderId, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("guestToken") String guestToken, @t_2("os") String os, @t_2("deviceId") String deviceId, c_2<? super PostOrderResponseOrder> continuation);

    @o_2("orders/payment")
    Object getOrderPaymentLink(@t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("guestToken") String guestToken, @t_2("os") String os, @a_2 Map<String, PostOrderRequest> body, @t_2("deviceId") String deviceId, c_2<? super CreatePaymentResponse> continuation);

    @f_2("orders/{orderId}/waitingPayment")
    Object getOrderPaymentStatus(@s_2("orderId") String orderId, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("guestToken") String guestToken, @t_2("os") String os, @t_2("deviceId") String deviceId, c_2<? super PaymentStatusResponse> continuation);

    @f_2("orders")
    Object getOrders(@t_2("storeId") String storeId, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("offset") int offset, @t_2("limit") int limit, @t_2("deviceId") String deviceId, c_2<? super OuterModel<OrderModel>> continuation);

    @o_2("orders")
    Object postOrder(@t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("guestToken") String guestToken, @t_2("os") String os, @a_2 Map<String, PostOrderRequest> body, @t_2("deviceId") String deviceId, c_2<? super PostOrderResponse> continuation);

    @p_2("orders/{orderId}")
    Object putOrderPaymentComment(@s_2("orderId") String orderId, @t_2("lang") String lang, @t_2("versionApp") String versionApp, @t_2("guestToken") String guestToken, @t_2("os") String os, @a_2 Map<String, PutOrderPaymentRequest> body, @t_2("deviceId") String deviceId, c_2<? super PostOrderResponseOrder> continuation);

    /* Default-argument bridges: every parameter whose bit is set in mask takes its default value. */
    public static final class DefaultImpls {
        /**
         * orderId (bit 1) always passes through, and guestToken (bit 8) is never defaulted. lang
         * is 2, versionApp 4, os 16, deviceId 32.
         */
        public static Object cancelOrder$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, String deviceId, c_2 continuation, int mask, Object marker) {
            // A non-null marker throws before orderId or any default is used.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancelOrder");
            }
            return service.cancelOrder(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * This has the same bit layout as cancelOrder.
         */
        public static Object getOrder$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrder");
            }
            return service.getOrder(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * There is no path value, so bits start at 1: lang is 1, versionApp 2, os 8, deviceId 32.
         * guestToken (4) and body (16) are ignored, so body is passed as given even when its bit
         * is set.
         */
        public static Object getOrderPaymentLink$default(OrderService service, String lang, String versionApp, String guestToken, String os, Map body, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderPaymentLink");
            }
            return service.getOrderPaymentLink((mask & 1) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 8) != 0 ? "Android" : os, body, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * This has the same bit layout as cancelOrder.
         */
        public static Object getOrderPaymentStatus$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderPaymentStatus");
            }
            return service.getOrderPaymentStatus(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * This is the only bridge whose default is null: bit 1 turns storeId into null. offset (8)
         * and limit (16) have no default and pass through as given, including 0 or negative
         * values. deviceId is 32 because bits track position: storeId 0, lang 1, versionApp 2,
         * offset 3, limit 4, deviceId 5.
         */
        public static Object getOrders$default(OrderService service, String storeId, String lang, String versionApp, int offset, int limit, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrders");
            }
            return service.getOrders((mask & 1) != 0 ? null : storeId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, offset, limit, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * This has the same layout as getOrderPaymentLink, with body passed through unchanged.
         */
        public static Object postOrder$default(OrderService service, String lang, String versionApp, String guestToken, String os, Map body, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postOrder");
            }
            return service.postOrder((mask & 1) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 8) != 0 ? "Android" : os, body, (mask & 32) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }

        /**
         * body sits between os and deviceId, which pushes deviceId to bit 64. body (32) and
         * guestToken (8) are ignored. Mask 86 (2+4+16+64) defaults lang, versionApp, os and
         * deviceId.
         */
        public static Object putOrderPaymentComment$default(OrderService service, String orderId, String lang, String versionApp, String guestToken, String os, Map body, String deviceId, c_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putOrderPaymentComment");
            }
            return service.putOrderPaymentComment(orderId, (mask & 2) != 0 ? RequestDefaults.RequestDefaultValues.getLang() : lang, (mask & 4) != 0 ? RequestDefaults.RequestDefaultValues.getVersionApp() : versionApp, guestToken, (mask & 16) != 0 ? "Android" : os, body, (mask & 64) != 0 ? RequestDefaults.RequestDefaultValues.getDeviceId() : deviceId, continuation);
        }
    }
}
