/*
 * startPlay blocks its thread while it streams the file set by setupData into an AudioTrack in 1
 * KB chunks. stopPlay, called from another thread, clears the volatile flag, which ends the loop
 * after the current write. The listener hears onPlayStart, then onPlayEnd or onPlayError.
 */
package com.ctrip.lib.speechrecognizer.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ctrip.lib.speechrecognizer.listener.AudioPlayListener;

import java.io.FileInputStream;
import java.io.IOException;

/** Plays a recorded 8 kHz 16-bit mono PCM file. */
public class AudioPlayer {
    private AudioPlayListener listener;
    private String path;
    private volatile boolean playing;

    public void setListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public void setupData(String path) {
        this.path = path;
    }

    public void startPlay() {
        int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024), AudioTrack.MODE_STREAM);
        playing = true;
        if (listener != null) {
            listener.onPlayStart();
        }
        try (FileInputStream in = new FileInputStream(path)) {
            track.play();
            byte[] buf = new byte[1024];
            int n;
            // A read of 0 or -1 ends playback, as does a stopPlay.
            while (playing && (n = in.read(buf)) > 0) {
                track.write(buf, 0, n);
            }
            track.stop();
            // onPlayEnd also fires after playback is cut short by stopPlay.
            if (listener != null) {
                listener.onPlayEnd();
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onPlayError();
            }
        } finally {
            // The finally block always clears the flag and releases the track, whether playback
            // ended normally or with an error.
            playing = false;
            track.release();
        }
    }

    public void stopPlay() {
        playing = false;
    }
}
