/*
 * Looks up the topic detail fragment's views by resource id inside source and casts each into the
 * matching field. It also sends clicks on the like image, the apply button and the join-topic
 * button to the fragment's single onClick method. bind must run before the fragment reads any of
 * these fields. unbind sets them back to null so the fragment stops holding the views.
 */
package com.torsanor.app.ui.common.topicNewsDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.BaseWebView;

public class TopicNewsDetailFragment$$ViewBinder<T extends com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error ButterKnife raises when this id is missing
    // from the layout; a missing view fails here instead of later as a null field.
    view = finder.findRequiredView(source, R.id.web_topic_news_detail, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_topic_news_detail, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.img_topic_news_detail_like, "field 'mImgLike' and method 'onClick'");
    target.mImgLike = finder.castView(view, R.id.img_topic_news_detail_like, "field 'mImgLike'");
    // ButterKnife's debouncing listener drops further clicks that arrive in quick succession, so a
    // double tap cannot start two like requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_topic_news_detail_like_count, "field 'mTextLikeCount'");
    target.mTextLikeCount = finder.castView(view, R.id.tv_topic_news_detail_like_count, "field 'mTextLikeCount'");
    view = finder.findRequiredView(source, R.id.recycler_topic_news_detail_like, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_topic_news_detail_like, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_topic_news_detail_apply, "field 'mBtnApply' and method 'onClick'");
    target.mBtnApply = finder.castView(view, R.id.btn_topic_news_detail_apply, "field 'mBtnApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The join-topic button has no field in the fragment, so it is only looked up to attach the
    // click listener.
    view = finder.findRequiredView(source, R.id.btn_topic_news_detail_join_topic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Six fields are cleared because the join-topic button was never stored. The click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mProgressBar = null;
    target.mImgLike = null;
    target.mTextLikeCount = null;
    target.mRecyclerView = null;
    target.mBtnApply = null;
  }
}
