/*
 * Collects parameter key names for train ticket requests, with one nested final class per request
 * shape, each holding only String constants. Many literals repeat across classes; sessionid
 * appears in seven of them, so renaming a key means changing every class that holds it. Callers
 * pick the class that matches the request they build and use its constants as map keys.
 */
package ticket;

public class TrainKeys {

    public static final class TicketSubmitKeys {
        public static final String sessionId = "sessionid";
        public static final String trainDate = "train_date";
        public static final String trainTime = "train_time";
        public static final String fromStation = "from_station";
        public static final String toStation = "to_station";
        public static final String trainCode = "train_code";
        public static final String passengers = "passengers";
        public static final String contactName = "contact_name";
        /**
         * contactNameAlt holds the same value as contactName. If both are put into one map, only
         * one entry results, and the later put replaces the earlier.
         */
        public static final String contactNameAlt = "contact_name";
        public static final String seat = "seat";
        public static final String channelId = "channelid";
    }

    public static final class OrderQueryKeys {
        public static final String sessionId = "sessionid";
        public static final String orderCode = "order_code";
    }

    public static final class SessionKeys {
        public static final String sessionId = "sessionid";
    }

    /**
     * The first five train fields carry the orderRequest. prefix, while trainPassType through
     * seatTypeAndNum are plain. methodName holds the key method.
     */
    public static final class OrderRequestKeys {
        public static final String methodName = "method";
        public static final String trainDate = "orderRequest.train_date";
        public static final String fromStationTelecode = "orderRequest.from_station_telecode";
        public static final String toStationTelecode = "orderRequest.to_station_telecode";
        public static final String trainNo = "orderRequest.train_no";
        public static final String startTimeStr = "orderRequest.start_time_str";
        public static final String trainPassType = "trainPassType";
        public static final String trainClass = "trainClass";
        public static final String includeStudent = "includeStudent";
        public static final String seatTypeAndNum = "seatTypeAndNum";
    }

    /**
     * Shares the method key with OrderRequestKeys, but its station and train keys have no prefix,
     * and the date key is depart_date.
     */
    public static final class TicketQueryKeys {
        public static final String methodName = "method";
        public static final String departDate = "depart_date";
        public static final String fromStationTelecode = "from_station_telecode";
        public static final String toStationTelecode = "to_station_telecode";
        public static final String trainNo = "train_no";
    }

    public static final class OrderContactKeys {
        public static final String sessionId = "sessionid";
        public static final String username = "username";
        public static final String orderIdType = "orderidtype";
        public static final String orderId = "orderid";
        public static final String phone = "phone";
        public static final String email = "email";
    }

    public static final class RecordKeys {
        public static final String sessionId = "sessionid";
        public static final String recordId = "id";
    }

    /**
     * Holds the same single key as SessionKeys, so either class yields sessionid.
     */
    public static final class SessionOnlyKeys {
        public static final String sessionId = "sessionid";
    }

    /**
     * Combines the OrderContactKeys entries with the id key from RecordKeys.
     */
    public static final class OrderLookupKeys {
        public static final String sessionId = "sessionid";
        public static final String recordId = "id";
        public static final String username = "username";
        public static final String orderIdType = "orderidtype";
        public static final String orderId = "orderid";
        public static final String phone = "phone";
        public static final String email = "email";
    }

    /**
     * Uses act for the action key, like StationQueryKeys in OrderParams, but with underscore
     * station keys and start_date in place of date.
     */
    public static final class StationRouteKeys {
        public static final String action = "act";
        public static final String toStation = "to_station";
        public static final String startDate = "start_date";
        public static final String fromStation = "from_station";
        public static final String trainNo = "train_no";
    }
}
