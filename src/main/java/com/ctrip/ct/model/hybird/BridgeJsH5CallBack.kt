/*
 * Builds a script that hands the tagname and optional param, as JSON, to the page's
 * __bridge_callback function and runs it through the web view delegate; a null tagname or web view
 * means nothing runs.
 */
package com.ctrip.ct.model.hybird

import com.ctrip.ct.leoma.WebViewOperationDelegate
import java.util.HashMap
import org.json.JSONObject

class BridgeJsH5CallBack {
    companion object {
        fun callBackToH5(webView: WebViewOperationDelegate?, tagname: String?, param: Any?) {
            if (tagname == null) {
                return
            }
            if (webView == null) {
                return
            }
            val callbackObject: MutableMap<String, Any> = HashMap()
            callbackObject["tagname"] = tagname
            if (param != null) {
                callbackObject["param"] = param
            }
            // JSON.stringify turns the embedded object literal back into text, so
            // __bridge_callback receives a string, and the try/catch swallows any script error,
            // such as that function being undefined.
            val script = "try{ __bridge_callback(JSON.stringify(" + JSONObject(callbackObject) + "));} catch(e){;}"
            webView.executeJS(script, null)
        }
    }

}
