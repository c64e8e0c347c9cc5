/*
 * Connects the post-composition fragment to the views in its layout. bind runs in layout order: it
 * looks up each required view by resource id, casts it into the matching field of the target, and
 * gives clickable views a debounced listener that forwards to target.onClick. The weibo view also
 * forwards long presses to target.onLongClick. unbind clears every field that bind set. bind has
 * to run before the fragment reads any of these fields, and after unbind they are all null.
 */
package com.torsanor.app.ui.community.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.edittext.PostEditText;
import com.obvezo.appbase.pan.EmojiPanLayout;

/**
 * T is bounded by PostFragment, so every field written here must be visible to this package and
 * must have a type that the cast view can be assigned to.
 */
public class PostFragment$$ViewBinder<T extends com.torsanor.app.ui.community.post.PostFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the object that views are searched from. findRequiredView fails with an error that
   * includes the description string when an id is missing, so the layout must contain every id
   * listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing view reports every
    // binding that depends on it.
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'mTipsView' and method 'onClick'");
    target.mTipsView = finder.castView(view, R.id.tips_layout, "field 'mTipsView'");
    // DebouncingOnClickListener drops rapid repeated taps, so target.onClick sees a burst of taps
    // on one view as a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.edit_count, "field 'mEditCount'");
    target.mEditCount = finder.castView(view, R.id.edit_count, "field 'mEditCount'");
    view = finder.findRequiredView(source, R.id.images, "field 'mImages'");
    target.mImages = finder.castView(view, R.id.images, "field 'mImages'");
    view = finder.findRequiredView(source, R.id.picture_count, "field 'mImageCount'");
    target.mImageCount = finder.castView(view, R.id.picture_count, "field 'mImageCount'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'");
    target.mThumbnail = finder.castView(view, R.id.thumbnail, "field 'mThumbnail'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.image_layout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.position_layout, "field 'mPositionLayout' and method 'onClick'");
    target.mPositionLayout = finder.castView(view, R.id.position_layout, "field 'mPositionLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.position_text, "field 'mPositionText'");
    target.mPositionText = finder.castView(view, R.id.position_text, "field 'mPositionText'");
    view = finder.findRequiredView(source, R.id.position_del, "field 'mPositionDel' and method 'onClick'");
    target.mPositionDel = finder.castView(view, R.id.position_del, "field 'mPositionDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = finder.castView(view, R.id.wechat, "field 'mWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    // This view is bound three ways: as a field, as a click target and as a long-press target.
    view = finder.findRequiredView(source, R.id.weibo, "field 'mWeibo', method 'onClick', and method 'onLongClick'");
    target.mWeibo = finder.castView(view, R.id.weibo, "field 'mWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    // The long-press listener returns whatever target.onLongClick returns. True consumes the
    // press, and false lets the normal click follow it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
          View v
      ) {
        return target.onLongClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_topic, "field 'mAddTopic' and method 'onClick'");
    target.mAddTopic = finder.castView(view, R.id.add_topic, "field 'mAddTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    // These three views are bound as fields only and get no listener. The fragment hands them to
    // its panel switcher.
    view = finder.findRequiredView(source, R.id.input_container, "field 'mInputContainer'");
    target.mInputContainer = finder.castView(view, R.id.input_container, "field 'mInputContainer'");
    view = finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    target.mEmojiPanLayout = finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    view = finder.findRequiredView(source, R.id.keypad, "field 'mKeypad' and method 'onClick'");
    target.mKeypad = finder.castView(view, R.id.keypad, "field 'mKeypad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = finder.castView(view, R.id.emoji, "field 'mEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
    target.mInputBar = finder.castView(view, R.id.input_bar, "field 'mInputBar'");
    // close_tips and help have no field. Only their click listeners are attached, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.close_tips, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fields in the same order bind set them. The listeners stay attached to the views,
   * and each still holds a reference to the target until those views are discarded.
   */
  @Override public void unbind(T target) {
    target.mTipsView = null;
    target.mEdit = null;
    target.mEditCount = null;
    target.mImages = null;
    target.mImageCount = null;
    target.mThumbnail = null;
    target.mImageLayout = null;
    target.mPositionLayout = null;
    target.mPositionText = null;
    target.mPositionDel = null;
    target.mWechat = null;
    target.mWeibo = null;
    target.mAddTopic = null;
    target.mInputContainer = null;
    target.mEmojiPanLayout = null;
    target.mKeypad = null;
    target.mEmoji = null;
    target.mInputBar = null;
  }
}
