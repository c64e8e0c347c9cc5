/*
 * Keeps the soft keyboard and two bottom panels (face and picture) from showing at once under a
 * text input, and reports which of them is visible to a PanelStateListener as 0 none, 1 keyboard,
 * 2 face, 3 picture. Switching from the keyboard to a panel happens in two steps: the show method
 * hides the keyboard and sets a pending flag, and the panel appears only when the observed view's
 * bottom moves and updatePanelState sees the keyboard gone. Each time the keyboard is seen, its
 * height is stored in PaperStore, and panels open at that height so they fill the same space.
 * setEditText, setKeyboardObserver and setPanelLayout are expected before the show and hide calls.
 */
package com.obvezo.appbase.pan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.obvezo.PaperStore;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.utils.KeyboardUtils;

/**
 * 表情布局切换
 */
public class PanelSwitcher implements View.OnLayoutChangeListener {

    private final Activity activity;

    /**
     * View观察者 监听键盘高度的改变
     */
    private View observedView;

    /**
     * 输入框
     */
    private EditText editText;

    /**
     * 第一个面板(表情)
     */
    private final View facePanel;

    /**
     * 第二个面板(插图)
     */
    private final View picturePanel;

    /**
     * 显示面板时底部边距设为面板高度的布局
     */
    private View panelLayout;
    /**
     * Starts as the activity's window and can be replaced through setWindow; keyboard visibility
     * and height are both measured against it.
     */
    private Window window;

    /**
     * 底部面板的显示动画
     */
    private Animation showAnimation;

    /**
     * 监听键盘和面板的状态改变
     */
    private PanelStateListener panelStateListener;

    /**
     * 底部面板的高度
     */
    private int panelHeight;

    /**
     * 标记 键盘隐藏后显示第一个面板 点击表情切换的时候要先隐藏键盘再显示面板
     */
    private boolean pendingFacePanel;

    /**
     * 标记 键盘隐藏后显示第二个面板
     */
    private boolean pendingPicturePanel;

