/*
 * Shows a bottom-sheet grid of share actions and carries out the one the user taps. The
 * constructor builds the dialog, binds its views and loads every label from the share string
 * array. setShareModel then removes labels that don't apply to the content, and showShareList
 * builds the adapter over that trimmed list and shows the dialog. onItemClick dispatches by label
 * to a platform share, a private message, favoriting, deletion or copying the link, and then
 * always dismisses the dialog. setShareModel must run before showShareList and before any action,
 * since those read shareModel.
 */
package com.torsanor.app.ui.dialog.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.other.SelectUserFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialShareDialog implements BaseRecyclerAdapter.OnItemClickListener {

    private BaseFragment fragment;
    private DialogPlus dialog;
    private ShareActionListener listener;
    private ShareModel shareModel;
    /**
     * Starts with every label from R.array.share and is only ever shrunk. The adapter is built
     * over this same list, so items removed before showShareList never appear.
     */
    private List<String> shareItems = new ArrayList<>();

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.share_cancel)
    TextView mCancel;
    private ShareListAdapter adapter;

    public SocialShareDialog(BaseFragment fragment) {
        this.fragment = fragment;
        BottomDialog.Builder builder = new BottomDialog.Builder(this.fragment.getActivity());

        builder.setContentView(R.layout.dialog_share);

        dialog = builder.build().getDialog();
        // Binding must follow build(), because the views are looked up in the dialog's holder
        // view.
        ButterKnife.bind(this, dialog.getHolderView());
        shareItems.addAll(Arrays.asList(this.fragment.getResources().getStringArray(R.array.share)));
    }

    /**
     * List.remove of a label that is already gone does nothing, so these helpers are safe to
     * combine.
     */
    private void hideFavoriteAndDelete() {
        shareItems.remove("收藏");
        shareItems.remove("删除");
    }

    private void hideDelete() {
        shareItems.remove("删除");
    }

    private void hideDeleteAndCopy() {
        shareItems.remove("删除");
        shareItems.remove("复制链接");
    }

    public void setActionListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both forwarders call the listener directly, so setActionListener must have been called
     * before the user can reach delete or favorite.
     */
    public void deleteContent() {
        listener.onDelete();
    }

    public void toggleFavorite() {
        listener.onToggleFavorite();

    }

    public void sendPrivateMessage() {

        // A logged-out user is sent to login instead, and the selection screen is not opened.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
            return;
        }

        Bundle bundle = new Bundle();
        // Passes the model's media to the user-selection screen under the "share_chat" purpose.
        bundle.putSerializable("chatShareData", shareModel.mMedia);
        bundle.putString("selectUserPurpose", "share_chat");
        ActivityLauncher.startFragment(fragment, SelectUserFragment.class, bundle);

    }

    public void shareToQq() {
        // Both QQ targets check for the QQ package and both WeChat targets check for the WeChat
        // package before sharing; a missing app only shows a toast.
        if (!KeyboardUtils.isAppInstalled((Context) fragment.getActivity(), "com.tencent.mobileqq")) {
            ToastUtils.showMessage(R.string.qq_not_install_tips);
            return;
        }
        ShareHelper.shareToQq(fragment.getActivity(), shareModel);
    }

    public void shareToQzone() {
        if (!KeyboardUtils.isAppInstalled((Context) fragment.getActivity(), "com.tencent.mobileqq")) {
            ToastUtils.showMessage(R.string.qq_not_install_tips);
            return;
        }
        ShareHelper.shareToQzone(fragment.getActivity(), shareModel);
    }

    public void shareToWechat() {
        if (!KeyboardUtils.isAppInstalled((Context) fragment.getActivity(), "com.tencent.mm")) {
            ToastUtils.showMessage(R.string.wx_not_install_tips);
            return;
        }
        ShareHelper.shareToWechat(fragment.getActivity(), shareModel);
    }

    public void shareToMoments() {
        if (!KeyboardUtils.isAppInstalled((Context) fragment.getActivity(), "com.tencent.mm")) {
            ToastUtils.showMessage(R.string.wx_not_install_tips);
            return;
        }
        ShareHelper.shareToMoments(fragment.getActivity(), shareModel);
    }

    public void shareToWeibo() {
        // Weibo sharing has no installed-app check.
        ShareHelper.shareToWeibo(fragment.getActivity(), shareModel);
    }

    public void showShareList() {

        // The grid uses four columns, so for example seven remaining items fill two rows of four
        // and three.
        mList.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 4));
        mList.setItemAnimator(new DefaultItemAnimator());

        adapter = new ShareListAdapter(shareItems);
        adapter.setShareModel(shareModel);
        adapter.setOnItemClickListener(this);

        mList.setAdapter(adapter);

        DialogStack.show(dialog);
    }

    @OnClick({R.id.share_cancel})
    public void onClick(View v) {
        if (v.getId() == R.id.share_cancel) {
            dialog.dismiss();
        }
    }

    /**
     * The mType switch trims shareItems for this content. Type 0 defers to the social model, types
     * 1 to 3 drop fixed sets, and any other type keeps every item. Calling this twice removes the
     * union of both sets.
     */
    public void setShareModel(ShareModel sm) {
        shareModel = sm;
        switch (shareModel.mType) {

            case 0:
                filterBySocialModel(shareModel.mSocialModel);
                break;

            case 1:
                hideDeleteAndCopy();
                break;

            case 2:
                hideDelete();
                break;

            case 3:
                hideFavoriteAndDelete();
                break;


        }
    }

    private void filterBySocialModel(SocialModel socialmodel) {
        // Removes items by modelType; unlisted types keep all items. For types 10 to 13, delete
        // stays only when the author equals the logged-in user.
        switch (socialmodel.modelType) {
            case 2:
                shareItems.remove("删除");
                shareItems.remove("复制链接");
                break;

            case 4:
                shareItems.remove("收藏");
                shareItems.remove("删除");
                shareItems.remove("复制链接");
                break;

            case 10:
            case 11:
            case 12:
                // For example, a type 11 item by another user loses "删除" and "复制链接", while the
                // author's own item loses only "复制链接".
                if (!socialmodel.author.equals(App.getAccountUser())) {
                    shareItems.remove("删除");
                }
                shareItems.remove("复制链接");
                break;

            case 13:
                if (!socialmodel.author.equals(App.getAccountUser())) {
                    shareItems.remove("删除");
                }
                shareItems.remove("收藏");
                shareItems.remove("复制链接");
                break;

            case 20:
            case 21:
                shareItems.remove("收藏");
                shareItems.remove("删除");
                shareItems.remove("复制链接");
                break;

            case 22:
            case 23:
                shareItems.remove("删除");
                shareItems.remove("复制链接");
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dispatch compares the stored label, not the shown text, so a favorited item still
        // matches "收藏".
        switch (adapter.getItem(position)) {
            case "微信好友":
                shareToWechat();
                break;

            case "朋友圈":
                shareToMoments();
                break;

            case "QQ":
                shareToQq();
                break;

            case "QQ空间":
                shareToQzone();
                break;

            case "新浪微博":
                shareToWeibo();
                break;

            case "私信":
                sendPrivateMessage();
                break;

            case "收藏":
                // Favorite and delete require login; a logged-out tap opens login instead, and the
                // dialog is still dismissed below.
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                    break;
                }
                toggleFavorite();
                break;

            case "删除":
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                    break;
                }

                deleteContent();
                break;
            case "复制链接":
                copyShareUrl();
                break;
        }

        // Runs after every tap, including a missing-app toast, a login redirect or an unmatched
        // label.
        dialog.dismiss();
    }

    public void copyShareUrl() {
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The URL is trimmed before copying, and the clip has no label.
        ClipData clip = ClipData.newPlainText(null, shareModel.getShareUrl().trim());
        clipboard.setPrimaryClip(clip);
        ToastUtils.showMessage("链接已复制到剪贴板");
    }


}
