/*
 * Map screen for a single charging station whose id arrives in the spotId argument. onCreate
 * starts a lookup that reads the station from the local database first and falls back to the
 * network, storing any network result locally. The found station is put on the map and selected
 * once both the station and the map are ready. A bottom PanelFragment tagged info_panel is added
 * by show and found by that tag in dismiss, refresh and onBackPressed. Location notifications are
 * registered after permission is granted and unregistered in onPause.
 */
package com.torsanor.app.ui.charging.map;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SpotInfoMapFragment extends BasePlugsMapFragment implements PanelFragment.PanelController {

  /**
   * Filled by initMapCamera; the map view and both delayed selection tasks read from it.
   */
  private List<Spot> spots = new ArrayList<>();
  /**
   * Set by show and cleared by dismiss; onBackPressed closes the map view only while it is
   * non-null.
   */
  private PanelFragment.PanelListener panelCallback2;
  private String spotId;
  /**
   * Set in onMapLoaded; it lets the load callback do the selection itself when the map finished
   * loading first.
   */
  private boolean mapLoaded;

  @Override
  protected String getPageName() {
    return "充电站信息";
  }

  private void initMapCamera() {
    rx.Observable<Spot> localSub = rx.Observable.just(spotId)
        .map(new Func1<String, Spot>() {
          @Override
          public Spot call(String spotId) {
            return DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(spotId);
          }
        });

    rx.Observable<Spot> subscribeNetwork = ApiFactory.createChargingApi().getSiteSimpleInfoById(spotId)
        .observeOn(Schedulers.io())
        .map(response -> {
          // A successful response with data is written to the local database on the io scheduler
          // before being passed on. A failed or empty response still passes its data, possibly
          // null, downstream to the filter.
          if (response.isSuccess() && response.getData() != null) {
            DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().insertOrReplaceInTx(response.getData());
          }
          return response.getData();
        });

    // concat subscribes to the network source only after localSub completes, and first() stops at
    // the first item passing the filter, so the network is queried only when the local lookup
    // yields nothing usable. If neither source yields such an item, first() signals an error that
    // reaches the error callback.
    addCallback(rx.Observable.concat(localSub, subscribeNetwork)
        .subscribeOn(Schedulers.io())
        .filter(HttpUtils.nonNullFilter())
        .first()
        .observeOn(HandlerScheduler.create(getHandler()), true)
        .subscribe(new rx.functions.Action1<Spot>() {
          @Override
          public void call(Spot spot) {
            if (spot == null) {
              ToastUtils.showMessage("充电站不存在");
              return;
            }
            spots.add(spot);
            mMapView.setSpots(spots);
            // If the map is not loaded yet, onMapLoaded does the selection instead, so either
            // arrival order ends with the station selected after the same 300 ms delay.
            if (mapLoaded) {
              getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (spots.size() > 0)
                    mMapView.selectSpot(spots.get(0));
                }
              }, 300);
            }
          }
        }, new rx.functions.Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            LogUtils.logError(throwable);
            ToastUtils.showMessage("充电站不存在");
          }
        }));
  }


  @Override
  public boolean onBackPressed() {
    PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
    if (fragment != null) {
      // The panel gets the back press first. If the panel does not consume it and a panel listener
      // is set, the map view is closed. Either way the press counts as handled while the panel
      // exists.
      if (!fragment.onBackPressed() && panelCallback2 != null) {
        mMapView.close();
      }
      return true;
    }
    return super.onBackPressed();
  }

  @Override
  protected void onLocationGranted() {
    super.onLocationGranted();
    registerNotify();
  }

  @Override
  public void dismiss() {
    // Clearing the listener first keeps onBackPressed from calling mMapView.close on behalf of a
    // dismissed panel.
    panelCallback2 = null;
    FragmentManager fragmentManager = getChildFragmentManager();
    PanelFragment fragment = (PanelFragment) fragmentManager.findFragmentByTag("info_panel");
    if (fragment != null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Only an exit animation is given, so the panel slides out downward; show supplies the
      // matching entry animation.
      transaction.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
      transaction.remove(fragment);
      transaction.commit();
    }
  }

  @Override
  public void refresh() {
    PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
    if (fragment != null) {
      fragment.refreshInfo();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // panelCallback is assigned before super.onCreate runs, so it is already set for anything the
    // base class does there.
    panelCallback = this;
    // getArguments() must carry spotId; with no arguments bundle this line throws.
    spotId = getArguments().getString("spotId");
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    initMapCamera();
  }

  @Override
  public void onMapLoaded() {
    mapLoaded = true;
    getHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (spots.size() > 0)
          mMapView.selectSpot(spots.get(0));
      }
    }, 300);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with registerNotify in onLocationGranted.
    unregisterNotify();
  }

  @Override
  public void onStart() {
    super.onStart();
    requestLocation();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Toolbar toolbar = getToolbar();
    UiHelper.setStatusBarLight(this, true);
    UiHelper.addTitleView(getActivity(), toolbar, getPageName());
    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The back arrow finishes the whole activity rather than popping this fragment.
        getActivity().finish();
      }
    });
    mMapView.getMap();
  }

  @Override
  protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_map_plug_info, container, false);
    return view;
  }

  @Override
  public void show(PanelFragment.PanelListener callback, Spot spot) {
    this.panelCallback2 = callback;

    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
    PanelFragment fragment = (PanelFragment) fragmentManager.findFragmentByTag("info_panel");
    // An existing panel is reused and shown again rather than stacked. Otherwise a new one is
    // added into plug_info_panel under the info_panel tag that the other methods look up.
    if (fragment == null) {
      fragment = new PanelFragment();
      transaction.add(R.id.plug_info_panel, fragment, "info_panel");
    } else {
      transaction.show(fragment);
    }
    // The listener and spot are handed to the fragment before commit, so they are set even though
    // the transaction applies later.
    fragment.setListener(callback);
    fragment.updateSpot(spot);
    transaction.commit();
  }
}
