/*
 * A category-type-3 timeline page that handles two bus events on top of those the base fragment
 * handles. Code 302 follows a post being published: the pending PublishPost appears at the top, is
 * then marked failed or replaced with the server's model, and a successful post is passed to the
 * share dialog. Code 306 removes every row whose topic matches a deleted topic id. Both run in a
 * later message on the fragment's handler, after the base class has queued its own handling of the
 * same event.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.post.PublishPost;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.utils.link.TopicLink;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.post.PostEvent;
import com.obvezo.appbase.post.PostState;

import java.util.Iterator;

public class DynamicFeedFragment extends BaseDynamicContentFragment {

    /**
     * Writes the brand and category under the keys that the base onCreate reads.
     */
    public static Fragment newInstance(VehicleBrand vehicleBrand, TimelineCategory timelineCategory) {
        Fragment fragment = new DynamicFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", vehicleBrand);
        bundle.putSerializable("timelineCategory", timelineCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getCategoryType() {
        return 3;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(final TaggedEvent event) {
        // The base handler runs first and queues its own work for the same event before this
        // override queues its own.
        super.onNotify(event);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (event.getCode()) {
                    // 发帖状态变化
                    case 302:
                        PostEvent postEvent = (PostEvent) event.getData();
                        PublishPost post = (PublishPost) postEvent.getTarget();
                        switch (postEvent.getState()) {

                            // The pending post is inserted at index 0. FAIL and SUCCESS then
                            // find it again with indexOf(post) and skip it when it is gone.
                            case POSTING:
                                // Each list update first checks that the adapter and list exist
                                // and the fragment is attached, because the view may be gone by
                                // the time the post finishes.
                                if (adapter != null && mList != null && isAdded()) {
                                    post.postStatus = PostState.POSTING;
                                    adapter.addItemAt(post, 0);
                                    mList.smoothScrollToPosition(0);
                                }
                                break;
                            case FAIL:
                                if (adapter != null && mList != null && isAdded()) {
                                    int i = adapter.getData().indexOf(post);
                                    if (i != -1) {
                                        adapter.getItem(i).postStatus = PostState.FAIL;
                                        adapter.notifyItemChangedAt(i);
                                    }
                                }
                                break;
                            case SUCCESS:
                                // Both accepted and rejected publish requests arrive as SUCCESS;
                                // the result's isSuccess decides which branch runs.
                                CommunityApi.PublishResult publishResult = (CommunityApi.PublishResult) postEvent.getData();
                                if (publishResult.isSuccess()) {
                                    if (adapter != null && mList != null && isAdded()) {
                                        ToastUtils.showMessage("发送成功");
                                        int i = adapter.getData().indexOf(post);
                                        if (i != -1) {
                                            adapter.getItem(i).modelData = publishResult.data;
                                            adapter.getItem(i).postStatus = PostState.SUCCESS;
                                            adapter.notifyItemChangedAt(i);
                                        }
                                    }
                                    // The share dialog is built whether or not the list is still
                                    // present. The post's flags choose Moments, Weibo, both or
                                    // neither.
                                    SocialShareDialog dialog = new SocialShareDialog(DynamicFeedFragment.this);
                                    dialog.setShareModel(new ShareModel(publishResult.data, 0));
                                    if (post.isShareMoments) {
                                        dialog.shareToMoments();
                                    }
                                    if (post.isWeibo) {
                                        dialog.shareToWeibo();
                                    }

                                } else {
                                    ToastUtils.showMessage(publishResult.getMessage());
                                    if (adapter != null && mList != null && isAdded()) {
                                        int i = adapter.getData().indexOf(post);
                                        if (i != -1) {
                                            adapter.getItem(i).postStatus = PostState.FAIL;
                                            adapter.notifyItemChangedAt(i);
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // 话题被删除, 移除其下的动态
                    case 306:
                        String topicId = (String) event.getData();
                        // Removing through the iterator edits the adapter's own list in place, so
                        // every matching row goes in one pass and one full refresh redraws the
                        // list.
                        Iterator<TimelineModel> iterator = adapter.getData().iterator();
                        while (iterator.hasNext()) {
                            TopicLink topic = iterator.next().modelData.getTopic();
                            if (topic != null && topicId.equals(topic.id)) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
