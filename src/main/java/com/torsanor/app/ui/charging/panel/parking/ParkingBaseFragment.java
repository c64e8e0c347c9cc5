/*
 * Base class for the parking panel's child fragments. It reads the Spot from the parent
 * PanelPagerFragment into the protected spot field before the base onCreate runs, and on exit it
 * keeps the page fully visible for 300 ms.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.PanelPagerFragment;
import com.torsanor.app.ui.charging.panel.Showable;
import com.obvezo.appbase.app.BaseFragment;

public abstract class ParkingBaseFragment extends BaseFragment implements Showable {

    protected Spot spot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the parent fragment to be a PanelPagerFragment.
        spot = ((PanelPagerFragment) getParentFragment()).getSpot();
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter) {
            // Alpha from 1 to 1 changes nothing on screen; it only holds the leaving page in view
            // for the duration.
            Animation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(300);
            return animation;
        }
        return super.onCreateAnimation(transit, true, nextAnim);
    }
    
}
