/*
 * Holds String constants that name request parameter keys for ticket orders, grouped in nested
 * static classes so callers can use OrderKeys.orderId instead of a literal. Most constant names
 * match their values, but some differ. For example, channelCode holds channel_code and orderCode
 * holds order_code.
 */
package ticket;

public class OrderParams {
    public static final class OrderKeys {
        public static final String sessionId = "sessionid";
        public static final String userId = "userId";
        public static final String cityName = "cityName";
        public static final String cinemaId = "cinemaId";
        public static final String cityId = "cityId";
        public static final String waitNo = "waitNo";
        public static final String orderId = "orderId";
        public static final String filmId = "filmId";
        public static final String seatNo = "seatNo";
        public static final String payWay = "payWay";
        public static final String handPhone = "handPhone";
        public static final String price = "price";
        public static final String reason = "reason";
        public static final String certId = "certId";
        public static final String count = "count";
        public static final String channelCode = "channel_code";
        public static final String telPhone = "telPhone";
        public static final String orderCode = "order_code";
        public static final String paymentSn = "payment_sn";
        public static final String password = "password";
        public static final String productCode = "product_code";
        public static final String payChannel = "pay_channel";

        /**
         * Station query keys sit inside OrderKeys, so callers reach them as
         * OrderParams.OrderKeys.StationQueryKeys. Here queryDate holds date and action holds act.
         */
        public static final class StationQueryKeys {
            public static final String action = "act";
            public static final String arriveStation = "arriveStation";
            public static final String queryDate = "date";
            public static final String startStation = "startStation";
        }
    }
}
