/*
 * A filter centre with a radius that can sit inside saved filter state. The three set overloads
 * copy a place in from a Location, a map POI or another Address; only the POI and Address forms
 * also touch address. It implements Checkable so selection lives on the object, and clone gives a
 * full field copy for editing without changing the original.
 */
package com.torsanor.app.ui.charging;

import android.support.annotation.Keep;
import android.widget.Checkable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.torsanor.app.bean.Location;

import java.io.Serializable;

/**
 * The centre of a radius filter: type 1 is the user's own position, type 2 a picked destination.
 * Kept in FilterItem, so it stores plain coordinates to stay Serializable.
 */
@Keep
public class Address implements Serializable, Cloneable, Checkable {

    /**
     * Final and fixed by the constructor; neither set(Address) nor clone changes it, so an
     * overwritten centre keeps its own type.
     */
    private final int type;
    /**
     * 0 until setDistance runs; no range check.
     */
    private int distance;
    /**
     * 0.0 until set, and clear() returns both coordinates to 0.0, so getLocation() then gives
     * LatLng(0, 0).
     */
    private double latitude;
    private double longitude;
    private String address;
    private boolean checked;

    public Address(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Radius in kilometres.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Builds a fresh LatLng each call.
     */
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Copies only the coordinates; address is left unchanged.
     */
    public void set(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Takes the coordinates from the POI's LatLonPoint and uses its title as the address.
     */
    public void set(PoiItem poiItem) {
        LatLonPoint point = poiItem.getLatLonPoint();
        latitude = point.getLatitude();
        longitude = point.getLongitude();
        address = poiItem.getTitle();
    }

    /**
     * Takes the place of the other address; distance and checked state stay.
     */
    public void set(Address other) {
        // Copies the fields directly, including a null address.
        latitude = other.latitude;
        longitude = other.longitude;
        address = other.address;
    }

    /**
     * Forgets the place; distance and checked state stay.
     */
    public void clear() {
        latitude = 0;
        longitude = 0;
        address = null;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        // Flips the flag, so toggling twice restores it.
        checked = !checked;
    }

    @Override
    public Address clone() {
        try {
            // Object.clone copies every field, which is a complete copy here because the fields
            // are primitives or a String; type, distance and checked come along.
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this is not expected to run; wrapping the checked
            // exception spares clone() a throws clause.
            throw new IllegalStateException();
        }
    }
}
