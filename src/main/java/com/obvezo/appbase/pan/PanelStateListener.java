package com.obvezo.appbase.pan;

/**
 * 面板状态监听
 * 0 都隐藏 1 键盘 2 第一个面板 3 第二个面板
 */
public interface PanelStateListener {
    /**
     * PanelSwitcher passes only 0 to 3, with the meanings listed above.
     */
    void onPanelStateChanged(int panelState);
}
