/*
 * Adapts either a layout id or a ready-made View to DialogPlus's Holder contract. getView()
 * produces the content view: it inflates the id afresh on each call, or detaches the supplied View
 * from any old parent. It then wraps the view with a key listener that forwards to whatever
 * DialogPlus set through setOnKeyListener. Headers, footers and backgrounds are not handled.
 */
package com.obvezo.appbase.dialog;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.Holder;

class LayoutHolder implements Holder {

    private View view;
    private View.OnKeyListener keyListener;
    /**
     * -1 marks View mode; the int constructor replaces it with the layout id.
     */
    private int layoutRes = -1;

    public LayoutHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public LayoutHolder(View view) {
        this.view = view;
    }

    @Override
    public void setBackgroundResource(int i) {
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        keyListener = onKeyListener;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (layoutRes != -1) {
            view = layoutInflater.inflate(layoutRes, viewGroup, false);
        } else {
            // Detach the supplied view from any previous parent before reuse
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A key event that reaches the view before setOnKeyListener has been called fails
                // with NullPointerException instead of being ignored.
                if (keyListener == null) {
                    throw new NullPointerException("keyListener should not be null");
                }
                return keyListener.onKey(v, keyCode, event);
            }
        });
        return view;
    }

    @Override
    public void addHeader(View view) {

    }

    @Override
    public ViewGroup getHeader() {
        return null;
    }

    @Override
    public void addFooter(View view) {

    }

    @Override
    public ViewGroup getFooter() {
        return null;
    }

    @Override
    public View getInflatedView() {
        return view;
    }
}
