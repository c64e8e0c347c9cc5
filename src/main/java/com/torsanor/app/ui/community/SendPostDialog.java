/*
 * A full-screen chooser for the kind of post to create, with entry and exit animations. show()
 * displays the dialog and then runs animateIn, which resets view visibility and slides the post
 * and video entries in. Tapping post, video or vote reports type 0, 1 or 2 to the listener and
 * dismisses at once. Tapping the background or the cancel icon runs animateOut instead, which
 * slides the entries out and dismisses only when the background fade ends. Delayed runnables on a
 * Handler stagger these animations by 100 ms.
 */
package com.torsanor.app.ui.community;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.R;

/**
 * 发表动态时选择类型的对话框
 */

public class SendPostDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned only by the listener constructor, after initViews has run. Both animation methods
     * load their animations through it.
     */
    private Context context;

    private TextView postView;
    private TextView videoView;
    private TextView voteView;
    private ImageView cancelView;
    private View backgroundView;
    /**
     * Created with the dialog, so delayed runnables run on the looper of the thread that
     * constructed it.
     */
    private Handler handler = new Handler();
    private OnPostTypeSelectedListener listener;

    public SendPostDialog(Context context, OnPostTypeSelectedListener listener) {
        // The two-argument constructor builds and wires the views first. The listener and context
        // are assigned afterwards.
        this(context, R.style.post_dialog);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // With no listener every tap is ignored, including background and cancel, so the exit
        // animation never starts.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.post:
                listener.onTypeSelected(this, 0);
                dismiss();
                break;

            case R.id.video:
                listener.onTypeSelected(this, 1);
                dismiss();
                break;

            case R.id.vote:
                listener.onTypeSelected(this, 2);
                dismiss();
                break;

            // Both close the dialog through the exit animation rather than dismissing it directly.
            // Turning off their clickability keeps repeated taps from starting animateOut again,
            // and animateIn turns it back on.
            case R.id.bg:
            case R.id.cancel:
                animateOut();
                backgroundView.setClickable(false);
                cancelView.setClickable(false);
                break;
        }
    }

    @Override
    public void show() {
        // The dialog is shown before animateIn runs, so each show replays the entry animation from
        // a reset state.
        super.show();
        animateIn();
    }

    private void animateOut() {
        final Animation bgAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        // Fixed at 500 ms whatever the resource says, and its end triggers dismiss. With the 100
        // ms delay below, the dialog closes about 600 ms after the tap.
        bgAnim.setDuration(500);
        bgAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_left);
        cancelView.startAnimation(rotateAnim);

        // Loaded twice so the post and video views each get their own Animation object with its
        // own timing.
        final Animation postAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        final Animation videoAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        // The video entry leaves at once and is GONE when done. The vote entry is not animated and
        // goes away only with the dialog.
        videoView.startAnimation(videoAnim);
        videoAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        postAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The post entry becomes INVISIBLE rather than GONE, so it keeps its layout space.
                // The cancel icon is hidden at the same moment.
                postView.setVisibility(View.INVISIBLE);
                cancelView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Post and background start together, 100 ms after the video, so the entries leave in
        // staggered order.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postView.startAnimation(postAnim);
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundView.startAnimation(bgAnim);
            }
        }, 100);
    }

    /**
     * Used directly, this constructor leaves listener and context unset.
     */
    public SendPostDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_send_post);
        postView = (TextView) findViewById(R.id.post);
        videoView = (TextView) findViewById(R.id.video);
        voteView = (TextView) findViewById(R.id.vote);

        cancelView = (ImageView) findViewById(R.id.cancel);
        backgroundView = findViewById(R.id.bg);

        postView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        voteView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void animateIn() {
        // Resets the state animateOut left behind, so a reopened dialog starts the same way.
        // postView is made visible again below before it slides in.
        postView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        backgroundView.setClickable(true);
        cancelView.setClickable(true);

        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        cancelView.startAnimation(rotateAnim);

        postView.setVisibility(View.VISIBLE);
        final Animation postAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        final Animation videoAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        postView.startAnimation(postAnim);

        // The video entry appears 100 ms after the post entry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVisibility(View.VISIBLE);
                videoView.startAnimation(videoAnim);
            }
        }, 100);
    }

    /**
     * type is 0 for post, 1 for video and 2 for vote. dialog is this SendPostDialog, which is
     * dismissed right after the call.
     */
    public interface OnPostTypeSelectedListener {
        void onTypeSelected(Dialog dialog, int type);
    }
}
