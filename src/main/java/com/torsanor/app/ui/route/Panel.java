/*
 * Shows or hides a content child when the handle child is tapped and reports each real change to
 * an optional listener. Both children are found once after inflation; without content the panel
 * stays closed and setOpen does nothing.
 */
package com.torsanor.app.ui.route;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torsanor.app.R;

/**
 * Folding panel of the route screens: tapping the handle (R.id.panel_handle) shows or hides the
 * content (R.id.panelContent), and the listener hears whether the panel is now open or closed.
 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelOpened(Panel panel);

        void onPanelClosed(Panel panel);
    }

    private OnPanelListener panelListener;
    private View content;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here because children exist only after inflation finishes.
        content = findViewById(R.id.panelContent);
        View handle = findViewById(R.id.panel_handle);
        // A missing handle leaves the panel openable only through setOpen.
        if (handle != null) {
            handle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!isOpen());
                }
            });
        }
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.panelListener = listener;
    }

    public boolean isOpen() {
        return content != null && content.getVisibility() == VISIBLE;
    }

    public void setOpen(boolean open) {
        // Asking for the state it already has does nothing, so the listener hears only real
        // changes.
        if (content == null || open == isOpen()) {
            return;
        }
        // GONE, not INVISIBLE, so a closed panel gives its space back.
        content.setVisibility(open ? VISIBLE : GONE);
        if (panelListener != null) {
            if (open) {
                panelListener.onPanelOpened(this);
            } else {
                panelListener.onPanelClosed(this);
            }
        }
    }
}
