/*
 * Resolves a region code to an Address by searching a three-level tree of province, city and
 * district entries. CityUtils loads the tree once, when getInstance first builds the shared
 * instance under a class lock. findAddressByCode then walks the tree depth-first in list order.
 */
package com.torsanor.app.utils;

import com.torsanor.app.bean.Address;
import com.torsanor.app.bean.ConfigCityInfo;

import java.util.List;

public class CityAddressResolver {

    private List<ConfigCityInfo> cities;
    public static CityAddressResolver instance;

    private CityAddressResolver() {
        cities = CityUtils.readCityList();
    }

    public static CityAddressResolver getInstance() {
        if (instance == null) {
            synchronized (CityAddressResolver.class) {
                if (instance == null) {
                    instance = new CityAddressResolver();
                }
            }
        }
        return instance;
    }

    public Address findAddressByCode(String code) {
        Address address = new Address();
        // The first match in list order wins. A top-level code fills only the province, a
        // second-level code adds the city, and a third-level code fills all three. No match
        // returns null. code must be non-null, and every top-level entry needs a non-null sub
        // list, because only second-level sub lists are null-checked.
        for (ConfigCityInfo city : cities) {
            //第一级
            if (code.equals(city.getCode())) {
                address.setProvince(city.getName());
                return address;
            }
            //市
            for (ConfigCityInfo cityProvince : city.getSub()) {
                if (code.equals(cityProvince.getCode())) {
                    address.setProvince(city.getName());
                    address.setCity(cityProvince.getName());
                    return address;
                } else if (cityProvince.getSub() == null) {
                    continue;
                } else {
                    //区
                    for (ConfigCityInfo cityDistrict : cityProvince.getSub()) {
                        if (code.equals(cityDistrict.getCode())) {
                            address.setProvince(city.getName());
                            address.setCity(cityProvince.getName());
                            address.setDistrict(cityDistrict.getName());
                            return address;
                        }
                    }
                }
            }
        }
        return null;
    }


}
