package ctrip.voip.uikit.util;

/** Looks up a translated text by its Shark key and app id; the host app supplies it. */
public interface IVoIPSharkProxy {
    String getString(String key, int appId);
}
