/*
 * Wraps a Spot with a mutable checked flag so it can be used where an Android Checkable is
 * expected; the flag is kept apart from the wrapper's identity.
 */
package com.torsanor.app.ui.route;

import android.widget.Checkable;

import com.torsanor.app.bean.Spot;

public class CheckableSpot implements Checkable {

    private boolean checked = false;

    private Spot spot;

    public CheckableSpot(Spot spot) {
        this.spot = spot;
    }

    public Spot getSpot() {
        return spot;
    }

    /**
     * Equality depends only on the wrapped spot and never on the checked flag, so two wrappers of
     * equal spots match whatever their check state. Two null spots also match, and toggling never
     * changes the hash code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CheckableSpot.class != o.getClass()) {
            return false;
        }

        CheckableSpot that = (CheckableSpot) o;

        if (spot != null ? !spot.equals(that.spot) : that.spot != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return spot != null ? spot.hashCode() : 0;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }
}
