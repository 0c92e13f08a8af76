/*
 * States of the preview player, from idle through completed or error.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

public enum PlayerState {
    IDLE, PLAYING, PAUSED, COMPLETED, ERROR
}
