/*
 * Records one route search as start and end coordinates, addresses, city names and city codes,
 * plus a Long id and a Long time. All of them are boxed types, so any can be null. @Keep stops
 * code shrinking from removing or renaming the class and its members, so reflection-based readers
 * still find them. equals and hashCode use the same eight fields, so two searches for the same
 * route made at different times collapse into one entry in a hash set or map.
 */
package com.torsanor.app.bean;

import android.support.annotation.Keep;

@Keep
public class RouteSearchHistory extends BaseBean {
    /**
     * The id is boxed so it can be null, and the no-argument constructor leaves it null.
     */
    private Long   id;
    private Double start_latitude;
    private Double start_longitude;
    private String start_address;
    private String start_city;
    private String start_city_code;

    private Double end_latitude;
    private Double end_longitude;
    private String end_address;
    private String end_city;
    private String end_city_code;
    /**
     * The time is stored but ignored by both equals and hashCode.
     */
    private Long   time;

    /**
     * 比较历史记录是否相同 只比较起始点和终点的经纬度、地址和城市，不比较时间
     *
     * @param o 比较对象
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        // Besides the time, the id and both city codes are left out. Records with different ids
        // but the same route therefore compare equal.
        if (this == o) return true;
        if (o == null || RouteSearchHistory.class != o.getClass()) return false;

        RouteSearchHistory history = (RouteSearchHistory) o;

        // Each check is null-aware: two nulls match, and null against non-null does not.
        // Coordinates are compared with Double.equals, so 0.0 and -0.0 differ and NaN equals NaN.
        // A coordinate that differs only in its last digit makes the records unequal.
        if (start_latitude != null ? !start_latitude.equals(history.start_latitude) : history.start_latitude != null)
            return false;
        if (start_longitude != null ? !start_longitude.equals(history.start_longitude) : history.start_longitude != null)
            return false;
        if (start_address != null ? !start_address.equals(history.start_address) : history.start_address != null)
            return false;
        if (start_city != null ? !start_city.equals(history.start_city) : history.start_city != null) return false;
        if (end_latitude != null ? !end_latitude.equals(history.end_latitude) : history.end_latitude != null)
            return false;
        if (end_longitude != null ? !end_longitude.equals(history.end_longitude) : history.end_longitude != null)
            return false;
        if (end_address != null ? !end_address.equals(history.end_address) : history.end_address != null) return false;
        // The last field's comparison is returned directly instead of through another early false.
        return end_city != null ? end_city.equals(history.end_city) : history.end_city == null;

    }

    @Override
    public int hashCode() {
        // Folds the same eight fields as equals, in the same order, with multiplier 31, and a null
        // counts as 0. For example, with only start_latitude set, the result is
        // start_latitude.hashCode() times 31 to the seventh power, computed in int arithmetic that
        // wraps on overflow. Any field added to equals must be added here too.
        int result = start_latitude != null ? start_latitude.hashCode() : 0;
        result = 31 * result + (start_longitude != null ? start_longitude.hashCode() : 0);
        result = 31 * result + (start_address != null ? start_address.hashCode() : 0);
        result = 31 * result + (start_city != null ? start_city.hashCode() : 0);
        result = 31 * result + (end_latitude != null ? end_latitude.hashCode() : 0);
        result = 31 * result + (end_longitude != null ? end_longitude.hashCode() : 0);
        result = 31 * result + (end_address != null ? end_address.hashCode() : 0);
        result = 31 * result + (end_city != null ? end_city.hashCode() : 0);
        return result;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getEnd_city() {
        return end_city;
    }

    public String getEnd_city_code() {
        return end_city_code;
    }


    public Double getEnd_latitude() {
        return end_latitude;
    }

    public Double getEnd_longitude() {
        return end_longitude;
    }

    public Long getId() {
        return id;
    }

    public String getStart_address() {
        return start_address;
    }

    public String getStart_city() {
        return start_city;
    }

    public String getStart_city_code() {
        return start_city_code;
    }


    public Double getStart_latitude() {
        return start_latitude;
    }

    public Double getStart_longitude() {
        return start_longitude;
    }

    public Long getTime() {
        return time;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public void setEnd_city_code(String end_city_code) {
        this.end_city_code = end_city_code;
    }


    public void setEnd_latitude(Double end_latitude) {
        this.end_latitude = end_latitude;
    }

    public void setEnd_longitude(Double end_longitude) {
        this.end_longitude = end_longitude;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public void setStart_city_code(String start_city_code) {
        this.start_city_code = start_city_code;
    }

    public void setStart_latitude(Double start_latitude) {
        this.start_latitude = start_latitude;
    }

    public void setStart_longitude(Double start_longitude) {
        this.start_longitude = start_longitude;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Leaves every field null.
     */
    public RouteSearchHistory() {
    }

    /**
     * Sets only the id and leaves every other field null. Two records built this way therefore
     * equal each other whatever their ids.
     */
    public RouteSearchHistory(Long id) {
        this.id = id;
    }

    /**
     * Takes all twelve values in field order: the id, then the start coordinates, address, city
     * and city code, then the same five for the end, then the time.
     */
    public RouteSearchHistory(Long id, Double start_latitude, Double start_longitude, String start_address, String start_city, String start_city_code, Double end_latitude, Double end_longitude, String end_address, String end_city, String end_city_code, Long time) {
        this.id = id;
        this.start_latitude = start_latitude;
        this.start_longitude = start_longitude;
        this.start_address = start_address;
        this.start_city = start_city;
        this.start_city_code = start_city_code;
        this.end_latitude = end_latitude;
        this.end_longitude = end_longitude;
        this.end_address = end_address;
        this.end_city = end_city;
        this.end_city_code = end_city_code;
        this.time = time;
    }
}
