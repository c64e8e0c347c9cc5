/*
 * Binds the comment screen's layout views to the fragment's fields and attaches its touch and
 * click handlers, then clears those fields again in unbind. bind handles each id in two steps:
 * findRequiredView looks the view up in source, and castView converts it to the field's declared
 * type. ButterKnife throws if a required id is missing, and the quoted description names the field
 * or method in that error. The scroll view sends touches to target.onTouch. The wechat, weibo,
 * keypad, emoji and help views send clicks to target.onClick through debouncing listeners. bind
 * must run before the fragment reads any of these fields, and unbind should run once the fragment
 * no longer needs them.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.edittext.PostEditText;
import com.obvezo.appbase.pan.EmojiPanLayout;

/**
 * T is bounded to PostCommentFragment so the generated code can assign the fragment's
 * package-private fields directly. This only compiles because the binder lives in the same
 * package.
 */
public class PostCommentFragment$$ViewBinder<T extends PostCommentFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. Each field's assignment comes right after its own
		// findRequiredView, so reordering these pairs would hand a field the wrong view.
		View view;
		view = finder.findRequiredView(source, R.id.item_total, "field 'mItemTotal'");
		target.mItemTotal = finder.castView(view, R.id.item_total, "field 'mItemTotal'");
		view = finder.findRequiredView(source, R.id.rating_total, "field 'mRatingTotal'");
		target.mRatingTotal = finder.castView(view, R.id.rating_total, "field 'mRatingTotal'");
		view = finder.findRequiredView(source, R.id.text_total, "field 'mTextTotal'");
		target.mTextTotal = finder.castView(view, R.id.text_total, "field 'mTextTotal'");
		view = finder.findRequiredView(source, R.id.triangle_divider, "field 'mTriangleDivider'");
		target.mTriangleDivider = finder.castView(view, R.id.triangle_divider, "field 'mTriangleDivider'");
		view = finder.findRequiredView(source, R.id.rating_price, "field 'mRatingPrice'");
		target.mRatingPrice = finder.castView(view, R.id.rating_price, "field 'mRatingPrice'");
		view = finder.findRequiredView(source, R.id.text_price, "field 'mTextPrice'");
		target.mTextPrice = finder.castView(view, R.id.text_price, "field 'mTextPrice'");
		view = finder.findRequiredView(source, R.id.rating_environment, "field 'mRatingEnvironment'");
		target.mRatingEnvironment = finder.castView(view, R.id.rating_environment, "field 'mRatingEnvironment'");
		view = finder.findRequiredView(source, R.id.text_environment, "field 'mTextEnvironment'");
		target.mTextEnvironment = finder.castView(view, R.id.text_environment, "field 'mTextEnvironment'");
		view = finder.findRequiredView(source, R.id.rating_service, "field 'mRatingService'");
		target.mRatingService = finder.castView(view, R.id.rating_service, "field 'mRatingService'");
		view = finder.findRequiredView(source, R.id.text_service, "field 'mTextService'");
		target.mTextService = finder.castView(view, R.id.text_service, "field 'mTextService'");
		view = finder.findRequiredView(source, R.id.other_rating, "field 'mOtherRating'");
		target.mOtherRating = finder.castView(view, R.id.other_rating, "field 'mOtherRating'");
		// The description names both the field and the method because this view is stored in
		// mScrollView and also gets a touch listener.
		view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView' and method 'onTouch'");
		target.mScrollView = finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
		// This is a plain touch listener, not debounced. Its return value comes from
		// target.onTouch, and true there means the scroll view's own touch handling is skipped for
		// that event.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return target.onTouch(v, event);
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
		view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
		target.mImageLayout = finder.castView(view, R.id.image_layout, "field 'mImageLayout'");
		view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
		target.mWechat = finder.castView(view, R.id.wechat, "field 'mWechat'");
		// The debouncing listener from ButterKnife drops a repeat click that arrives before the
		// previous click has been released on the next main-thread frame. Rapid taps on any of
		// these share buttons therefore reach onClick only once.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.weibo, "field 'mWeibo' and method 'onClick'");
		target.mWeibo = finder.castView(view, R.id.weibo, "field 'mWeibo'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.input_container, "field 'mInputContainer'");
		target.mInputContainer = finder.castView(view, R.id.input_container, "field 'mInputContainer'");
		view = finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
		target.mEmojiPanLayout = finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
		// The keypad and emoji buttons share onClick with the share buttons; the fragment's switch
		// on the view id decides which action runs.
		view = finder.findRequiredView(source, R.id.keypad, "field 'mKeypad' and method 'onClick'");
		target.mKeypad = finder.castView(view, R.id.keypad, "field 'mKeypad'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.emoji, "field 'mEmoji' and method 'onClick'");
		target.mEmoji = finder.castView(view, R.id.emoji, "field 'mEmoji'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
		target.mInputBar = finder.castView(view, R.id.input_bar, "field 'mInputBar'");
		// The help view only gets a click listener and is never stored in a field, so unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mItemTotal = null;
		target.mRatingTotal = null;
		target.mTextTotal = null;
		target.mTriangleDivider = null;
		target.mRatingPrice = null;
		target.mTextPrice = null;
		target.mRatingEnvironment = null;
		target.mTextEnvironment = null;
		target.mRatingService = null;
		target.mTextService = null;
		target.mOtherRating = null;
		target.mScrollView = null;
		target.mEdit = null;
		target.mEditCount = null;
		target.mImages = null;
		target.mImageCount = null;
		target.mImageLayout = null;
		target.mWechat = null;
		target.mWeibo = null;
		target.mInputContainer = null;
		target.mEmojiPanLayout = null;
		target.mKeypad = null;
		target.mEmoji = null;
		target.mInputBar = null;
	}
}
