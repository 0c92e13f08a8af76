/*
 * Holds the device's client ID, which is normally 20 characters. Reads go through a replaceable
 * ClientIDStore, whose default implementation caches the value in a field and falls back to
 * key-value storage under the CtripConfiguration name and ClientID key. getClientID returns a
 * non-empty auto-test override if one is set, and otherwise asks the store. saveClientID checks
 * the candidate and writes it through the store only when it differs from what the store currently
 * returns. The static context is recorded by getInstance, or is filled from
 * FoundationContextHolder before storage is touched. Each method first offers its call to the
 * Robust patch proxy and returns the patched result when the proxy reports the call as supported.
 */
package ctrip.android.service.clientinfo;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

public class ClientID {
    /**
     * Twenty zeros mean that there is no client ID: getClientId returns this for missing or
     * rejected values, and isClientIDValid rejects it.
     */
    public static final String DEFAULT_CLIENTID = "00000000000000000000";
    private static final int DEFAULT_CLIENTID_LENGTH = 20;
    private static final String KeyOfClientIDForSharedPreference = "ClientID";
    // 存储ClientID的SharedPreference名称
    private static final String NameOfClientIDForSharedPreference = "CtripConfiguration";
    public static ChangeQuickRedirect changeQuickRedirect;
    // 提供获取应用全局的Context对象；
    private static Context g_context;
    private static ClientID g_clientID;
    /**
     * Every static read and save goes through this store, and setClientIDStore replaces it for all
     * later calls.
     */
    private static ClientIDStore clientIDStore = new DefaultClientIDStore();
    /**
     * While this is non-empty, getClientID returns it without asking the store; the empty default
     * turns the override off.
     */
    private static String clientIDForAutoTest = "";

    private ClientID() {
    }

    public interface ClientIDStore {
        void saveClientId(String clientId);

        String getClientId();
    }

    public static class DefaultClientIDStore implements ClientIDStore {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * In-memory copy of the last ID that was saved or read; it stays null until the first read
         * or save.
         */
        public String clientID;

        private String readClientIDFromSharedPreference() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37803, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            ensureGlobalContext();

            // Returns DEFAULT_CLIENTID when nothing is stored, and getClientId treats that as
            // missing and reads storage again on its next call.
            return CTKVStorage.getInstance().getString(NameOfClientIDForSharedPreference, KeyOfClientIDForSharedPreference, ClientID.DEFAULT_CLIENTID);
        }

        /**
         * Synchronized on this store so that the cache update and the storage write of one save do
         * not interleave with another save; the cache is set before the write.
         */
        synchronized private void saveClientIDToSharedPreference(String clientId) {
            if (PatchProxy.proxy(new Object[]{clientId}, this, changeQuickRedirect, false, 37802, new Class[]{String.class}, void.class).isSupported) {
                return;
            }

            clientID = clientId;

            ensureGlobalContext();

            CTKVStorage.getInstance().setString(NameOfClientIDForSharedPreference, KeyOfClientIDForSharedPreference, clientId);
        }

        public void saveClientId(String clientId) {
            if (PatchProxy.proxy(new Object[]{clientId}, this, changeQuickRedirect, false, 37805, new Class[]{String.class}, void.class).isSupported) {
                return;
            }

            saveClientIDToSharedPreference(clientId);
        }

