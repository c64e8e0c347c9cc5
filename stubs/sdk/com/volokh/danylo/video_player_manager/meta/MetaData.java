// Working replacement for VideoPlayerManager's MetaData (library not served).
package com.volokh.danylo.video_player_manager.meta;

/**
 * Working replacement for VideoPlayerManager (library not served): what a caller attaches to the
 * item it plays (may be null).
 */
public interface MetaData {
}
