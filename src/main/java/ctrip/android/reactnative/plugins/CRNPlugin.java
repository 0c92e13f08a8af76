package ctrip.android.reactnative.plugins;

/** A native module that JS calls as "PluginName.method". */
public interface CRNPlugin {
    String getPluginName();
}