        public String getClientId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37804, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            // Storage is read only when the cache is empty or holds the default, so a good stored
            // value is read once and then served from memory.
            if (clientID == null || TextUtils.equals(DEFAULT_CLIENTID, clientID)) {
                clientID = readClientIDFromSharedPreference();
            }
            // Values shorter than 20 characters, such as a stored "12345", come back as
            // DEFAULT_CLIENTID, while longer values pass this check unchanged. Putting the default
            // into the cache makes the next call read storage again.
            if (clientID == null || clientID.length() < DEFAULT_CLIENTID_LENGTH) {
                clientID = DEFAULT_CLIENTID;
            } else if (clientID.equalsIgnoreCase("32001091610005461113")
                    || clientID.equalsIgnoreCase("32001072310243516948")
                    || clientID.equalsIgnoreCase("32001136510013672997")) {
                // Reached for the three exact values listed above, compared ignoring case; they
                // also come back as the default.
                clientID = DEFAULT_CLIENTID;
            }
            return clientID;
        }
    }

    public static ClientIDStore getClientIDStore() {
        return clientIDStore;
    }

    /**
     * Lazily creates the single instance. Only the context from the first call is kept, and
     * contexts passed in later calls are ignored.
     */
    public static ClientID getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 37794, new Class[]{Context.class}, ClientID.class);
        if (result.isSupported) {
            return (ClientID) result.result;
        }

        if (g_clientID == null) {
            g_clientID = new ClientID();
            g_context = context;
        }

        return g_clientID;
    }

    // 返回值String
    public static String getClientID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37795, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The auto-test override takes priority over anything the store holds.
        if (!TextUtils.isEmpty(clientIDForAutoTest)) {
            return clientIDForAutoTest;
        }

        return getClientIDStore().getClientId();
    }

    /**
     * Returns true when the tenth character (index 9) is not '0', so a value whose tenth character
     * is '0' gives false. Null or empty input gives false, and input shorter than ten characters
     * makes substring throw.
     */
    public static boolean isClientID20Format(String clientId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clientId}, null, changeQuickRedirect, true, 37796, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (StringUtil.emptyOrNull(clientId)) {
            return false;
        }
        return !clientId.substring(9, 10).equals("0");
    }

    public static void saveClientID(String clientId) {
        if (PatchProxy.proxy(new Object[]{clientId}, null, changeQuickRedirect, true, 37797, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Rejects null or empty input, then anything shorter than 20 characters, then values that
        // fail the tenth-character test. The length check comes first because the format test
        // reads index 9.
        if (StringUtil.emptyOrNull(clientId)) return;
        if (clientId.length() < 20) return;
        if (!isClientID20Format(clientId)) {
            return;
        }
        checkGlobalContex();
        // The comparison and the save share one class lock, so two concurrent saves each compare
        // against a settled value. An ID equal to the current one, ignoring case, causes no write.
        synchronized (ClientID.class) {
            if (!clientId.equalsIgnoreCase(getClientIDStore().getClientId())) {
                clientIDStore.saveClientId(clientId);
            }
        }
    }

    private static void checkGlobalContex() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37798, new Class[0], void.class).isSupported) {
            return;
        }

        // When getInstance has never been called, the application context from
        // FoundationContextHolder is used and an error is logged.
        if (g_context == null) {
            // 设置g_context为全局ApplicationContext
            g_context = FoundationContextHolder.getContext();
            LogUtil.e("g_context", "g_context is empty!!!!!!");
        }
    }

    public static boolean isClientIDValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37799, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return isClientIDValid(getClientID());
    }

    public static boolean isClientIDValid(String sClientID) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sClientID}, null, changeQuickRedirect, true, 37800, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Requires exactly 20 characters that are not the all-zero default, so values longer than
        // 20 fail here even though getClientId passes them through.
        return !StringUtil.isEmpty(sClientID) && sClientID.length() == 20 && !StringUtil.equalsIgnoreCase(sClientID, DEFAULT_CLIENTID);
    }

    /**
     * Public entry to the context check; the default store calls it before each storage read or
     * write.
     */
    public static void ensureGlobalContext() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37801, new Class[0], void.class).isSupported) {
            return;
        }

        checkGlobalContex();
    }

    /**
     * Affects every later read and save; values held by the previous store are not copied into the
     * new one.
     */
    public static void setClientIDStore(ClientIDStore clientIDStore) {
        ClientID.clientIDStore = clientIDStore;
    }

    public static void setClientIdForAutoTest(String clientId) {
        clientIDForAutoTest = clientId;
    }
}
