/*
 * Defines the string keys under which cached values are stored; each key is the same v2 prefix and
 * an underscore placed before a fixed suffix.
 */
package com.torsanor.app.ui;

import com.obvezo.appbase.app.Marker2;

public interface CacheKeys extends Marker2 {

    /**
     * Interface fields are implicitly static and final, so each key is computed once when the
     * interface is initialised; this one comes out as v2_user.
     */
    String userKey = String.format("%s_user", "v2");

    String tokenKey = String.format("%s_token", "v2");

    String cityKey = String.format("%s_location", "v2");

    String carBrandKey = String.format("%s_car_brand", "v2");

    String accountKey = String.format("%s_account", "v2");

    String accountTypeKey = String.format("%s_account_type", "v2");

    String spotsTimeKey = String.format("%s_spots_time", "v2");

    String spotsPackagesKey = String.format("%s_spots_packages", "v2");

    /**
     * Yields v2_service_datas; lookups need this exact text, so the suffix must stay as written.
     */
    String serviceDatasKey = String.format("%s_service_datas", "v2");

    // 客户端上次启动的时间戳
    String latestAppRestartTimestampKey = String.format("%s_latest_app_restart_timestamp", "v2");

    // 草稿记录
    String draftKey = String.format("%s_key_draft", "v2");

    /**
     * Yields v2_cache_create_new_spot_new; changing the shared prefix renames every key, so values
     * saved under the old keys would no longer be found.
     */
    String createNewSpotNewCacheKey = String.format("%s_cache_create_new_spot_new", "v2");

    /**
     * Ends in an underscore, unlike createNewSpotNewCacheKey above; the two are different keys.
     */
    String createNewSpotCacheKey = String.format("%s_cache_create_new_spot_", "v2");

    // banner 配置信息
    String bannerKey = String.format("%s_banner", "v2");

    // 通知信息
    String notifyKey = String.format("%s_notify", "v2");

    // 是否显示引导页
    String guideShowKey = String.format("%s_guide_show", "v2");

    // 地图模式 tips
    String mapModeTipsKey = String.format("%s_map_mode_tips", "v2");

    // 列表模式 tips
    String listModeTipsKey = String.format("%s_list_mode_tips", "v2");

    // 维修网点 tips
    String spotRepairTipsKey = String.format("%s_spot_repair_tips", "v2");

    // 网点内部 tips
    String spotInternalTipsKey = String.format("%s_spot_internal_tips", "v2");

    // 路线 tips
    String ROUTE_GUIDE = String.format("%s_route_tips", "v2");

    // 更新包特征值
    String updateApkIdKey = String.format("%s_update_apk_id", "v2");

    // 设备id
    String KEY_DEVICE_ID = String.format("%s_device_id", "v2");

    /**
     * 体验权限获取状态标记
     */
    String experienceCheckFlagKey = String.format("%s_experience_check_flag", "v2");

    /**
     * 权限获取状态标记
     */
    String permissionCheckFlagKey = String.format("%s_permission_check_flag", "v2");

    /**
     * 入驻状态
     */
    String enrollStatusKey = String.format("%s_enroll_status", "v2");
}
