package com.obvezo.appbase.app;

/**
 * 收到关闭事件时, 执行 getActivity().finish()
 */
public interface ActivityBound {
}
