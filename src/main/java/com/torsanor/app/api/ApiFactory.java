/*
 * Each method calls ApiClient.create for one interface and returns a fresh proxy built on
 * whichever Retrofit is current at call time, so a proxy obtained before setBaseUrl keeps the old
 * server. Several names return the same interface. getMyApi, getPayApi and createCollectApi all
 * give MyApi, and the community, charging, route and service names pair up the same way.
 */
package com.torsanor.app.api;

import com.torsanor.app.order.OrderApi;
import com.torsanor.app.ui.browse.OrderApi2;
import com.torsanor.app.ui.charging.AppConfigApi;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.SpotListApi;
import com.torsanor.app.ui.charging.filter.FilterApi;
import com.torsanor.app.ui.charging.panel.comment.CommentApi;
import com.torsanor.app.ui.charging.panel.detail.PlugAdviceApi;
import com.torsanor.app.ui.charging.panel.parking.ParkingApi;
import com.torsanor.app.ui.common.CommonApi;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.WechatApi;
import com.torsanor.app.ui.my.collect.MyCollectApi;
import com.torsanor.app.ui.my.followandfans.FollowAndFansApi;
import com.torsanor.app.ui.my.message.MessageApi;
import com.torsanor.app.ui.my.search.SearchApi;
import com.torsanor.app.ui.route.RouteApi;
import com.torsanor.app.ui.service.ServiceApi;
import com.torsanor.app.ui.service.ZzApi;
import com.torsanor.app.ui.welcome.WelcomeApi;

/**
 * The API interfaces, all served by {@link ApiClient}. The get* names are other names for the
 * create* ones: each call builds a new proxy.
 */
public class ApiFactory {

    /**
     * Nothing is cached here. A caller that holds the result reuses one proxy; a caller that calls
     * again gets another one over the same shared Retrofit.
     */
    public static MyApi createMyApi() {
        return ApiClient.create(MyApi.class);
    }

    public static MyApi getMyApi() {
        return createMyApi();
    }

    /**
     * 支付 (MyApi.chargeBalance)
     */
    public static MyApi getPayApi() {
        // Returns a plain MyApi; payment is one of its methods, with no separate client or
        // headers.
        return createMyApi();
    }

    /**
     * 站点收藏 (MyApi.verifySite)
     */
    public static MyApi createCollectApi() {
        return createMyApi();
    }

    public static CommunityApi createCommunityApi() {
        return ApiClient.create(CommunityApi.class);
    }

    public static CommunityApi getCommunityApi() {
        return createCommunityApi();
    }

    /**
     * 删除动态、话题 (CommunityApi.doSocialAction)
     */
    public static CommunityApi getSocialApi() {
        // Returns the same kind of proxy as createCommunityApi, with nothing else set up.
        return createCommunityApi();
    }

    /**
     * 关注 (CommunityApi.doSocialAction)
     */
    public static CommunityApi getFollowApi() {
        return createCommunityApi();
    }

    public static ChargingApi createChargingApi() {
        return ApiClient.create(ChargingApi.class);
    }

    public static ChargingApi getChargingApi() {
        return createChargingApi();
    }

    /**
     * Returns AppConfigApi; the method name does not follow the interface.
     */
    public static AppConfigApi createChargingHApi() {
        return ApiClient.create(AppConfigApi.class);
    }

    /**
     * Returns SpotListApi, whatever the method name suggests.
     */
    public static SpotListApi createChargingMApi() {
        return ApiClient.create(SpotListApi.class);
    }

    public static OrderApi createOrderApi() {
        return ApiClient.create(OrderApi.class);
    }

    /**
     * OrderApi2 is an interface distinct from OrderApi, in another package, and gets its own
     * proxy.
     */
    public static OrderApi2 createOrderApi2() {
        return ApiClient.create(OrderApi2.class);
    }

    public static MessageApi createMessageApi() {
        return ApiClient.create(MessageApi.class);
    }

    public static PlugAdviceApi createPlugAdviceApi() {
        return ApiClient.create(PlugAdviceApi.class);
    }

    public static CommonApi createCommonApi() {
        return ApiClient.create(CommonApi.class);
    }

    public static RouteApi createRouteApi() {
        return ApiClient.create(RouteApi.class);
    }

    public static RouteApi getRouteApi() {
        return createRouteApi();
    }

    public static ParkingApi createParkingApi() {
        return ApiClient.create(ParkingApi.class);
    }

    public static MyCollectApi createMyCollectApi() {
        return ApiClient.create(MyCollectApi.class);
    }

    public static SearchApi createSearchApi() {
        return ApiClient.create(SearchApi.class);
    }

    public static ServiceApi createServiceApi() {
        return ApiClient.create(ServiceApi.class);
    }

    /**
     * Another name for createServiceApi.
     */
    public static ServiceApi serviceApi() {
        return createServiceApi();
    }

    public static FollowAndFansApi createFollowAndFansApi() {
        return ApiClient.create(FollowAndFansApi.class);
    }

    public static WelcomeApi createWelcomeApi() {
        return ApiClient.create(WelcomeApi.class);
    }

    public static FilterApi createFilterApi() {
        return ApiClient.create(FilterApi.class);
    }

    public static CommentApi createCommentApi() {
        return ApiClient.create(CommentApi.class);
    }

    public static ZzApi createZzApi() {
        return ApiClient.create(ZzApi.class);
    }

    /**
     * Served through the same client, so its calls also get host rewriting when written against a
     * listed host.
     */
    public static WechatApi createWechatApi() {
        return ApiClient.create(WechatApi.class);
    }
}
