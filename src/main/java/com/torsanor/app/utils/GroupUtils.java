/*
 * Buckets Groupable items by the integer key each one reports. toGroupedLists is groupByKey with
 * the map keys dropped.
 */
package com.torsanor.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupUtils {

    public interface Groupable {
        int getGroupableKey();
    }

    /**
     * Group order follows HashMap iteration over the keys, not the order in which keys first
     * appear in the input. Items inside a group keep their input order.
     */
    public static <V extends Groupable> List<List<V>> toGroupedLists(List<V> oldList) {
        List<List<V>> newList = new ArrayList<>();
        Map<Integer, List<V>> map = groupByKey(oldList);
        Set<Integer> keys = map.keySet();
        for (Integer key : keys) {
            List<V> list = map.get(key);
            newList.add(list);
        }
        return newList;

    }


    /**
     * Null or empty input gives an empty map, and every group list holds at least one item.
     */
    public static <V extends Groupable> Map<Integer, List<V>> groupByKey(List<V> list) {
        Map<Integer, List<V>> map = new HashMap<>();
        if (list != null && list.size() != 0) {

            for (V data : list) {
                if (!map.containsKey(data.getGroupableKey())) {
                    List<V> tempList = new ArrayList<>();
                    tempList.add(data);
                    map.put(data.getGroupableKey(), tempList);

                } else {
                    List<V> tempList = map.get(data.getGroupableKey());
                    tempList.add(data);
                }
            }
        }
        return map;
    }

}
