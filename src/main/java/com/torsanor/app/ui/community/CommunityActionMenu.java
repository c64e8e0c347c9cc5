/*
 * Builds and runs the overflow menu for one community post. It filters a label list from resources
 * by authorship, follow state, admin rights and page source, maps the tapped label to an action
 * and carries it out. Follow, unfollow, favorite, hide, unhide and delete all go through doAction
 * as one social-action request; the two "don't show" choices use the ignore-timeline request
 * instead. Every request shows a blocking progress dialog, retries on timeout, delivers on the
 * fragment's handler and registers its subscription with the fragment. On success it posts a coded
 * event on the bus. Sharing opens the share dialog with this object as its action listener, and
 * that is how favorite toggles arrive.
 */
package com.torsanor.app.ui.community;

import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.dialog.SimpleListDialog;
import com.torsanor.app.ui.dialog.share.ShareActionListener;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.link.TopicLink;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.schedulers.Schedulers;

public class CommunityActionMenu extends ShareActionListener {

    private SocialModel model;
    private String timelineId;
    private BaseFragment fragment;
    private SimpleListDialog actionDialog;
    private TopicLink topic;
    //页面标识，不同的页面有不同的code
    private int source = 10;

    //是否显示不再显示此内容
    private boolean showHideOption = true;

    /**
     * Reads the post's topic, which together with source 3 decides whether the hide-topic entry
     * appears.
     */
    public CommunityActionMenu(BaseFragment fragment, TimelineModel timelineModel) {
        this.model = timelineModel.modelData;
        this.timelineId = timelineModel.timelineId;
        this.topic = model.getTopic();
        this.fragment = fragment;
    }

