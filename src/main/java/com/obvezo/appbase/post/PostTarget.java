package com.obvezo.appbase.post;

/**
 * 提交任务的目标，随任务事件一起分发
 */
public interface PostTarget {
}
