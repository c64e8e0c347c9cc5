/*
 * Shows which third-party accounts are bound and starts binding for unbound ones. On creation it
 * fetches the current binding as a bit mask into bindFlags, and refreshStatusViews turns that mask
 * into a label or an arrow for each platform. Tapping an unbound row starts the inherited login
 * flow for that platform. When that flow calls loginWithThirdParty, the result is sent to the bind
 * endpoint, and success ORs the platform's bit into bindFlags and redraws. Tapping a row that is
 * already bound does nothing.
 */
package com.torsanor.app.ui.my.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.login.ThirdPartyLoginFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SnsBindFragment extends ThirdPartyLoginFragment {

    @Bind(R.id.sns_bind_qq_status)
    TextView mSnsBindQqStatus;
    @Bind(R.id.sns_bind_wechat_status)
    TextView mSnsBindWechatStatus;
    @Bind(R.id.sns_bind_weibo_status)
    TextView mSnsBindWeiboStatus;

    // Bound accounts as bit flags: 1 = QQ, 2 = Weibo (sina), 4 = WeChat
    private int bindFlags = 0;

    /**
     * Called from onCreate, before the view exists, with the result delivered later on the
     * handler. onViewCreated first draws the rows from the initial mask of 0, and this callback
     * redraws them.
     */
    private void loadBindStatus() {
        showLoading();
        addCallback(ApiFactory.createMyApi().getBindSns()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.Bind>() {
                    @Override
                    public void call(MyApi.Bind bind) {
                        dismissLoading();
                        if (bind.isSuccess()) {
                            // Replaces the mask wholesale with the server's value. For example, 5
                            // means QQ (1) and WeChat (4) are bound and Weibo (2) is not.
                            bindFlags = bind.getBind();
                            refreshStatusViews();
                        } else {
                            ToastUtils.showMessage(bind.getMessage());
                            // A server-side failure closes the screen, while a network error below
                            // keeps it open with the last known mask.
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                }));
    }

    private void refreshStatusViews() {
        // QQ is bit 0, WeChat is bit 2 (value 4) and Weibo is bit 1 (value 2). With bindFlags 6,
        // QQ is false, WeChat is true and Weibo is true.
        boolean qqIsBound = 0 != (bindFlags & 1);
        boolean wechatIsBound = 0 != (bindFlags & 1<<2);
        boolean weiboIsBound = 0 != (bindFlags & 1<<1);
        // A bound row shows the bound string with no drawable. An unbound row clears its text and
        // shows an arrow icon in the right drawable slot.
        if (qqIsBound) {
            mSnsBindQqStatus.setText(R.string.sns_bound);
            mSnsBindQqStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSnsBindQqStatus.setText(null);
            mSnsBindQqStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_next, 0);
        }
        if (wechatIsBound) {
            mSnsBindWechatStatus.setText(R.string.sns_bound);
            mSnsBindWechatStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSnsBindWechatStatus.setText(null);
            mSnsBindWechatStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_next, 0);
        }
        if (weiboIsBound) {
            mSnsBindWeiboStatus.setText(R.string.sns_bound);
            mSnsBindWeiboStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mSnsBindWeiboStatus.setText(null);
            mSnsBindWeiboStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_next, 0);
        }
    }

    /**
     * Takes the platform code of ThirdPartyLoginFragment ("1" QQ, "2" Weibo, "4" WeChat). An unknown
     * code yields 0, so a successful bind for it leaves bindFlags unchanged.
     */
    private int getPlatformFlag(String platform) {
        // platform must not be null, because equals is called on it.
        if (platform.equals("1")) {
            return 1;
        } else if (platform.equals("2")) {
            return 1<<1;
        } else if (platform.equals("4")) {
            return 1<<2;
        }
        return 0;
    }

    @OnClick({R.id.sns_bind_qq, R.id.sns_bind_wechat, R.id.sns_bind_weibo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sns_bind_qq:
                // The same bit tested in refreshStatusViews gates the login, so a platform that is
                // already bound cannot be bound again from here.
                if ((bindFlags & 1) == 0) {
                    loginWithQq();
                }
                break;
            case R.id.sns_bind_wechat:
                if ((bindFlags & (1<<2)) == 0) {
                    loginWithWechat();
                }
                break;
            case R.id.sns_bind_weibo:
                if ((bindFlags & (1<<1)) == 0) {
                    loginWithWeibo();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBindStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiHelper.addTitleView(getActivity(), getToolbar(), "绑定账号");
        refreshStatusViews();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout params of the root from XML are not resolved
        // against the container.
        return inflater.inflate(R.layout.content_sns_bind, null);
    }

    @Override
    protected void loginWithThirdParty(String unionid, String openId, String platformCode, String expiresIn, String token, String name, String avatarUrl) {
        showLoading();
        // The flag is computed before the request so the success callback knows which bit to set.
        // The platform code itself is sent to the server unchanged.
        final int platformFlag = getPlatformFlag(platformCode);
          // The order of these calls does not matter here. subscribeOn moves the request to an io
          // thread, and observeOn delivers the result on the fragment's handler.
          addCallback(ApiFactory.createMyApi().bindSns(openId, platformCode, expiresIn, token, name, avatarUrl)
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        dismissLoading();
                        if (model.isSuccess()) {
                            // ORing keeps the bits already set. For example, a mask of 1 followed
                            // by a WeChat bind (4) becomes 5.
                            bindFlags |= platformFlag;
                            refreshStatusViews();
                        } else {
                            // On failure the mask is left as it was, so the row stays unbound and
                            // can be tapped again.
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                }));

    }

    @Override
    protected String getPageName() {
        // This string is what getPageName reports, which is separate from the toolbar title set
        // directly in onViewCreated.
        return "第三方绑定";
    }

}
