/*
 * Checkable copy of ChargingOperatorDetail that adds a checked flag and its own logo field.
 * toCheckable wraps plain operators, and fromCheckable turns them back into plain objects. equals
 * compares operator keys.
 */
package com.torsanor.app.ui.charging.filter;

import android.widget.Checkable;

import com.torsanor.app.bean.ChargingOperatorDetail;

import java.util.ArrayList;
import java.util.List;

public class FilteringOperator extends ChargingOperatorDetail implements Checkable {

    private String logo;
    private boolean checked = false;

    public FilteringOperator() {

    }

    /**
     * Copies key, link, description, phone, third-party flag, name, icon and logo; checked starts
     * false.
     */
    private FilteringOperator(ChargingOperatorDetail origin) {
        setOperatorKey(origin.getOperatorKey());
        setAppLink(origin.getAppLink());
        setServiceDesc(origin.getServiceDesc());
        setServicePhone(origin.getServicePhone());
        setThirdParty(origin.isThirdParty());
        setName(origin.getName());
        setIcon(origin.getIcon());
        setLogo(origin.getLogo());
    }

    @Override
    public void toggle() {
        checked = !checked;
    }

    /**
     * Preserves order, and every copy starts unchecked.
     */
    public static List<FilteringOperator> toCheckable(List<ChargingOperatorDetail> operators) {
        List<FilteringOperator> checkable = new ArrayList<>(operators.size());
        for (ChargingOperatorDetail operator : operators) {
            checkable.add(new FilteringOperator(operator));
        }
        return checkable;
    }

    /**
     * Each result carries only the name and icon. The key, the other fields and the check state
     * are not copied.
     */
    public static List<ChargingOperatorDetail> fromCheckable(List<FilteringOperator> operators) {
        List<ChargingOperatorDetail> uncheckable = new ArrayList<>(operators.size());
        for (FilteringOperator operator : operators) {
            ChargingOperatorDetail origin = new ChargingOperatorDetail();
            origin.setName(operator.getName());
            origin.setIcon(operator.getIcon());
            uncheckable.add(origin);
        }
        return uncheckable;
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
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Instances are equal when their classes match exactly and their operator keys are equal; this
     * instance's key must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || FilteringOperator.class != o.getClass()) {
            return false;
        }

        FilteringOperator operator = (FilteringOperator)o;
        return getOperatorKey().equals(operator.getOperatorKey());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
