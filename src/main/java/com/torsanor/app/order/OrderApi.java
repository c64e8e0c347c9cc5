/*
 * Retrofit service for order and charging endpoints that returns RxJava Observables, together with
 * the response wrappers they deserialize into. Several J wrappers keep the server's raw payload in
 * data and convert it once, on the first getData call, into the app's Order-based models, caching
 * the result in dataP. Their setData writes only that cache. OfflineOrder instead decodes its
 * payload through TeaOfflineOrderAdapter.
 */
package com.torsanor.app.order;

import com.torsanor.app.bean.ActualPriceBean;
import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.bean.JBaseModel;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.OrderChargingInfo;
import com.torsanor.app.bean.OrderDetailDataJ;
import com.torsanor.app.bean.OrderFee;
import com.torsanor.app.bean.OrderJ;
import com.torsanor.app.bean.OrderRealTimeInfoDataJ;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.bean.PageBean;
import com.torsanor.app.bean.ParkingFeeItem;
import com.torsanor.app.bean.RootBean;
import com.torsanor.app.bean.UserLevelBean;
import com.torsanor.app.json.TeaOfflineOrderAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.obvezo.appbase.http.BaseModel;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi {

    @POST("https://car-gateway.example/applet/api/charging/getUnFinishedOrderList")
    Observable<UnFinishedOrderListJ> getUnFinishedOrderList();

    @FormUrlEncoded
    @POST("https://car-gateway.example/applet/api/charging/getOrderList")
    Observable<OrderListJ> getOrderList(@Field("_index") Integer page, @Field("_size") Integer size, @Field("status") Integer status);

    @FormUrlEncoded
    @POST("https://car-gateway.example/applet/api/charging/getOrderDetail")
    Observable<OrderDetailJ> getOrderDetail(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("https://car-gateway.example/api/activity/getCanUseCoupon")
    Observable<RootBean<List<CouponBean>>> getCanUseCoupon(
            @Field("userId") String userId, @Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("https://car-gateway.example/api/activity/getActualPrice")
    Observable<RootBean<ActualPriceBean>> getActualPrice(@Field("userId") String userId,
                                                  @Field("orderId") String orderId, @Field("couponId") String couponId);

    /**
     * This path is relative, so Retrofit resolves it against the client's base URL, and the answer
     * is read as a generic BaseModel.
     */
    @FormUrlEncoded
    @POST("/order/changeStatus")
    Observable<BaseModel> changeOrderStatus(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("https://car-gateway.example/api/user/queryUserLevelByApp")
    Observable<RootBean<List<UserLevelBean>>> queryUserLevel(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("https://car-gateway.example/applet/api/charging/getChargingOrderDetail")
    Observable<OrderRealtimeInfoJ> getChargingOrderDetail(@Field("orderId") String orderId);

    /**
     * OrderStatusInfoResponse, OrderList and OrderDetail are plain BaseModel wrappers whose data
     * field Gson fills directly, with no conversion step.
     */
    class OrderStatusInfoResponse extends BaseModel {
        private OrderStatusInfo data;

        public OrderStatusInfo getData() {
            return data;
        }

        public void setData(OrderStatusInfo data) {
            this.data = data;
        }
    }

    class OrderList extends BaseModel {
        private List<Order> data;

        public List<Order> getData() {
            return data;
        }

        public void setData(List<Order> data) {
            this.data = data;
        }
    }

    class OrderListJ extends JBaseModel {
        private PageBean<OrderJ> data;
        private List<Order> dataP;

        /**
         * If data or its rows are null, this returns dataP as is, which stays null unless setData
         * stored a list. Once dataP is non-null, data is never read again.
         */
        public List<Order> getData() {
            if (data != null && data.getRows() != null && dataP == null) {
                dataP = new ArrayList<>();
                for (OrderJ orderJ : data.getRows()) {
                    dataP.add(orderJ.toOrder());
                }
            }
            return dataP;
        }

        /**
         * Stores the already converted list, so later getData calls return it without touching the
         * raw page.
         */
        public void setData(List<Order> data) {
            this.dataP = data;
        }
    }


    class OrderDetail extends BaseModel {
        private Order data;

        public Order getData() {
            return data;
        }

        public void setData(Order data) {
            this.data = data;
        }
    }

    /**
     * The raw OrderDetailDataJ yields two views, an Order through getData and a ParkingFeeItem
     * through getFinishedToPay, each converted on first request and cached in its own field.
     * Because conversion runs whenever the cache is null, a conversion that returns null is
     * repeated on every call.
     */
    class OrderDetailJ extends JBaseModel {
        private OrderDetailDataJ data;
        private Order dataP;

        private ParkingFeeItem finishedToPayOrder;

        public Order getData() {
            if (data != null && dataP == null) {
                dataP = data.toOrderDetailData();
            }
            return dataP;
        }

        public ParkingFeeItem getFinishedToPay() {
            if (data != null && finishedToPayOrder == null) {
                finishedToPayOrder = data.toFinishedToPayOrderData();
            }
            return finishedToPayOrder;
        }

        /**
         * Fills only the Order cache; getFinishedToPay still derives its value from the raw
         * payload.
         */
        public void setData(Order data) {
            this.dataP = data;
        }
    }

    /**
     * Same lazy pattern as OrderListJ, but the server sends a bare list of OrderJ instead of a
     * page. For example, three rows give a three-item Order list, and an empty list gives an empty
     * list, not null.
     */
    class UnFinishedOrderListJ extends JBaseModel {
        private List<OrderJ> data;
        private List<Order> dataP;

        public List<Order> getData() {
            if (data != null && dataP == null) {
                dataP = new ArrayList<>();
                for (OrderJ orderJ : data) {
                    dataP.add(orderJ.toOrder());
                }
            }
            return dataP;
        }

        public void setData(List<Order> data) {
            this.dataP = data;
        }
    }

    class OrderRealtimeInfo extends BaseModel {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public static class Data extends BaseBean {

            private OrderChargingInfo chargingInfo;
            private List<OrderFee> orderFees;
            /**
             * Stays 0 when the payload has no curTime.
             */
            private long curTime;

            public OrderChargingInfo getChargingInfo() {
                return chargingInfo;
            }

            public List<OrderFee> getOrderFees() {
                return orderFees;
            }

            public long getCurTime() {
                return curTime;
            }

            public void setChargingInfo(OrderChargingInfo chargingInfo) {
                this.chargingInfo = chargingInfo;
            }

            public void setOrderFees(List<OrderFee> orderFees) {
                this.orderFees = orderFees;
            }

            public void setCurTime(long curTime) {
                this.curTime = curTime;
            }
        }
    }

    /**
     * Converts OrderRealTimeInfoDataJ into OrderRealtimeInfo.Data through toOrderRealtimeInfoData
     * on the first getData call and caches it.
     */
    class OrderRealtimeInfoJ extends JBaseModel {
        private OrderRealTimeInfoDataJ data;
        private OrderRealtimeInfo.Data dataP;

        public OrderRealtimeInfo.Data getData() {
            if (data != null && dataP == null) {
                dataP = data.toOrderRealtimeInfoData();
            }
            return dataP;
        }

        public void setData(OrderRealtimeInfo.Data data) {
            this.dataP = data;
        }
    }


    class PollingMessage extends BaseModel {
        private Data data;

        public PollingMessage.Data getData() {
            return data;
        }

        public void setData(PollingMessage.Data data) {
            this.data = data;
        }

        /**
         * Unlike OrderRealtimeInfo.Data, this is a non-static inner class, so code outside
         * PollingMessage must create it as pollingMessage.new Data().
         */
        public class Data extends BaseBean{
            private int countType;
            private int orderCount;
            private Message message;
            private OrderStatusInfo orderStatusInfo;
            public int getCountType() {
                return countType;
            }

            public Message getMessage() {
                return message;
            }

            public int getOrderCount() {
                return orderCount;
            }

            public OrderStatusInfo getOrderStatusInfo() {
                return orderStatusInfo;
            }

            public void setCountType(int countType) {
                this.countType = countType;
            }

            public void setMessage(Message message) {
                this.message = message;
            }

            public void setOrderCount(int orderCount) {
                this.orderCount = orderCount;
            }

            public void setOrderStatusInfo(OrderStatusInfo orderStatusInfo) {
                this.orderStatusInfo = orderStatusInfo;
            }
        }
    }

    //脱机订单
    class OfflineOrder extends BaseModel {
        /**
         * The server sends data as one encrypted string. This annotation makes Gson route the
         * field through TeaOfflineOrderAdapter, which decrypts and parses it into a BtOrderBook,
         * instead of expecting a JSON object.
         */
        @JsonAdapter(TeaOfflineOrderAdapter.class)
        private BtOrderBook data;

        public BtOrderBook getData() {
            return data;
        }

        public void setData(BtOrderBook data) {
            this.data = data;
        }
    }

}
