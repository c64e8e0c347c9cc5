/*
 * A screen where the user writes a scored comment about a charging spot. It collects a required
 * total star score, optional price, environment and service scores, 10 to 300 characters of text,
 * up to nine pictures, @-mentioned users and Wechat/Weibo share choices. onCreate reads the Spot
 * from the arguments. onViewCreated builds the toolbar publish button, the emoji panel switcher,
 * the social model, the rating listeners and the picture grid. onActivityCreated runs after that
 * and attaches the text watcher that drives publishButton. submitComment uploads any pictures,
 * publishes on an io thread and handles the result on the fragment handler. The ratingExpanded
 * flag decides both whether the sub-ratings are shown and whether pressing back asks for
 * confirmation.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.detail.ImageChooseAdapter;
import com.torsanor.app.ui.common.CommentUtils;
import com.torsanor.app.ui.common.CommonApi;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.post.HelpFragment;
import com.torsanor.app.ui.dialog.share.ShareModel;
import com.torsanor.app.ui.dialog.share.SocialShareDialog;
import com.torsanor.app.ui.view.edittext.PostEditText;
import com.torsanor.app.utils.SocialTextUtils;
import com.torsanor.app.utils.HtmlUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.animation.HeightAnimation;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanelStateListener;
import com.obvezo.appbase.pan.PanelSwitcher;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PostCommentFragment extends BaseFragment implements PanelStateListener {

	@Bind(R.id.item_total)
	TextView mItemTotal;
	@Bind(R.id.rating_total)
	RatingBar mRatingTotal;
	@Bind(R.id.text_total)
	TextView mTextTotal;
	@Bind(R.id.triangle_divider)
	ImageView mTriangleDivider;
	@Bind(R.id.rating_price)
	RatingBar mRatingPrice;
	@Bind(R.id.text_price)
	TextView mTextPrice;
	@Bind(R.id.rating_environment)
	RatingBar mRatingEnvironment;
	@Bind(R.id.text_environment)
	TextView mTextEnvironment;
	@Bind(R.id.rating_service)
	RatingBar mRatingService;
	@Bind(R.id.text_service)
	TextView mTextService;
	@Bind(R.id.other_rating)
	LinearLayout mOtherRating;
	@Bind(R.id.ScrollView)
	NestedScrollView mScrollView;
	@Bind(R.id.edit)
	PostEditText mEdit;
	@Bind(R.id.edit_count)
	TextView mEditCount;
	@Bind(R.id.images)
	RecyclerView mImages;
	@Bind(R.id.picture_count)
	TextView mImageCount;
	@Bind(R.id.image_layout)
	LinearLayout mImageLayout;
	@Bind(R.id.wechat)
	ImageView mWechat;
	@Bind(R.id.weibo)
	ImageView mWeibo;
	@Bind(R.id.input_container)
	FrameLayout mInputContainer;
	@Bind(R.id.emoji_pan_layout)
	EmojiPanLayout mEmojiPanLayout;
	@Bind(R.id.keypad)
	ImageView mKeypad;
	@Bind(R.id.emoji)
	ImageView mEmoji;
	@Bind(R.id.input_bar)
	LinearLayout mInputBar;

	/**
	 * The capacity of 9 matches the limit given to ImageChooseAdapter. The same list instance is
	 * passed to that adapter, and its size decides whether submitComment uploads images first.
	 */
	private List<Resource> selectedImages = new ArrayList<>(9);
	private List<AccountUser> atUsers = new ArrayList<>();
	private Spot spot;
	private PanelSwitcher emojiPan;
	/**
	 * Set to true by a change to the total rating, or by an image result while selectedImages is
	 * non-empty. No shown code sets it back to false.
	 */
	private boolean ratingExpanded = false;


	/**
	 * An ACTION_DOWN on the scroll view hides the keyboard and returns true, which consumes that
	 * event. Every other action returns false and passes through.
	 */
	@OnTouch(R.id.ScrollView)
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.ScrollView && event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideKeyboard(getActivity(), mEdit);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the full allowance of 300 remaining before any typing has happened.
		mEditCount.setText(String.format(Locale.CHINA, "%d 字", 300));
		mEdit.setDelete(false);
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Publishing is allowed only for lengths 10 through 300 inclusive: 9 characters
				// disables the button, 10 enables it, 301 disables it again. publishButton already
				// exists here because onViewCreated runs before onActivityCreated.
				if (s.toString().length() < 10 || s.toString().length() > 300) {
					publishButton.setEnabled(false);
					publishButton.setTextColor(getResources().getColor(R.color.textColorHint));
				} else {
					publishButton.setEnabled(true);
					publishButton.setTextColor(getResources().getColor(R.color.white));
				}
				// The remaining count is 300 minus the length. For example, 305 characters gives
				// -5, which is coloured red; zero or more is coloured gray.
				int count = s.length();
				int count1 = (300 - count) + 0;
				mEditCount.setText(HtmlUtils.fromHtmlColorRes(getActivity(), String.format(Locale.CHINA, "%d 字", count1), count1 < 0 ? R.color.holo_red_light : R.color.holo_gray_light));
			}
		});
		mEdit.setMaxEms(300);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results go to super. OK results are handled here and not forwarded.
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// 11: images picked, 202: user chosen to mention
		if (requestCode == 11) {
			((ImageChooseAdapter) mImages.getAdapter()).replaceItems((Collection) data.getSerializableExtra("select_result"));
			// This reads selectedImages, the list handed to the adapter at construction, rather
			// than the returned extra. toggleOtherRating is not called here, so setting the flag
			// only affects back handling and later toggles.
			if (selectedImages.size() > 0) {
				ratingExpanded = true;
			}
		} else if (requestCode == 202) {
			AccountUser user = (AccountUser) data.getSerializableExtra("data");
			atUsers.add(user);
			// Checks for the bare nickname without "@". The mention is inserted only when that
			// name is absent, but the user is added to atUsers either way.
			if (!mEdit.getText().toString().contains(user.getNickname())) {
				SocialTextUtils.insertMention(getActivity(), user, mEdit);
			}
		}
	}

	@OnClick({R.id.emoji, R.id.help, R.id.keypad, R.id.wechat, R.id.weibo})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.help:
				// Sends the spot id under "data" and uses request code 202, so the chosen user
				// comes back through onActivityResult.
				Bundle bundle = new Bundle(1);
				bundle.putString("data", spot.getId());
				ActivityLauncher.startFragmentForResult(this, HelpFragment.class, bundle, 202);
				break;
			case R.id.emoji:
				// Emoji and keypad taps toggle between the emoji panel and the soft keyboard.
				// PanelSwitcher reports the resulting state back through onPanelStateChanged.
				emojiPan.toggleFacePanel();
				break;
			case R.id.keypad:
				emojiPan.toggleKeyboard();
				break;
			case R.id.wechat:
				// The Wechat choice can be toggled only when the client is valid; otherwise a
				// toast is shown. The selected state is read later by showShareDialog.
				Platform platform = ShareSDK.getPlatform(Wechat.NAME);
				if (platform.isClientValid()) {
					mWechat.setSelected(!mWechat.isSelected());
				} else {
					ToastUtils.showMessage("请安装微信");
				}
				break;
			case R.id.weibo:
				// Deselecting Weibo needs no check. Selecting it needs valid authorization; if
				// authorization is missing, authorize() runs and the button is selected only from
				// onComplete with ACTION_AUTHORIZING.
				if (mWeibo.isSelected()) {
					mWeibo.setSelected(false);
				} else {
					final Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					if (sinaWeibo.isAuthValid()) {
						mWeibo.setSelected(true);
					} else {
						sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
								switch (i) {
									case Platform.ACTION_AUTHORIZING:
										// The ShareSDK callbacks post to the fragment's handler,
										// so the view change and toasts run on that handler's
										// thread.
										getHandler().post(new Runnable() {
											@Override
											public void run() {
												mWeibo.setSelected(true);
											}
										});
										break;
								}
							}

							@Override
							public void onError(Platform platform, int i, Throwable throwable) {
								getHandler().post(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showMessage("授权失败");
									}
								});
							}

							@Override
							public void onCancel(Platform platform, int i) {
								getHandler().post(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showMessage("授权失败");
									}
								});
							}
						});
						sinaWeibo.authorize();
					}
				}
				break;
		}
	}

	/**
	 * Inflated in onViewCreated. It is enabled by the text watcher, disabled during submit, and
	 * re-enabled only on a thrown error.
	 */
	private TextView publishButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(getActivity());
		((BaseActivity) getActivity()).setSwipeEnabled(false);
		// The Spot must be present in the arguments under its class name, because getId and
		// getSupportChargingType are later called on it without a null check.
		spot = (Spot) getArguments().getSerializable(Spot.class.getName());
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UiHelper.setStatusBarLight(this, true);
		// The keyboard starts hidden, and the window resizes when the keyboard opens so the input
		// bar stays above it.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getRootView().setFitsSystemWindows(true);
		getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
		Toolbar toolbar = getToolbar();
		UiHelper.addTitleView(getActivity(), toolbar, getPageName());
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});

		// Inflating with the toolbar as parent but without attaching gives the button
		// Toolbar.LayoutParams, which the cast on the next line requires. The button is then added
		// explicitly.
		publishButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_community_post_new, toolbar, false);
		Toolbar.LayoutParams params = (Toolbar.LayoutParams) publishButton.getLayoutParams();
		params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		getToolbar().addView(publishButton);
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitComment();
			}
		});

		mEmojiPanLayout.setEdit(mEdit);
		// Wires the switcher to the edit text, to the input bar as the panel layout and to the
		// input container as the keyboard observer. This fragment receives the state changes.
		emojiPan = new PanelSwitcher(getActivity(), mEmojiPanLayout, null);
		emojiPan.setEditText(mEdit);
		emojiPan.setPanelLayout(mInputBar);
		emojiPan.setKeyboardObserver(mInputContainer);
		emojiPan.setPanelStateListener(this);

		socialModel = new SocialModel();
		// Charging types 1, 2 and 3 each select a name and model id. Any other value falls back to
		// the same values as type 1.
		switch (spot.getSupportChargingType()) {
			case 1:
				socialModel.setName("国标充电站");
				socialModel.setModelId("100063");
				break;
			case 2:
				socialModel.setName("特斯拉充电站");
				socialModel.setModelId("100065");
				break;
			case 3:
				socialModel.setName("通用充电站");
				socialModel.setModelId("100067");
				break;
			default:
				socialModel.setName("国标充电站");
				socialModel.setModelId("100063");
		}
		socialModel.setModelType(11);

		// Each bar gets a one-time scale pulse on its first touch; see RatingBarTouchListener.
		bindRatingTouch(mRatingTotal);
		bindRatingTouch(mRatingPrice);
		bindRatingTouch(mRatingEnvironment);
		bindRatingTouch(mRatingService);
		mRatingTotal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float is formatted with %s, so a rating of 4 shows as "4.0" followed by the
				// unit. The sub-ratings open only while they are still GONE. Because the animation
				// makes them VISIBLE when it starts, later changes do not re-run it.
				mTextTotal.setText(String.format("%s分", rating));
				KeyboardUtils.hideKeyboard(getActivity(), mEdit);
				ratingExpanded = true;
				if(mOtherRating.getVisibility() == View.GONE){
					toggleOtherRating();
				}
			}
		});

		mRatingPrice.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so a rating of 3.5 becomes 3 and shows the label for 3.
				mTextPrice.setText(getRatingText((int) rating));
				KeyboardUtils.hideKeyboard(getActivity(), mEdit);
			}
		});

		mRatingEnvironment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				mTextEnvironment.setText(getRatingText((int) rating));
				KeyboardUtils.hideKeyboard(getActivity(), mEdit);
			}
		});

		mRatingService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				mTextService.setText(getRatingText((int) rating));
				KeyboardUtils.hideKeyboard(getActivity(), mEdit);
			}
		});

		// A five-column grid with 10dp spacing that includes the edges. The adapter caps the
		// selection at nine pictures.
		mImages.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		mImages.addItemDecoration(new GridSpacingItemDecoration(5, KeyboardUtils.dpToPx(getActivity(), 10.0F), true));
		mImages.setAdapter(new ImageChooseAdapter(PostCommentFragment.this, selectedImages, 9));

		// On the first call ratingExpanded is false, so the sub-ratings are GONE. The total label
		// and score text are INVISIBLE, which keeps their layout space.
		toggleOtherRating();
	}

	private void bindRatingTouch(RatingBar bar) {
		bar.setOnTouchListener(new RatingBarTouchListener(this, bar));
	}

	private void submitComment() {
		// The cast truncates, so a total of 0.5 becomes 0 and is rejected with a toast before
		// anything is sent.
		final int totalRating = (int) mRatingTotal.getRating();
		if (totalRating == 0) {
			ToastUtils.showMessage("请给充电站打分");
			return;
		}

		final BaseDialog dialog = BaseDialog.create(getActivity());
		dialog.show();
		// The button stays disabled through the request. Only the error path re-enables it,
		// because the result path finishes the activity.
		publishButton.setEnabled(false);
		final Map<String, String> params = new HashMap<>();
		// Prunes mentions whose "@nickname" is missing from the trimmed text, then sends the rest
		// as indexed keys. For example, two remaining users become atUserIds[0] and atUserIds[1].
		if (atUsers != null && atUsers.size() > 0) {
			List<AccountUser> removes = new ArrayList<>();
			for (AccountUser user : atUsers) {
				if (!mEdit.getText().toString().trim().contains("@" + user.getNickname())) {
					removes.add(user);
				}
			}
			atUsers.removeAll(removes);
			for (int index = 0; index < atUsers.size(); index++) {
				params.put(String.format(Locale.CHINA, "atUserIds[%d]", index), atUsers.get(index).getId());
			}
		}
		final String content = mEdit.getText().toString();
		Observable<CommunityApi.PublishResult> observable;
		// With pictures, the upload result is flatMapped into the publish call with its image
		// params. Without pictures, an empty map is sent. Unrated sub-bars send 0.
		if (selectedImages != null && selectedImages.size() > 0) {
			Observable<CommonApi.ImageParams> imagesUpload = CommentUtils.uploadImages(selectedImages);
			observable = imagesUpload.flatMap(new Func1<CommonApi.ImageParams, Observable<CommunityApi.PublishResult>>() {
				@Override
				public Observable<CommunityApi.PublishResult> call(CommonApi.ImageParams imageParams) {
					return ApiFactory.createCommunityApi().publishPostWithScore(11, content, imageParams.getParams(), params, spot.getId(),
							totalRating, (int) mRatingEnvironment.getRating(), (int) mRatingService.getRating(), (int) mRatingPrice.getRating(), null);
				}
			});
		} else {
			observable = ApiFactory.createCommunityApi().publishPostWithScore(11, content, new HashMap<String, String>(0), params, spot.getId(),
					totalRating, (int) mRatingEnvironment.getRating(), (int) mRatingService.getRating(), (int) mRatingPrice.getRating(), null);
		}
		// Subscribes on the io scheduler and delivers on the fragment handler. The subscription is
		// registered through addCallback.
		addCallback(observable.subscribeOn(Schedulers.io())
				.observeOn(HandlerScheduler.create(getHandler()))
				.subscribe(new Action1<CommunityApi.PublishResult>() {
					@Override
					public void call(CommunityApi.PublishResult result) {
						// On success, the hint extra and RESULT_OK are set before the share dialog
						// is shown. A failure result only shows the server message. Both branches
						// dismiss the dialog and finish the activity, so only a thrown error keeps
						// the screen open.
						if (result.isSuccess()) {
							getActivity().getIntent().putExtra("keyHint", "点评成功");
							getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
							showShareDialog(result);
						} else {
							ToastUtils.showWarning(result.getMessage());
						}
						dialog.dismiss();
						getActivity().finish();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						publishButton.setEnabled(true);
						dialog.dismiss();
						ToastUtils.showNetworkError();
					}
				}));
	}

	private void showShareDialog(CommunityApi.PublishResult result) {
		SocialShareDialog dialog = new SocialShareDialog(this);
		// Uses the model returned by the server with the spot attached. Each share runs only for
		// the buttons that are selected, and both can run.
		SocialModel shareModel = result.data;
		shareModel.spot = spot;
		dialog.setShareModel(new ShareModel(shareModel, 0));
		if (mWechat.isSelected()) {
			dialog.shareToMoments();
		}
		if (mWeibo.isSelected()) {
			dialog.shareToWeibo();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns false, letting default back handling proceed, only when nothing is expanded and
		// the trimmed text is empty. Otherwise it shows an exit confirmation that finishes the
		// activity, and returns true to consume the press.
		if(!ratingExpanded&&TextUtils.isEmpty(mEdit.getText().toString().trim())) {
			return false;
		} else {
			CommentDialogs.showExitEditDialog(getActivity(), new OnButtonClickListener() {
				@Override
				public void onButtonClick(DialogPlus dialog, View view) {
					dialog.dismiss();
					getActivity().finish();
				}
			});
			return true;
		}
	}

	private SocialModel socialModel;

	/**
	 * This only ever expands the sub-ratings or keeps them hidden; no branch collapses them after
	 * they are shown.
	 */
	private void toggleOtherRating() {
		if (!ratingExpanded) {
			mOtherRating.setVisibility(View.GONE);
		} else {
			// The view is measured first so getMeasuredHeight gives the target height of an
			// animation that starts at 0 over 300 ms. setFillAfter keeps the final height once it
			// ends.
			KeyboardUtils.measureView(mOtherRating);
			final Animation animation = new HeightAnimation(mOtherRating, 0, mOtherRating.getMeasuredHeight());
			animation.setFillAfter(true);
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mOtherRating.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mOtherRating.startAnimation(animation);
		}

		mItemTotal.setVisibility(ratingExpanded ? View.VISIBLE : View.INVISIBLE);
		mTextTotal.setVisibility(ratingExpanded ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Maps whole ratings 1 to 5 to labels. 0 and any out-of-range value return an empty string.
	 */
	private String getRatingText(int rating) {
		String ratingText = "";
		switch (rating) {
			case 0:
				ratingText = "";
				break;
			case 1:
				ratingText = "差";
				break;
			case 2:
				ratingText = "一般";
				break;
			case 3:
				ratingText = "好";
				break;
			case 4:
				ratingText = "很好";
				break;
			case 5:
				ratingText = "非常好";
				break;
		}
		return ratingText;
	}

	@Override
	public void onPanelStateChanged(int state) {
		// State 1 marks the keypad button and state 2 marks the emoji button. Any other state
		// clears both.
		mKeypad.setSelected(state == 1);
		mEmoji.setSelected(state == 2);
	}

	@Override
	protected String getPageName() {
		return "写评论";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_post_comment, container, false);
	}

	/**
	 * A no-op base class, so subclasses such as RatingScaleBackListener override only the
	 * callbacks they need.
	 */
	public static class EmptyAnimatorListener implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {

		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}
	}


}
