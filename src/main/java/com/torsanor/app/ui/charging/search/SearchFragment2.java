/*
 * Hosts the charging-station keyword search, switching one child area between a "map" page
 * (SearchMapFragment) and a "list" page (SearchListFragment) and laying a slide-up station info
 * panel over them. The search Word comes from the arguments or the saved state in onCreate and is
 * written to history at once. The toolbar's text field feeds typed or submitted keywords to the
 * list page through applyKeyWord. Location updates are received only between onResume and onPause;
 * each successful fix is stored on App and passed on to the current page. Child pages call back
 * for the query text, keyboard hiding, history saving and the panel through the PanelController
 * methods.
 */
package com.torsanor.app.ui.charging.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Location;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.FilterItemProvider;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.app.PagerNavigator;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class SearchFragment2 extends BaseFragment implements View.OnClickListener, FilterItemProvider, AMapLocationListener, PanelFragment.PanelController {

    /**
     * Current search term, kept in step with the text field and saved both to instance state and
     * to word history.
     */
    private Word word;
    /**
     * Listener given to the last show() call; onBackPressed uses it to close the panel, and
     * dismiss() clears it.
     */
    private PanelFragment.PanelListener panelCallback;
    private PagerNavigator contentSwitcher;
    private SearchListFragment listFragment;
    private EditText queryEdit;
    private TextView titleView;
    private View titleLayout, searchLayout;

    @Override
    protected String getPageName() {
        return "充电站搜索";
    }

    @Override
    public boolean onBackPressed() {

        // If the info panel is showing, it always takes the back press. When the panel does not handle
        // it itself, the listener given to show() closes it.
        Fragment panelFragment = getChildFragmentManager().findFragmentByTag("info_panel");
        if (panelFragment != null && !panelFragment.isHidden() && panelFragment instanceof BaseFragment) {
            if (!((BaseFragment) panelFragment).onBackPressed()) {
                if (panelCallback != null) {
                    panelCallback.close();
                }
            }
            return true;
        } else {
            // Without a showing panel, the current page decides, and the default handling is used only
            // when that page is not a BaseFragment.
            Fragment fragment = contentSwitcher.getCurrentFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).onBackPressed();
            } else {
                return super.onBackPressed();
            }
        }

    }

    @Override
    public void show(PanelFragment.PanelListener listener, Spot spot) {
        // The listener is kept so a back press can close the panel later even when the panel does
        // not handle the back press itself.
        panelCallback = listener;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
        // A single panel is kept under the "info_panel" tag. It is created and added on first use
        // and only shown after that, so dismiss() hides it and does not remove it.
        PanelFragment fragment = (PanelFragment) (fm.findFragmentByTag("info_panel"));
        if (fragment == null) {
            fragment = new PanelFragment();
            transaction.add(R.id.plug_info_panel, fragment, "info_panel");
        } else {
            transaction.show(fragment);
        }
        // The listener and the spot are set before the commit, so the panel has its data by the
        // time it appears. A reused panel just gets the new spot.
        fragment.setListener(listener);
        fragment.updateSpot(spot);

        transaction.commit();

    }

    @Override
    public void dismiss() {
        panelCallback = null;
        FragmentManager fm = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) (fm.findFragmentByTag("info_panel"));
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // Only an exit animation is given, since this transaction only hides the panel.
            transaction.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    @Override
    public void refresh() {
        // Does nothing if the panel has never been shown.
        PanelFragment fragment = (PanelFragment) (getChildFragmentManager().findFragmentByTag("info_panel"));
        if (fragment != null) {
            fragment.refreshInfo();
        }

    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_info, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_search, container, false);
    }

    @Override
    public FilterItem getFilterItem() {
        // Child pages read the shared filter through the FilterItemProvider interface, so every
        // page filters on the same Word.
        return word.getFilterItem();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);

        // On re-creation, the switcher goes back to the saved tab. onCreate skips its default
        // switch to "list" in that case.
        if (savedInstanceState != null) {
            contentSwitcher.restoreState(savedInstanceState);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ViewGroup root = getToolbar();
        View header = getActivity().getLayoutInflater().inflate(R.layout.header_search_word_plugs, root, false);
        root.addView(header, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = (TextView) header.findViewById(R.id.title);
        header.findViewById(R.id.back).setOnClickListener(this);
        TextView menu = (TextView) header.findViewById(R.id.menu);
        menu.setOnClickListener(this);
        // The menu label names the mode it switches to: "地图" (map) while the list is showing, "列表"
        // (list) while the map is showing.
        menu.setText("list".equals(contentSwitcher.getCurrentTag()) ? "地图" : "列表");
        titleLayout = header.findViewById(R.id.title_layout);
        searchLayout = header.findViewById(R.id.search_layout);
        // Called after both layouts are looked up, because updateViewMode dereferences them.
        updateViewMode();
        queryEdit = (EditText) header.findViewById(R.id.edit_query);
        queryEdit.setHint("输入关键字查找");
        queryEdit.setText(word.getText());
        // Puts the cursor after the restored keyword, so typing continues at the end of the word.
        queryEdit.setSelection(word.getText().length());
        queryEdit.requestFocus();
        ImageView delete = (ImageView) header.findViewById(R.id.delete);
        delete.setVisibility(View.VISIBLE);
        UiHelper.bindClearButton(queryEdit, delete);
        titleView.setText(word.getText());
        // Bound after setText, so the text set above is the initial value that bindSearchInput
        // skips and it does not trigger a search.
        bindSearchInput();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        contentSwitcher.saveState(outState);
        // Saved so that onCreate can restore the latest keyword rather than the one first passed
        // in the arguments.
        outState.putSerializable("word", word);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The word must be in place before saveWordHistory. A fresh start requires arguments
        // holding a "word" entry.
        if (savedInstanceState != null) {
            word = (Word) savedInstanceState.getSerializable("word");
        } else {
            word = (Word) getArguments().getSerializable("word");
        }

        // Runs on every creation, restores included, so the entry's timestamp is refreshed each
        // time the screen is rebuilt.
        saveWordHistory();

        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        contentSwitcher = new PagerNavigator(getActivity(), getChildFragmentManager(), R.id.plugs_container);
        contentSwitcher.addTab("map", SearchMapFragment.class, null);
        contentSwitcher.addTab("list", SearchListFragment.class, null);
        // A fresh screen opens on the list page. A restored one returns to the saved tab in
        // onViewCreated.
        if (savedInstanceState == null) {
            contentSwitcher.switchTo("list");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu) {
            // Switching views needs a non-blank query. A blank field shows a prompt toast and
            // stays on the current page.
            if (TextUtils.isEmpty(queryEdit.getText().toString().trim())) {
                ToastUtils.showMessage("请先输入关键字搜索");
                return;
            }
            // The page being left gets onPermissionsReady before the switch.
            Fragment fragment = contentSwitcher.getCurrentFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onPermissionsReady();
            }

            // Toggles between the two tags. For example, while "list" is current the switch goes
            // to "map" and the label becomes "列表".
            String key = "list".equals(contentSwitcher.getCurrentTag()) ? "map" : "list";
            contentSwitcher.switchTo(key);

            ((TextView) v).setText("list".equals(contentSwitcher.getCurrentTag()) ? "地图" : "列表");
            updateViewMode();

        } else if (id == R.id.back) {
            getActivity().finish();
        }
    }

    /**
     * Wires two input paths that both end in SearchListFragment.applyKeyWord: typing with a
     * debounce, and the keyboard's search action.
     */
    private void bindSearchInput() {
        // 搜索框输入监听
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(queryEdit).subscribeOn(HandlerScheduler.create(getHandler())).skip(1).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(HandlerScheduler.create(getHandler()))
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Clearing the field does not run a search. Instead the list page resets
                        // through performLoad, which hides its banners and empties its items.
                        if (charSequence.toString().trim().length() == 0) {
                            listFragment = (SearchListFragment) getChildFragmentManager().findFragmentByTag("list");
                            listFragment.performLoad();
                            return false;
                        }
                        return true;
                    }
                }).switchMap(new Func1<CharSequence, Observable<CharSequence>>() {
            // With switchMap, newer text replaces the inner observable for older text, so only the
            // latest keyword goes on.
            @Override
            public Observable<CharSequence> call(final CharSequence s) {
                return Observable.create(new Observable.OnSubscribe<CharSequence>() {
                    @Override
                    public void call(Subscriber<? super CharSequence> subscriber) {
                        subscriber.onNext(s);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends CharSequence>>() {
                    @Override
                    public Observable<? extends CharSequence> call(Throwable throwable) {
                        return Observable.just((CharSequence) null);
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Runs on the handler thread, so it can touch views. The title, the shared word
                // and the list page's keyword are all set to the new text.
                titleView.setText(charSequence.toString());
                word.setText(charSequence.toString());
                listFragment = (SearchListFragment) getChildFragmentManager().findFragmentByTag("list");
                listFragment.applyKeyWord(charSequence.toString());

            }
        });

        // 搜索框点击搜索
        com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(queryEdit, new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent textViewEditorActionEvent) {
                // Only the search action with a non-blank query counts as handled. Returning true
                // here makes RxBinding consume the action and emit it, and other actions and blank
                // queries are not emitted.
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String query = queryEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(query)) {
                        return false;
                    } else {
                        KeyboardUtils.hideKeyboard((Context) getActivity(), (View) queryEdit);
                        return true;
                    }
                }
                return false;
            }
        }).observeOn(Schedulers.io()).map(new Func1<com.jakewharton.rxbinding.widget.TextViewEditorActionEvent, Word>() {
            @Override
            public Word call(com.jakewharton.rxbinding.widget.TextViewEditorActionEvent textViewEditorActionEvent) {
                // The text is read again and trimmed here, and only that text is copied into the
                // shared word.
                String query = queryEdit.getText().toString().trim();
                return new Word(query);
            }
        }).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<Word>() {
            @Override
            public void call(Word w) {
                // Only the text is copied into the existing word, so the filter item and other
                // fields of the current Word are kept.
                word.setText(w.getText());
                listFragment = (SearchListFragment) getChildFragmentManager().findFragmentByTag("list");
                listFragment.applyKeyWord(w.getText());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 不处理
            }
        });
    }

    /**
     * List mode shows the editable search field and hides the static title. Map mode does the
     * reverse.
     */
    private void updateViewMode() {
        boolean list = "list".equals(contentSwitcher.getCurrentTag());
        titleLayout.setVisibility(list ? View.GONE : View.VISIBLE);
        searchLayout.setVisibility(list ? View.VISIBLE : View.GONE);

    }

    /**
     * Paired with onResume and onPause, so updates arrive only while this screen is resumed.
     */
    public void registerLocationListener() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void unregisterLocationListener() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            int code = aMapLocation.getErrorCode();
            // Only error code 0 is taken as a fix. Other codes and null locations are ignored and
            // do not change the stored App location.
            if (code == 0) {
                App.setLocation(new Location(aMapLocation));
                Fragment fragment = contentSwitcher.getCurrentFragment();
                // The fix is passed on only to a current page that itself implements
                // AMapLocationListener.
                if (fragment != null && fragment instanceof AMapLocationListener) {
                    ((AMapLocationListener) fragment).onLocationChanged(aMapLocation);
                }
            }
        }
    }

    @Override
    public void onPause() {
        unregisterLocationListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        registerLocationListener();
        super.onResume();
    }

    /**
     * Read by the list page for its result banner and for the destination link text.
     */
    public String getQueryText() {
        return word.getText();
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Context) getActivity(), (View) queryEdit);
    }

    /**
     * Stamps the word with the current time and stores it with insertOrReplace. Without
     * subscribeOn, RxJava 1 runs the insert on the calling thread during subscribe. Failures go to
     * HttpUtils.emptyErrorAction().
     */
    public void saveWordHistory() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    word.setTime(System.currentTimeMillis());
                    DaoHelper.Instance(App.getInstance()).getDaoSession().getWordDao().insertOrReplace(word);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, HttpUtils.emptyErrorAction());
    }
}