    /**
     * updatePanelState runs once here, before any listener or panel layout can be set, so it
     * reports nothing at construction; if the keyboard is already up, its height is still stored.
     */
    public PanelSwitcher(Activity activity, View panelFace, View panelPic) {
        this.activity = activity;
        window = activity.getWindow();
        facePanel = panelFace;
        picturePanel = panelPic;
        showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_up);
        AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_up);
        updatePanelState();
    }

    /**
     * 观察的View底部位置变化时刷新面板状态
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only vertical changes to the bottom edge matter; width-only or top-only layout changes
        // are ignored.
        if (bottom != oldBottom) {
            updatePanelState();
        }
    }

    /**
     * Branch priority is keyboard, then pending face panel, then pending picture panel, then hide
     * everything, so a pending panel is shown only once the keyboard is reported hidden.
     */
    private void updatePanelState() {
        if (isKeyboardShown()) {
            // The height is kept in the field and in PaperStore, so getPanelHeight later sizes
            // panels to match the keyboard, even in a later session.
            panelHeight = KeyboardUtils.getKeyboardHeight(activity, window);
            PaperStore.write("key_pan_height", panelHeight);
            if (facePanel != null) {
                facePanel.setVisibility(View.GONE);
            }
            if (picturePanel != null) {
                picturePanel.setVisibility(View.GONE);
            }
            if (panelLayout != null) {
                ((ViewGroup.MarginLayoutParams) panelLayout.getLayoutParams()).bottomMargin = 0;
                panelLayout.requestLayout();
            }
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(1);
            }
        } else if (pendingFacePanel) {
            pendingFacePanel = false;
            showPanel(facePanel);
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(2);
            }
        } else if (pendingPicturePanel) {
            pendingPicturePanel = false;
            showPanel(picturePanel);
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(3);
            }
        } else {
            if (facePanel != null) {
                facePanel.setVisibility(View.GONE);
            }
            if (picturePanel != null) {
                picturePanel.setVisibility(View.GONE);
            }
            if (panelLayout != null) {
                ((ViewGroup.MarginLayoutParams) panelLayout.getLayoutParams()).bottomMargin = 0;
                panelLayout.requestLayout();
            }
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(0);
            }
        }
    }

    /**
     * 设置状态监听 键盘与面板切换时都会回调
     */
    public void setPanelStateListener(PanelStateListener listener) {
        panelStateListener = listener;
    }

    /**
     * 初始化键盘View观察者
     */
    public void setKeyboardObserver(View keyboard) {
        // The listener is removed from the previous view first, so only one view drives updates,
        // and passing the same view twice does not register it twice; the new view must not be
        // null.
        if (observedView != null) {
            observedView.removeOnLayoutChangeListener(this);
        }
        observedView = keyboard;
        observedView.addOnLayoutChangeListener(this);
    }

    public boolean isFacePanelShown() {
        // isShown also needs every ancestor to be visible, so a panel set VISIBLE inside a hidden
        // parent counts as not shown.
        return facePanel != null && facePanel.isShown();
    }

    public boolean isKeyboardShown() {
        return KeyboardUtils.isKeyboardShown(activity, window);
    }

    public boolean isPicturePanelShown() {
        return picturePanel != null && picturePanel.isShown();
    }

    /**
     * With the keyboard up, the panel is deferred to updatePanelState; if the picture panel is
     * open, it is swapped for the face panel right away; if the face panel is already open,
     * nothing happens.
     */
    public void showFacePanel() {
        if (isKeyboardShown()) {
            KeyboardUtils.hideKeyboard(activity, editText);
            pendingFacePanel = true;
        } else if (isPicturePanelShown()) {
            hidePanel(picturePanel);
            showPanel(facePanel);
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(2);
            }
        } else if (!isFacePanelShown()) {
            showPanel(facePanel);
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(2);

            }
        }
    }

    /**
     * editText must already be set, since it takes focus and receives the keyboard.
     */
    public void showKeyboard() {
        if (!isKeyboardShown()) {
            editText.requestFocus();
            KeyboardUtils.showKeyboard(activity, editText);
        }
    }

    /**
     * Mirrors showFacePanel: deferred while the keyboard is up, otherwise shown at once, replacing
     * the face panel if that panel is open.
     */
    public void showPicturePanel() {
        if (isKeyboardShown()) {
            KeyboardUtils.hideKeyboard(activity, editText);
            pendingPicturePanel = true;
        } else if (!isPicturePanelShown()) {
            if (isFacePanelShown()) {
                hidePanel(facePanel);
                showPanel(picturePanel);
                if (panelStateListener != null) {
                    panelStateListener.onPanelStateChanged(3);

                }
            } else {
                showPanel(picturePanel);
                if (panelStateListener != null) {
                    panelStateListener.onPanelStateChanged(3);
                }
            }
        }
    }

    /**
     * 切换第一个面板
     */
    public void toggleFacePanel() {
        if (isFacePanelShown()) {
            hidePanels();
        } else {
            showFacePanel();
        }
    }

    /**
     * 点击键盘
     */
    public void toggleKeyboard() {
        // If the keyboard is up, hidePanels hides it and no pending flag is set, so the next
        // layout change lands in the hide-everything branch and reports 0.
        if (isKeyboardShown()) {
            hidePanels();
        } else {
            showKeyboard();
        }
    }

    /**
     * The panel layout's bottom margin and the panel's own height are both set to getPanelHeight;
     * for example, a stored keyboard height of 800 px gives an 800 px panel and an 800 px margin.
     */
    private void showPanel(View panel) {
        //恢复底部面板显示状态
        if (panelLayout != null) {
            ((ViewGroup.MarginLayoutParams) panelLayout.getLayoutParams()).bottomMargin = getPanelHeight();
            panelLayout.requestLayout();
        }

        panel.setVisibility(View.VISIBLE);
        panel.getLayoutParams().height = getPanelHeight();
        panel.requestLayout();
        // One Animation instance is shared by both panels.
        panel.startAnimation(showAnimation);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }


    /**
     * 隐藏底部的面板View
     */
    private void hidePanel(View panel) {
        // Only the visibility and the margin are reset; the panel's height stays as showPanel set
        // it.
        panel.setVisibility(View.GONE);
        if (panelLayout != null) {
            ((ViewGroup.MarginLayoutParams) panelLayout.getLayoutParams()).bottomMargin = 0;
            panelLayout.requestLayout();
        }
    }

    /**
     * 设置显示面板时要留出底部边距的布局
     */
    public void setPanelLayout(View view) {
        panelLayout = view;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    /**
     * 取出底部面板的高度 不存在就用默认高度
     */
    public int getPanelHeight() {
        // 0 means no height is known yet; the stored value is used, or 250 dp by default (750 px
        // at density 3). After that the field is reused until the keyboard is seen again.
        if (panelHeight == 0) {
            panelHeight = PaperStore.readOrDefault("key_pan_height", KeyboardUtils.dpToPx(BaseApplication.getInstance(), 250.0F));
        }
        return panelHeight;
    }

    /**
     * 如果Face或Pic Panel可见 关闭面板
     * 如果键盘可见 隐藏键盘
     */
    public void hidePanels() {
        // At most one thing is hidden per call, keyboard first; when the keyboard is hidden, state
        // 0 is reported later through updatePanelState, not here.
        if (isKeyboardShown()) {
            KeyboardUtils.hideKeyboard(activity, editText);
        } else if (isFacePanelShown()) {
            hidePanel(facePanel);
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(0);
            }
        } else if (isPicturePanelShown()) {
            hidePanel(picturePanel);
            if (panelStateListener != null) {
                panelStateListener.onPanelStateChanged(0);
            }
        }
    }
}
