/*
 * Shows a charging spot's comments in a RecyclerView, loads them through CommentApi, and lets the
 * user either reply inline or open a full post screen. onCreate takes the spot from the parent
 * PanelPagerFragment and starts the first load when there is one. startLoad fetches up to 1000
 * comments. onDataLoaded merges them into the comments list, folds each group into its first entry
 * and sorts the result. startReply records the target, position and scroll offset, then the input
 * panel's send callback calls publishComment, which posts the reply, attaches it to the row and
 * refreshes. Results from launched screens change the spot's comment count and reload.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.PanelPagerFragment;
import com.torsanor.app.ui.charging.panel.Showable;
import com.torsanor.app.ui.charging.panel.comment.CommentApi.SpotCommentList;
import com.torsanor.app.ui.community.CommunityApi.PublishResult;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.GroupUtils;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.pan.InputPanDialog;
import com.obvezo.appbase.pan.InputView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

public class CommentListFragment extends BaseListFragment<SpotCommentList> implements Showable {

    /**
     * Handed to the adapter in onViewCreated and rewritten in place by onDataLoaded; hasData reads
     * its size.
     */
    private List<SocialModel> comments= new ArrayList<>();


    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @Bind(R.id.comment)
    TextView mTextComment;

    private Spot spot;

    /**
     * Set by startReply and read by publishComment for modelId and modelType; cleared after a
     * reply completes while the fragment is attached.
     */
    private SocialModel replyTarget;

    private InputPanDialog inputPanel = null;
    private int screenHeight;
    /**
     * Distance of the replied row from the top of the list; the panel height listener uses it once
     * and resets it to 0.
     */
    private int pendingScrollOffset;
    /**
     * Adapter position of the comment being replied to; the published reply is attached to the row
     * at this position.
     */
    private int replyPosition;

    /**
     * Sends the spot under its class name as the key and launches PostCommentFragment with request
     * code 1, whose RESULT_OK is handled in onActivityResult.
     */
    private void openPostComment() {
        AnalyticsHelper.onEvent(getActivity(), "");
        Bundle bundle = new Bundle();
        bundle.putSerializable(Spot.class.getName(), spot);
        ActivityLauncher.startFragmentForResult(this, PostCommentFragment.class, bundle, 1);
    }

    private void showPostComment(){
        openPostComment();
    }

    /**
     * 发布回复
     */
    private void publishComment(String content) {
        // onSend disabled the list before calling here, so an empty (trimmed) reply must re-enable
        // it before returning without a request.
        if (TextUtils.isEmpty(content)) {
            mRecyclerView.setEnabled(true);
            ToastUtils.showMessage("");
            return;
        }
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        // The request runs on the io scheduler and results arrive on the fragment's handler;
        // addCallback registers the subscription with the base class.
        addCallback(ApiFactory.createCommunityApi().publishComment(replyTarget.modelId, replyTarget.modelType, content).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler())).subscribe(new rx.functions.Action1<PublishResult>() {
                    @Override
                    public void call(PublishResult result) {
                        dialog.dismiss();

                        if (result.isSuccess()) {
                            // A full reload is started even though the row is also patched locally
                            // below.
                            startLoad(LoadType.Refresh);
                            if (result.data != null) {
                                // The returned comment is appended to the child comments of the
                                // row at replyPosition, creating the list when it is null, and
                                // then only that row is redrawn.
                                if (((CommentListAdapter) mRecyclerView.getAdapter()).getItem(replyPosition).getAppRelated().getChildComments() == null) {
                                    List<SocialModel> temp = new ArrayList<>();
                                    temp.add(result.data);
                                    ((CommentListAdapter) mRecyclerView.getAdapter()).getItem(replyPosition).getAppRelated().setChildComments(temp);
                                } else {
                                    ((CommentListAdapter) mRecyclerView.getAdapter()).getItem(replyPosition).getAppRelated().getChildComments().add(result.data);
                                }
                                mRecyclerView.getAdapter().notifyItemChanged(replyPosition);

                            } else {
                                ((CommentListAdapter) mRecyclerView.getAdapter()).addItem(0, result.data);
                            }
                            ToastUtils.showMessage("");
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }

                        // The view and panel are reset only while the fragment is still attached.
                        if (isAdded()) {
                            mRecyclerView.setEnabled(true);
                            inputPanel.setInputContent("");
                            replyTarget = null;
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        mRecyclerView.setEnabled(true);
                        ToastUtils.showMessage("");
                    }
                }));
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    protected String getPageName() {
        return String.format(Locale.CHINA, "", spot.getSimpleInfo().getNumOfComments());

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The pager sets the hint before the view exists.
        if (rootView == null) {
            return;
        }
        // Runs on every visibility change after the view exists and replaces the listener bound to
        // this view, so later clicks go straight to showPostComment without the analytics event in
        // onClick.
        rootView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostComment();
            }
        });
    }



    @Override
    protected boolean hasData() {
        // Stays false until a load has put at least one comment into the list.
        return comments.size()>0;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_comment_list, container, false);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();

        // The list may have been rebuilt by onDataLoaded, so the whole adapter is redrawn after
        // the base class updates its state.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 3, RESULT_FIRST_USER lowers the spot's comment count by one and rebuilds the
        // parent's tabs; a refresh follows whatever the result. Codes 1 and 2 act only on
        // RESULT_OK: they raise the count, rebuild the tabs, show the keyHint extra and refresh.
        switch (requestCode) {
            case 3:
                if (Activity.RESULT_FIRST_USER == resultCode) {
                    spot.getSimpleInfo().setNumOfComments(spot.getSimpleInfo().getNumOfComments() - 1);
                    ((PanelPagerFragment)getParentFragment()).setupTabs();
                }
                startLoad(LoadType.Refresh);
                break;
            case 1:
            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    spot.getSimpleInfo().setNumOfComments(spot.getSimpleInfo().getNumOfComments() + 1);
                    ((PanelPagerFragment)getParentFragment()).setupTabs();
                    ToastUtils.showMessage(data.getStringExtra("keyHint"));
                    startLoad(LoadType.Refresh);
                }
                break;

        }
    }

    @OnClick({R.id.comment})
    public void onClick(View view) {
        if (view.getId() == R.id.comment) {
            AnalyticsHelper.onEvent(getActivity(), "");
            showPostComment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast fails unless this fragment is hosted inside a PanelPagerFragment.
        final PanelPagerFragment parent = (PanelPagerFragment) getParentFragment();
        spot = parent.getSpot();
        super.onCreate(savedInstanceState);
        screenHeight = KeyboardUtils.getScreenHeight(getActivity());
        // startLoad reads spot.getId, so loading starts only when the parent supplied a spot.
        if (spot != null) {
            startLoad(LoadType.New);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An alpha animation from 1 to 1 keeps the fragment fully visible for 300 ms while it
        // leaves, instead of letting it vanish at once.
        if (!enter) {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 1f);
            alphaAnimation.setDuration(300);
            return alphaAnimation;
        }
        return super.onCreateAnimation(transit, true, nextAnim);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same comments list and spot that the load methods update.
        CommentListAdapter adapter = new CommentListAdapter(this, comments, spot);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(adapter,
                adapter, new ListDividerDecoration.DefaultProvider()));
        adapter.notifyDataSetChanged();

        // Created once per view; startReply shows this panel, so replies need onViewCreated to
        // have run first.
        inputPanel = InputPanDialog.create(this, null);
        inputPanel.setMaxLength(200, false);
        inputPanel.setHeightChangeListener(new InputPanDialog.HeightChangeListener() {
            @Override
            public void onHeightChanged(int status, int height) {
                // Status 0 is ignored; statuses 1 and 2 may scroll the list.
                switch (status) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        //scroll recyclerView when it is covered by keyboard
                        if(pendingScrollOffset != 0){
                            // For example, with an offset of 1500, a screenHeight of 1920 and a
                            // height of 800, the list scrolls by 1500 - 1120 = 380 px. Resetting
                            // the offset to 0 means only the first height change after startReply
                            // scrolls.
                            mRecyclerView.smoothScrollBy(0, pendingScrollOffset - (screenHeight - height));
                            pendingScrollOffset = 0;
                        }
                        break;
                }
            }
        });

        updateLoadState();
    }

    @Override
    public void show() {
        // Each call to show refetches the comment list.
        startLoad(LoadType.Refresh);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        super.startLoad(loadType);
        //获取评论
        addCallback(ApiFactory.createCommentApi().getSpotCommentList(spot.getId(), 1000).subscribeOn(Schedulers.io()).
                retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler())).subscribe(new rx.functions.Action1<SpotCommentList>() {
                    @Override
                    public void call(SpotCommentList response) {

                        if (response.isSuccess()) {
                            // The response is tagged with the load type that started it before it
                            // reaches onDataLoaded.
                            response.setLoadType(loadType);
                            onDataLoaded(response);
                        } else {
                            onLoadError(new Exception(response.getMessage()));
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    /**
     * handle comment list response
     */

    protected void onDataLoaded(SpotCommentList response){
        if (response.isSuccess()) {

            if(response.getData()!=null) {
                //update last comment of spot
                if(response.getData().size() > 0) {
                    // The first item of the raw response, before grouping and sorting, becomes the
                    // spot's last comment.
                    spot.setLastComment(response.getData().get(0));
                }

                // A response flagged as having more is appended; any other response replaces the
                // list.
                if (response.isMore()) {
                    comments.addAll(response.getData());
                } else {
                    comments.clear();
                    comments.addAll(response.getData());
                }

                //group comments, the first comment of each group keeps the others
                List<List<SocialModel>> groups = GroupUtils.toGroupedLists(comments);
                // The list is rebuilt from the groups, so it ends up holding one head comment per
                // group.
                comments.clear();

                for (List<SocialModel> list : groups) {
                    // Each group is sorted by SocialModel's natural order; the first entry becomes
                    // the head and the rest become its other comments.
                    Collections.sort(list);
                    SocialModel first = list.remove(0);
                    first.getAppRelated().setOtherComments(list);
                    //later comments in the group get smaller indexes
                    int size = list.size();
                    for(int i=0;i<size;i++){
                        SocialModel m = list.get(i);
                        // For example, with three comments left after the head, i = 0, 1, 2 get
                        // indexes 3, 2, 1.
                        int index = size - i;
                        m.getAppRelated().setOtherCommentIndex(index);
                    }
                    comments.add(first);
                }
                // The heads are sorted again so the groups appear in natural order.
                Collections.sort(comments);

            }

        } else {
            ToastUtils.showMessage(response.getMessage());
        }
        // The base class receives the response in both the success and the failure case.
        super.onDataLoaded(response);
    }

    /**
     * 开始回复
     *
     * @param simpleComment 要回复的评论
     * @param position      回复评论的Position
     * @param offset        回复评论距离Recyclerview顶部距离
     */
    public void startReply(SocialModel simpleComment, int position, int offset) {
        // A logged-out user is sent to login with request code -1, and the panel is left
        // untouched.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, -1);
            return;
        }
        replyPosition = position;
        replyTarget = simpleComment;
        pendingScrollOffset = offset;

        inputPanel.show();
        // Clears text left from an earlier reply; the hint is built from the target author's
        // nickname.
        inputPanel.setInputContent("");
        inputPanel.setInputHint(String.format("", simpleComment.getAuthor().getNickname()));
        // The send listener is replaced on each reply so input goes to the current target. It
        // dismisses the panel and disables the list until publishComment re-enables it.
        inputPanel.setInputListener(new InputView.SendListener() {
            @Override
            public void onSend(CharSequence input) {
                inputPanel.dismiss();
                mRecyclerView.setEnabled(false);
                publishComment(input.toString().trim());
            }
        });
    }
}
