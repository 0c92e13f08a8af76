package ctrip.android.view.h5.view;

/** The bridge script put into preloaded pages' head. */
public class H5LizardSupport {

    /**
     * Sets up window.__bridge_callback (the function native code answers through, see
     * BridgeJsH5CallBack) once: it hands each answer to the handler the page registered for its
     * tagname in window.__bridge_handlers.
     */
    public static String getBridgeJsCode() {
        return "if(!window.__bridge_callback){window.__bridge_handlers=window.__bridge_handlers||{};"
                + "window.__bridge_callback=function(r){var h=r&&window.__bridge_handlers[r.tagname];"
                + "if(h){h(r.param);}};}";
    }
}
