package ctrip.android.service.clientinfo;

import java.util.UUID;

import ctrip.foundation.storage.CTKVStorage;

/**
 * An id the device makes for itself once and keeps, for use before the server's client id.
 */
public class LocalGeneratedClientID {
    public static synchronized String getLocalGeneratedClientID() {
        String id = CTKVStorage.getInstance().getString("CtripConfiguration", "LocalGeneratedClientID", "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            CTKVStorage.getInstance().setString("CtripConfiguration", "LocalGeneratedClientID", id);
        }
        return id;
    }
}
