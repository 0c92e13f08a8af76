package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import androidx.annotation.Nullable;

import java.util.List;

public interface ReadFileAudioCallback {
    /**
     * @param amplitudes one value 0..1 per line, or null when the file cannot be read
     */
    void onResult(@Nullable List<Float> amplitudes);
}
