/*
 * Lets the user rate and review the charging spot of a finished order, then offers share buttons
 * once the review is published. onCreate restores the order (and the spot, if saved) from saved
 * state or from the arguments; onViewCreated sets up the toolbar and the certification hint and
 * calls loadSpot with the order's spot id. loadSpot tries the local repository first and the
 * network second, and on success stores the spot and calls initEditor, whose text watcher gates
 * the post button and tracks hasContent. submitComment validates the text and rating, publishes
 * the review with the spot and order ids, then swaps to the success layout and builds the share
 * dialog that onClick's share cases rely on. hasContent decides whether leaving asks for
 * confirmation.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.ui.my.DialogHelper;
import com.torsanor.app.ui.view.edittext.PostEditText;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.Locale;

import rx.schedulers.Schedulers;

public class OrderPostCommentFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.my_order_status)
    TextView mOrderStatus;
    @Bind(R.id.rating)
    RatingBar mRating;
    @Bind(R.id.order_edit)
    PostEditText mOrderEdit;
    @Bind(R.id.post)
    TextView mPost;
    @Bind(R.id.post_comment_layout)
    LinearLayout mPostCommentLayout;
    @Bind(R.id.success_tip)
    TextView mSuccessTip;
    @Bind(R.id.share_tip)
    TextView mShareTip;
    @Bind(R.id.share_pyq)
    ImageView mSharePyq;
    @Bind(R.id.share_wx)
    ImageView mShareWx;
    @Bind(R.id.share_wb)
    ImageView mShareWb;
    @Bind(R.id.share_qq)
    ImageView mShareQq;
    @Bind(R.id.share_qk)
    ImageView mShareQk;
    @Bind(R.id.post_comment_success_layout)
    RelativeLayout mPostCommentSuccessLayout;
    /**
     * Stays null until a publish succeeds; every share case in onClick dereferences it, and those
     * views sit in the success layout that becomes visible only at that point.
     */
    private SocialShareDialog shareDialog;
    @Bind(R.id.edit_count)
    TextView mEditCount;
    @Bind(R.id.car_certify_tip)
    TextView mCarCertifyTip;
    @Bind(R.id.hint)
    TextView mHint;

    /**
     * True while the editor holds any text; cleared after a successful publish so onBackPressed
     * then leaves without the give-up dialog.
     */
    private boolean hasContent = false;
    private Order order;
    /**
     * Null until loadSpot delivers a spot or saved state restores one; initEditor and
     * submitComment both read it.
     */
    private Spot spot;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_order_post_comment, container, false);
    }

    /**
     * Requires spot to be set. Charging types 1, 2 and 3 each get their own name and model id, and
     * any other value falls back to the same pair as type 1; model type 11 is set on all of them.
     */
    private void initEditor() {
        SocialModel tagModel = new SocialModel();
        switch (spot.getSupportChargingType()) {
            case 1:
                tagModel.setName("国标充电站");
                tagModel.setModelId("100063");
                break;
            case 2:
                tagModel.setName("特斯拉充电站");
                tagModel.setModelId("100065");
                break;
            case 3:
                tagModel.setName("通用充电站");
                tagModel.setModelId("100067");
                break;
            default:
                tagModel.setName("国标充电站");
                tagModel.setModelId("100063");
                break;
        }
        tagModel.setModelType(11);
        mOrderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enables posting only at 10 or more characters, the same minimum submitComment
            // enforces, and shows the remaining count out of 300; for example 25 characters
            // enables the button and shows "275 字".
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                if (length >= 10) {
                    mPost.setEnabled(true);
                } else {
                    mPost.setEnabled(false);
                }

                mEditCount.setText(String.format(Locale.CHINA, "%d 字", 300 - s.length()));

                // Any text at all, even below the posting minimum, counts as content worth
                // confirming before leaving.
                hasContent = 0 != length;
            }
        });
    }

    /**
     * Shows a blocking progress dialog and resolves the spot from the local repository first.
     * concat subscribes to the remote source only if the local one completes without a non-null
     * spot, nulls are dropped by the filter, and first() takes the earliest survivor; if none
     * arrive, first() signals an error, which the error callback handles by closing the screen.
     */
    private void loadSpot(String spotId) {
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        Observable<Spot> spotObservable = SpotRepository.getSpotById2(spotId);
        Observable<Spot> remoteSpotObservable = ApiFactory
                .createChargingApi()
                .getSiteSimpleInfoById(spotId)
                .map(spotResponse -> {
                    // An unsuccessful response maps to null, which the filter then removes, so it
                    // ends up on the error path if nothing else is emitted.
                    if (spotResponse.isSuccess()) {
                        if (spotResponse.getData() != null) {
                            // Caches the fetched spot locally so the repository lookup can find it
                            // on a later visit.
                            DaoHelper.Instance(App.getInstance())
                                    .getDaoSession()
                                    .getSpotDao()
                                    .insertOrReplaceInTx(spotResponse.getData());
                        }
                        return spotResponse.getData();
                    }
                    return null;
                });
        addCallback(Observable.concat(spotObservable, remoteSpotObservable)
                .filter(HttpUtils.nonNullFilter())
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<Spot>() {
                    @Override
                    public void call(Spot spot) {
                        dialog.dismiss();
                        if (spot == null) {
                            ToastUtils.showMessage("获取充点电信息失败");
                            getActivity().finish();
                        } else {
                            // Assigned before initEditor because initEditor reads the spot's
                            // charging type.
                            OrderPostCommentFragment.this.spot = spot;
                            initEditor();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showMessage("网络异常");
                        getActivity().finish();
                    }
                }));
    }

    @Override
    protected String getPageName() {
        return "充电订单发表点评";
    }

    /**
     * Always consumes the back press. With no text it finishes at once with RESULT_OK; otherwise
     * it asks first, and only the dialog's confirm action finishes, also with RESULT_OK.
     */
    @Override
    public boolean onBackPressed() {
        if (!hasContent) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            DialogHelper.showGiveUpRateDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        }
        return true;
    }

    /**
     * Rejects text under 10 characters (empty included) and a zero rating. The rating is truncated
     * to an int, so 3.5 stars sends 3 and 0.5 stars counts as no rating.
     */
    public void submitComment() {
        String content = mOrderEdit.getText().toString();
        if (TextUtils.isEmpty(content) || content.length() < 10) {
            ToastUtils.showMessage(String.format(Locale.CHINA, "评论不能小于%d字", 10));
            return;
        }

        int score = (int) mRating.getRating();
        if (score == 0) {
            ToastUtils.showMessage("请给充电站打分");
            return;
        }

        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final DialogPlus mDialog = dialog.getDialog();
        // Sends post type 11 with empty maps, the loaded spot's id, the integer score and the
        // order id; spot must already be loaded, which loadSpot guarantees by closing the screen
        // when it cannot load one.
        addCallback(ApiFactory.createCommunityApi()
                .publishPostWithScore(11, content, new HashMap<>(0), new HashMap<>(0), spot.getId(), score, 0, 0, 0, order.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(CommunityApi.PublishResult publishResult) {
                        if (publishResult.isSuccess()) {
                            // The share model carries the published data with the spot attached
                            // both to the data and to the model itself.
                            shareDialog = new SocialShareDialog(OrderPostCommentFragment.this);
                            publishResult.data.spot = spot;
                            ShareModel shareModel = new ShareModel(publishResult.data, 0);
                            shareModel.mSpot = spot;
                            shareDialog.setShareModel(shareModel);
                            // Hides the editor and shows the share options; hasContent is reset so
                            // backing out no longer prompts.
                            mPostCommentLayout.setVisibility(View.GONE);
                            mPostCommentSuccessLayout.setVisibility(View.VISIBLE);
                            hasContent = false;
                            mDialog.dismiss();
                        } else {
                            ToastUtils.showWarning(publishResult.getMessage());
                            mDialog.dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
            }
        });
        // Starts the remaining-character counter at the full 300 before any text is typed.
        mEditCount.setText(String.format(Locale.CHINA, "%d 字", 300));
    }

    /**
     * Dispatches by view id: post submits the review, and each share or message view calls the
     * matching share-dialog action and then finishes with RESULT_OK, so the screen closes right
     * after one share.
     */
    @Override
    @OnClick({R.id.post, R.id.share_pyq, R.id.share_wx, R.id.share_wb, R.id.share_qq, R.id.share_qk, R.id.share_message})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post:
                submitComment();
                break;
            case R.id.share_pyq:
                shareDialog.shareToMoments();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_wx:
                shareDialog.shareToWechat();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_wb:
                shareDialog.shareToWeibo();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_qq:
                shareDialog.shareToQq();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_qk:
                shareDialog.shareToQzone();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.share_message:
                shareDialog.sendPrivateMessage();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }
    }

    /**
     * Saved state takes precedence over the arguments and also restores the spot; a fresh start
     * relies on the arguments carrying the Order under its simple class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable(Order.class.getSimpleName());
            spot = (Spot) savedInstanceState.getSerializable(Spot.class.getSimpleName());
        } else {
            order = (Order) getArguments().getSerializable(Order.class.getSimpleName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys are the simple class names, matching what onCreate reads back.
        outState.putSerializable(Spot.class.getSimpleName(), spot);
        outState.putSerializable(Order.class.getSimpleName(), order);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);

        // The close icon delegates to the activity's back handling rather than finishing directly.
        getToolbar().setNavigationIcon(R.drawable.ic_dialog_close);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mOrderEdit.setDelete(false);
        // The hint is shown only when the account's certified value is exactly 1.
        mHint.setVisibility(1 == App.getAccountUser().getAccountInfo().getCertified() ? View.VISIBLE : View.GONE);

        // The spot is reloaded on every view creation, even when saved state already restored one.
        loadSpot(order.getOrderSpot().getSpotId());
    }
}