    /**
     * Leaves topic null, so showMenu never adds the hide-topic entry for menus built with this
     * constructor.
     */
    public CommunityActionMenu(BaseFragment fragment, TimelineModel timelineModel, boolean showHideOption) {
        this.model = timelineModel.modelData;
        this.timelineId = timelineModel.timelineId;
        this.showHideOption = showHideOption;
        this.fragment = fragment;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void showMenu() {
        final List<String> actions = new ArrayList<>();
        // Copied into an ArrayList because the list from Arrays.asList cannot shrink. The filters
        // below remove entries by exact label text, so they must match the resource strings.
        actions.addAll(Arrays.asList(fragment.getResources().getStringArray(R.array.action)));

        // Ownership is judged by the author's equals against the account user. When nobody is
        // logged in, the equals contract makes this false, so such visitors get the non-owner
        // menu.
        if (model.author.equals(App.getAccountUser())) {
            actions.remove("关注车友");
            actions.remove("取消关注车友");
            actions.remove("举报");
            actions.remove("不再显示此内容");
        } else {
            actions.remove("删除");
            // A follow state of 1 means already followed and leaves only the unfollow entry; any
            // other value leaves only follow.
            if (model.author.getIsFollow() == 1) {
                actions.remove("关注车友");
            } else {
                actions.remove("取消关注车友");
            }
            if (!showHideOption) {
                actions.remove("不再显示此内容");
            }
        }

        if (topic != null && source == 3) {
            actions.add("不再显示此话题");
        }

        // Admins see exactly one of hide or unhide, chosen by the post's current admin hide flag;
        // everyone else sees neither.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().isAdmin()) {
            if (model.adminStatus.hide) {
                actions.remove("隐藏");
            } else {
                actions.remove("取消隐藏");
            }
        } else {
            actions.remove("隐藏");
            actions.remove("取消隐藏");
        }

        actionDialog = new SimpleListDialog(fragment.getActivity(), actions,
                new BaseRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // 用户未登录，直接检查登录
                        if (!App.isLoggedIn()) {
                            // The chosen action is dropped rather than resumed after login, and
                            // the menu is closed.
                            DeepLinkNavigator.openLoginOrRegisterForResult(fragment, -1);
                            actionDialog.dismiss();
                            return;
                        }

                        // Dispatch has two steps: labels map to codes 0 to 8, then codes map to
                        // handlers. A label with no case keeps -1 and only closes the menu.
                        int action = -1;
                        switch (actions.get(position)) {
                            case "分享":
                                action = 0;//分享
                                break;
                            case "关注车友":
                                action = 1;//关注
                                break;
                            case "取消关注车友":
                                action = 2;//取消关注
                                break;
                            case "隐藏":
                                action = 3;//不显示
                                break;
                            case "取消隐藏":
                                action = 4;//显示
                                break;
                            case "删除":
                                action = 5;//删除
                                break;
                            case "举报":
                                action = 6;//举报
                                break;
                            case "不再显示此内容":
                                action = 7;//不再显示此内容
                                break;
                            case "不再显示此话题":
                                action = 8;//不再显示此话题
                                break;
                        }

                        switch (action) {
                            case 0:
                                share();//分享
                                break;
                            case 1:
                                AnalyticsHelper.onEvent(fragment.getActivity(), "");//关注
                                // Follow and unfollow act on the author's id with model type 1
                                // rather than on the post, sending codes 4 and 5. actionMessage
                                // turns the code echoed by the server into the toast, for example
                                // 4 into the follow-success text.
                                doAction(model.author.getId(), 1, 4);
                                break;
                            case 2:
                                doAction(model.author.getId(), 1, 5);
                                break;
                            case 3:
                                showVisibilityDialog(9);//不显示
                                break;
                            case 4:
                                showVisibilityDialog(10);//显示
                                break;
                            case 5:
                                confirmDelete();//删除
                                break;
                            case 6://举报
                                report();//举报
                                break;
                            case 7://不再显示此内容
                                AnalyticsHelper.onEvent(fragment.getActivity(), "");
                                hideTopic();
                                break;
                            case 8://不再显示此话题
                                AnalyticsHelper.onEvent(fragment.getActivity(), "");
                                hideAllTopicPosts();
                                break;
                        }

                        // Runs for every code, including those whose handlers open a further
                        // dialog.
                        actionDialog.dismiss();
                    }
                });

        actionDialog.show();
    }

    /**
     * Public entry to the unhide confirmation that skips the menu and its admin filtering.
     */
    public void showDisplayDialog() {
        showVisibilityDialog(10);//显示
    }

    @Override
    public void onToggleFavorite() {
        if (model.favoriteStatus != null && model.favoriteStatus.isFavorite()) {
            doAction(model.modelId, model.modelType, 7);
        } else {
            doAction(model.modelId, model.modelType, 6);
        }
    }

    /**
     * Builds the confirmation text from the code (9 hide, 10 unhide) and the post's model type.
     * Type 2 mentions only the community, types 11 to 13 also mention the charging-detail page,
     * and any other type leaves the message empty. Confirming sends the same code through
     * doAction.
     */
    private void showVisibilityDialog(final int action) {
        String message = "";
        if (action == 9) {
            if (model.modelType == 2) {
                message = "是否在【社区】隐藏该动态？";
            } else if (model.modelType == 11
                    || model.modelType == 12
                    || model.modelType == 13) {
                message = "是否在【充点电详情】和【社区】隐藏该动态？";
            }
        } else if (action == 10) {
            if (model.modelType == 2) {
                message = "是否在【社区】显示该动态？";
            } else if (model.modelType == 11
                    || model.modelType == 12
                    || model.modelType == 13) {
                message = "是否在【充点电详情】和【社区】显示该动态？";
            }
        }

        MessageDialog.create(fragment.getActivity(), null, message, "取消",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(final DialogPlus dialog, View view) {
                dialog.dismiss();
                doAction(model.modelId, model.modelType, action);
            }
        }).show();
    }

    /**
     * Confirming sends code 8 for the post's id and model type.
     */
    public void confirmDelete() {

        MessageDialog.create(fragment.getActivity(), null, "确认删除该帖子?", "取消",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                doAction(model.modelId, model.modelType, 8);
            }
        }).show();
    }

    private void share() {
        SocialShareDialog shareDialog = new SocialShareDialog(fragment);
        shareDialog.setShareModel(new ShareModel(model, 0));
        // Registering this object lets the share dialog call back into onToggleFavorite.
        shareDialog.setActionListener(this);
        shareDialog.showShareList();
    }

    private void report() {
        PostReportHelper helper = new PostReportHelper(fragment, model);
        helper.showReportDialog();
    }

    /**
     * The parameter named model is the model type and shadows the field inside this method. The
     * progress dialog is dismissed on both success and error. On success the toast text comes from
     * the action code in the response rather than the one sent, and event 304 carries the response
     * data.
     */
    private void doAction(String id, int model, int action) {
        final BaseDialog handling = BaseDialog.create(fragment.getActivity());
        handling.show();
        rx.Subscription on = ApiFactory.createCommunityApi()
                .doSocialAction(id, model, action)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        handling.dismiss();
                        if (result.isSuccess()) {
                            ToastUtils.showMessage(actionMessage(result.data.action));
                            BusProvider.getBus().post(new BaseEntity(304, result.data));
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handling.dismiss();
                        ToastUtils.showMessage("网络异常");
                    }
                });
        // The subscription is handed to the fragment rather than kept in this object.
        fragment.addCallback(on);
    }

    /**
     * 不再显示此条内容
     */
    private void hideTopic() {
        final BaseDialog handling = BaseDialog.create(fragment.getActivity());
        handling.show();
        // Passes 0 and a null topic id, where hideAllTopicPosts passes 1 and the topic id. Success
        // posts event 303 carrying the timeline id.
        rx.Subscription on = ApiFactory.createCommunityApi().ignoreTimeline(0, null, timelineId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new rx.functions.Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        handling.dismiss();
                        if (baseModel.isSuccess()) {
                            BusProvider.getBus().post(new BaseEntity(303, timelineId));
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handling.dismiss();
                        ToastUtils.showMessage("网络异常");
                    }
                });
        fragment.addCallback(on);
    }

    /**
     * 不再显示某个话题的所有帖子
     */
    private void hideAllTopicPosts() {
        // Needs a non-null topic; showMenu offers this entry only when one is set.
        String message = "\"" + topic.name + "\"的所有帖子将不在\"全部\"分类里面显示，可进入话题页面恢复显示。";
        MessageDialog.create(fragment.getActivity(), "不再显示此话题", message, "取消",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                // The request starts only after confirmation and uses its own progress dialog.
                // Success posts event 306 carrying the topic id.
                final BaseDialog baseDialog = BaseDialog.create(fragment.getActivity());
                baseDialog.show();
                rx.Subscription on = ApiFactory.createCommunityApi().ignoreTimeline(1,
                        topic.id, timelineId)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .observeOn(HandlerScheduler.create(fragment.getHandler()))
                        .subscribe(new rx.functions.Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel result) {
                                baseDialog.dismiss();
                                if (result.isSuccess()) {
                                    BusProvider.getBus().post(new BaseEntity(306, topic.id));
                                } else {
                                    ToastUtils.showMessage(result.getMessage());
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                baseDialog.dismiss();
                                ToastUtils.showMessage("网络异常");
                            }
                        });
                fragment.addCallback(on);
            }
        }).show();
    }

    /**
     * Maps the action code echoed by the server to a success toast text. Any code without a case,
     * such as 1 or 3, yields an empty string.
     */
    public String actionMessage(int action) {
        String message = "";
        switch (action) {
            case 6:
                message = "收藏成功";
                break;
            case 5:
                message = "取消关注成功";
                break;
            case 9:
                message = "隐藏成功";
                break;
            case 10:
                message = "取消隐藏成功";
                break;
            case 8:
                message = "删除成功";
                break;
            case 7:
                message = "取消收藏成功";
                break;
            case 4:
                message = "关注成功";
                break;
        }
        return message;
    }
}
