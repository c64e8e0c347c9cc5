package com.torsanor.app.ui.my.message.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Message;
import com.torsanor.app.base.BaseEntity;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.plug_notify_num)
    TextView mPlugNotifyNum;
    @Bind(R.id.system_notify_num)
    TextView mSystemNotifyNum;
    @Bind(R.id.concern_notify_num)
    TextView mConcernNotifyNum;
    @Bind(R.id.dynamic_notify_num)
    TextView mDynamicNotifyNum;

    private Message currentMessage;

    private void updateNotifyBadges() {
        if (currentMessage.getSystem() > 0) {
            mSystemNotifyNum.setText(currentMessage.getSystem() + "");
            mSystemNotifyNum.setVisibility(View.VISIBLE);
        } else {
            mSystemNotifyNum.setVisibility(View.GONE);
        }

        if (currentMessage.getNewSpot() > 0) {
            mPlugNotifyNum.setText(currentMessage.getNewSpot() + "");
            mPlugNotifyNum.setVisibility(View.VISIBLE);
        } else {
            mPlugNotifyNum.setVisibility(View.GONE);
        }

        if (currentMessage.getFans() > 0) {
            mConcernNotifyNum.setText(currentMessage.getFans() + "");
            mConcernNotifyNum.setVisibility(View.VISIBLE);
        } else {
            mConcernNotifyNum.setVisibility(View.GONE);
        }

        if (currentMessage.getTimeline() > 0 || currentMessage.getAtme() > 0) {
            mDynamicNotifyNum.setText((currentMessage.getTimeline() + currentMessage.getAtme()) + "");
            mDynamicNotifyNum.setVisibility(View.VISIBLE);
        } else {
            mDynamicNotifyNum.setVisibility(View.GONE);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentMessage = App.getMessage();
        updateNotifyBadges();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 103:
                updateNotifyBadges();
                break;
        }
    }

    @OnClick({R.id.plug_notify, R.id.system_notify, R.id.concern_notify, R.id.dynamic_notify})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_notify:
                ActivityLauncher.startFragmentForResult(this, MessageSystemFragment.class, 103);
                currentMessage.setSystem(0);
                break;
            case R.id.concern_notify:
                ActivityLauncher.startFragmentForResult(this, MessageFollowFragment.class, 103);
                currentMessage.setFans(0);
                break;
            case R.id.dynamic_notify:
                ActivityLauncher.startFragmentForResult(this, SocialTipsFragment.class, 103);
                currentMessage.setTimeline(0);
                break;
            case R.id.plug_notify:
                ActivityLauncher.startFragmentForResult(this, MessageAddChargerPlugFragment.class, 103);
                currentMessage.setNewSpot(0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onDestroyView() {
        BusProvider.getBus().post(new BaseEntity(213, currentMessage));
        super.onDestroyView();
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);

        switch (event.getCode()) {
            case 213:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        currentMessage = App.getMessage();
                        updateNotifyBadges();
                    }
                });
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);
        Toolbar toolbar = getToolbar();
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_message_center, container, false);
    }

    @Override
    protected String getPageName() {
        return "消息中心";
    }
}
