/*
 * Shows a four-column grid of vehicle brands and passes the tapped brand up to the parent
 * CommunityContainerFragment. initView sets the toolbar title and the grid, attaches an adapter
 * over an empty list, and then starts loadBrands. The brands are fetched on the io scheduler and
 * delivered on the fragment's handler. A successful fetch switches the page from the loading
 * status to normal and fills the adapter; a failed fetch switches it to the error status. No
 * presenter is created, so the fragment drives loading itself.
 */
package com.torsanor.app.ui.community;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.utils.SocialBrandRepository;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class BrandsChooseFragment extends BaseMvpFragment implements OnBrandSelectedListener {
    @Bind(R.id.list)
    RecyclerView mList;
    private List<VehicleBrand> brands = new ArrayList<>();
    private BrandChooseAdapter brandAdapter;

    /**
     * Runs on the handler thread; the fetched list goes to the adapter through setData, not
     * through the brands field given to the adapter in initView.
     */
    private void showBrands(List<VehicleBrand> data){
        setStatus(PageStatus.STATUS_NORMAL);
        brandAdapter.setData(data);
    }

    public void showError(){
        setStatus(PageStatus.STATUS_ERROR);
    }
    private void loadBrands(){
        // The subscription is handed to addCallback. The fetch runs on io, and both callbacks are
        // observed on the fragment handler, so status and adapter changes happen on that handler's
        // thread.
        addCallback(SocialBrandRepository.getSocialBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<List<VehicleBrand>>() {

                    @Override
                    public void call(List<VehicleBrand> data) {
                        showBrands(data);
                    }
                }, new rx.functions.Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        showError();
                    }
                }));
    }

    @Override
    protected PageStatus getInitialStatus() {
        // The page stays in loading until showBrands or showError replaces the status.
        return PageStatus.STATUS_LOADING;
    }

    @Override
    protected String getPageName() {
        return "请选择品牌进入社区";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_community_brand_choose;
    }

    @Override
    protected void initView(View view) {
        UiHelper.setStatusBarLight(this, true);
        Toolbar mToolBar = getToolbar();
        UiHelper.addTitleView(getActivity(), mToolBar, getPageName());
        mList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The 15dp spacing is converted to pixels, and its span count of 4 matches the grid layout
        // manager above.
        mList.addItemDecoration(new GridSpacingItemDecoration(4, KeyboardUtils.dpToPx(getActivity(), 15), true));
        brandAdapter = new BrandChooseAdapter(this, brands, null);
        mList.setAdapter(brandAdapter);
        // Loading must start after brandAdapter is created, because showBrands calls setData on
        // it.
        loadBrands();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is returned; brand loading runs directly in this fragment.
        return null;
    }

    /**
     * The parent fragment is cast to CommunityContainerFragment, so this fragment must be added as
     * that fragment's child, or the cast throws.
     */
    @Override
    public void onBrandSelected(VehicleBrand vehicleBrand) {
        ((CommunityContainerFragment) getParentFragment()).onBrandSelected(vehicleBrand);
    }
}
