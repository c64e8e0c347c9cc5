/*
 * Holds the app-wide configuration as one bean: service root URLs and hosts, a country list, and
 * several spot-related lists such as types, filter tags, sort and operation options and hot
 * cities. Most members are plain getters and setters over nullable fields, so a caller sees null
 * until the matching setter has run. Two getters differ. getSpotHideInMap creates an empty list on
 * first read. getAppRelated builds an index keyed by id over the spot filter tags and spot types
 * on its first call, then caches it. The nested Country bean carries a code and a name for each
 * countryList entry.
 */
package com.torsanor.app.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig extends BaseBean {

    private String apiRootUrl;
    private String imageRootUrl;
    private String webPageHost;
    private String sharePageHost;
    private List<Country> countryList;

    private List<SpotOperationTypeInfo> spotOperationTypes;
    private List<SpotPropertyTypeInfo> spotPropertyTypes;
    private List<String> pathPlanningHotCity;
    private List<SpotSortType> spotSortTypes;
    private List<SpotTag> spotFilterTags;
    private List<String> spotHotCity;
    private List<SpotTypeInfo> spotTypes;
    private List<String> socialBrandList;
    private List<String> spotHideInMap;

    private String clusterAnnotation;

    private String shareDefaultImage;


    /**
     * updateTime stays 0 until setUpdateTime stores a value; 0l is simply a long zero.
     */
    private long updateTime = 0l;

    /**
     * Lazily built lookup cache: it stays null until getAppRelated first runs, and none of the
     * setters below rebuild or clear it.
     */
    private AppRelated appRelated;

    public String getApiRootUrl() {
        return apiRootUrl;
    }

    /**
     * Builds the AppRelated index on the first call from the current spotFilterTags and spotTypes,
     * and returns that same instance afterwards. Both lists must be non-null at that first call,
     * because the AppRelated constructor reads their size. Lists stored later through
     * setSpotFilterTags or setSpotTypes do not reach an index that is already built.
     */
    public AppRelated getAppRelated() {
        if (appRelated == null) {
            appRelated = new AppRelated(spotFilterTags, spotTypes);
        }
        return appRelated;
    }

    public String getClusterAnnotation() {
        return clusterAnnotation;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    public String getImageRootUrl() {
        return imageRootUrl;
    }

    public List<String> getPathPlanningHotCity() {
        return pathPlanningHotCity;
    }

    public String getShareDefaultImage() {
        return shareDefaultImage;
    }

    public String getSharePageHost() {
        return sharePageHost;
    }

    public List<String> getSocialBrandList() {
        return socialBrandList;
    }

    public List<SpotTag> getSpotFilterTags() {
        return spotFilterTags;
    }

    /**
     * Never returns null. When no list was set, it stores a new empty list, so items a caller adds
     * to the returned list stay in this config.
     */
    public List<String> getSpotHideInMap() {
        if (spotHideInMap == null) {
            spotHideInMap = new ArrayList<>();
        }
        return spotHideInMap;
    }

    public List<String> getSpotHotCity() {
        return spotHotCity;
    }

    public List<SpotOperationTypeInfo> getSpotOperationTypes() {
        return spotOperationTypes;
    }

    public List<SpotPropertyTypeInfo> getSpotPropertyTypes() {
        return spotPropertyTypes;
    }

    public List<SpotSortType> getSpotSortTypes() {
        return spotSortTypes;
    }

    public List<SpotTypeInfo> getSpotTypes() {
        return spotTypes;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getWebPageHost() {
        return webPageHost;
    }

    public void setApiRootUrl(String apiRootUrl) {
        this.apiRootUrl = apiRootUrl;
    }

    public void setClusterAnnotation(String clusterAnnotation) {
        this.clusterAnnotation = clusterAnnotation;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    public void setImageRootUrl(String imageRootUrl) {
        this.imageRootUrl = imageRootUrl;
    }

    public void setPathPlanningHotCity(List<String> pathPlanningHotCity) {
        this.pathPlanningHotCity = pathPlanningHotCity;
    }

    public void setShareDefaultImage(String shareDefaultImage) {
        this.shareDefaultImage = shareDefaultImage;
    }

    public void setSharePageHost(String sharePageHost) {
        this.sharePageHost = sharePageHost;
    }

    public void setSocialBrandList(List<String> socialBrandList) {
        this.socialBrandList = socialBrandList;
    }

    public void setSpotFilterTags(List<SpotTag> spotFilterTags) {
        this.spotFilterTags = spotFilterTags;
    }

    /**
     * Passing null resets the list; the next getSpotHideInMap call then replaces it with a fresh
     * empty list.
     */
    public void setSpotHideInMap(List<String> spotHideInMap) {
        this.spotHideInMap = spotHideInMap;
    }

    public void setSpotHotCity(List<String> spotHotCity) {
        this.spotHotCity = spotHotCity;
    }

    public void setSpotOperationTypes(List<SpotOperationTypeInfo> spotOperationTypes) {
        this.spotOperationTypes = spotOperationTypes;
    }

    public void setSpotPropertyTypes(List<SpotPropertyTypeInfo> spotPropertyTypes) {
        this.spotPropertyTypes = spotPropertyTypes;
    }

    public void setSpotSortTypes(List<SpotSortType> spotSortTypes) {
        this.spotSortTypes = spotSortTypes;
    }

    public void setSpotTypes(List<SpotTypeInfo> spotTypes) {
        this.spotTypes = spotTypes;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWebPageHost(String webPageHost) {
        this.webPageHost = webPageHost;
    }

    /**
     * Turns the two lists into maps, so a tag can be found by its id and a spot type by its type
     * number without scanning a list.
     */
    public static class AppRelated extends BaseBean {
        /**
         * Keyed by SpotTag.getId().
         */
        private final Map<String, SpotTag> spotFilterTags;
        /**
         * Keyed by SpotTypeInfo.getType(), boxed to Integer.
         */
        private final Map<Integer, SpotTypeInfo> spotTypes;

        /**
         * When two items share a key, put keeps the later one. Tags with ids "a", "b", "a" leave
         * two entries, and the second "a" wins. Empty lists give empty maps.
         */
        public AppRelated(List<SpotTag> spotFilterTags, List<SpotTypeInfo> spotTypes) {
            this.spotFilterTags = new HashMap<>(spotFilterTags.size());
            for (SpotTag spotFilterTag : spotFilterTags) {
                this.spotFilterTags.put(spotFilterTag.getId(), spotFilterTag);
            }
            this.spotTypes = new HashMap<>(spotTypes.size());
            for (SpotTypeInfo spotType : spotTypes) {
                this.spotTypes.put(spotType.getType(), spotType);
            }
        }

        /**
         * Returns the map itself, so changes made through it are seen by every holder of this
         * AppRelated.
         */
        public Map<String, SpotTag> getSpotFilterTags() {
            return spotFilterTags;
        }

        public Map<Integer, SpotTypeInfo> getSpotTypes() {
            return spotTypes;
        }
    }

    /**
     * One entry of countryList: a code paired with a name.
     */
    public static class Country extends BaseBean {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
