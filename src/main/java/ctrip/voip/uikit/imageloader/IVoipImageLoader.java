package ctrip.voip.uikit.imageloader;

/** Loads the peer's avatar; the host app may supply one. */
public interface IVoipImageLoader {
    void loadImage(String url, VoipImageLoaderListener listener);
}
