/*
 * Keeps a process-wide registry of owner, event name and callback entries in one list guarded by
 * the instance lock. register, unregister and unregisterAll edit the list while holding that lock.
 * sendMessage copies the matching entries under the lock, then calls them without it, in
 * registration order.
 */
package ctrip.android.basebusiness.eventbus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Named events between native code and the hybrid/CRN pages. Owners register callbacks for
 * event names; sendMessage calls every callback registered for the name, on the sender's thread.
 */
public class CtripEventCenter {

    public interface OpenEventCallBack {
        void invokeResponseCallBack(String eventName, JSONObject eventObject);
    }

    /**
     * One registration; the owner is matched by identity, not equals.
     */
    private static final class Entry {
        final Object owner;
        final String eventName;
        final OpenEventCallBack callBack;

        Entry(Object owner, String eventName, OpenEventCallBack callBack) {
            this.owner = owner;
            this.eventName = eventName;
            this.callBack = callBack;
        }
    }

    private static final CtripEventCenter INSTANCE = new CtripEventCenter();

    private final List<Entry> entries = new ArrayList<>();

    public static CtripEventCenter getInstance() {
        return INSTANCE;
    }

    /** One callback per owner and name: registering again replaces it. */
    public synchronized void register(Object owner, String eventName, OpenEventCallBack callBack) {
        // A null owner, name or callback is dropped silently, so no stored entry has a null name
        // and the equals calls below cannot hit one.
        if (owner == null || eventName == null || callBack == null) {
            return;
        }
        unregister(owner, eventName);
        entries.add(new Entry(owner, eventName, callBack));
    }

    public synchronized void unregister(Object owner, String eventName) {
        // Walks from the end so that removing index i does not shift the entries still to be
        // visited.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entry.owner == owner && entry.eventName.equals(eventName)) {
                entries.remove(i);
            }
        }
    }

    public synchronized void unregisterAll(Object owner) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).owner == owner) {
                entries.remove(i);
            }
        }
    }

    public void sendMessage(String eventName, JSONObject eventObject) {
        if (eventName == null) {
            return;
        }
        // Callbacks run after the lock is released, so a callback may register or unregister on
        // this center without a ConcurrentModificationException; such changes apply to later
        // sends, not this one.
        List<Entry> targets = new ArrayList<>();
        synchronized (this) {
            for (Entry entry : entries) {
                if (entry.eventName.equals(eventName)) {
                    targets.add(entry);
                }
            }
        }
        for (Entry entry : targets) {
            entry.callBack.invokeResponseCallBack(eventName, eventObject);
        }
    }
}
