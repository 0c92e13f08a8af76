/*
 * Contract for the widget that holds the chosen background music. It sets the track and its local
 * file and the track's start and end times. It keeps two volume pairs, one heard in preview and
 * one confirmed and read back.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

/**
 * The chosen background music and its settings: times in ms, volumes 0..1.
 */
public interface IMusicPlayerWidget {
    void setMusicItemModel(MusicItemModel musicItemModel, String localPath);

    void setMarqueeFocused();

    long getMusicStartTime();

    long getMusicEndTime();

    void setMusicStartEndTime(long startTime, long endTime, boolean isInit);

    void setPlayVideoVolume(float volume);

    void setPlayMusicVolume(float volume);

    void setConfirmVolume(float videoVolume, float musicVolume);

    float getConfirmVideoVolume();

    float getConfirmMusicVolume();

    MusicItemModel getCurrentMusicItemModel();
}
