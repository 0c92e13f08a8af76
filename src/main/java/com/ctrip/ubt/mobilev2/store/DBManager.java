/*
 * Stores upload messages in the SQLite table behind DBManagerHelper and hands them back to
 * UploadScheduler one queue at a time. saveMessages writes a whole list in one transaction, and
 * after each save or delete the row count sets the helper's full flag. getMessages first purges
 * its queue of expired and over-retried rows, then reads the oldest. Uploaded ids are deleted and
 * failed ones get their retry count raised, both matched on id and queue, so the queue passed has
 * to be the one the ids were read from. A realtime save starts an upload round at once.
 */
package com.ctrip.ubt.mobilev2.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.collect.Collector;
import com.ctrip.ubt.mobilev2.upload.UploadScheduler;
import com.ctrip.ubt.protobuf.Payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message store over SQLite. Messages wait here, in the queue of their priority, until an
 * upload deletes them; a failed upload raises their retry count. Expired messages and those past
 * the retry limit are dropped when read.
 */
public class DBManager {
    private static final String LOG_TAG = "UBTMobileAgent-DBManager";

    /**
     * Asks the helper singleton for the writable database on every call; SQLiteOpenHelper keeps an
     * open database cached, so this does not reopen it each time.
     */
    private static SQLiteDatabase db() {
        return DBManagerHelper.getInstance().getWritableDatabase();
    }

    /**
     * Row limit for the full flag, read from the config on every call; it is 10000 when
     * DB_MAX_MESSAGES is unset.
     */
    private static int maxMessages() {
        return DispatcherContext.getInstance().getConfigInt("DB_MAX_MESSAGES", 10000);
    }

    /**
     * Stores the messages; null or empty does nothing. If the store fails they go back to the
     * collector's retry list. A realtime message starts an upload at once.
     */
    public static void saveMessages(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Set if any message in the list maps to the realtime queue; one such message is enough to
        // start an upload.
        boolean realtime = false;
        try {
            SQLiteDatabase db = db();
            // One transaction covers the whole list. If an insert throws, setTransactionSuccessful
            // is never called, so endTransaction rolls back every row of the list and the catch
            // below hands all of them back.
            db.beginTransaction();
            try {
                for (Message message : messages) {
                    UBTPriorityType queue = UBTPriorityType.fromPriority(message.getPriority());
                    realtime |= queue == UBTPriorityType.REALTIME;
                    ContentValues values = new ContentValues();
                    values.put("queue", queue.name());
                    values.put("type", message.getType());
                    values.put("type_id", message.getTypeId());
                    values.put("version", message.getVersion());
                    values.put("priority", message.getPriority());
                    values.put("ts", message.getOfferTime());
                    values.put("expire", message.getExpireTime());
                    values.put("routing_key", message.getRouting_key());
                    values.put("retry", message.getRetry());
                    // A message without a payload is stored with ext 1 and a null blob, which
                    // getMessages turns back into a null payload.
                    values.put("ext", message.getPayload() == null ? 1 : message.getExt());
                    values.put("payload", message.getPayload() == null ? null : Payload.ADAPTER.encode(message.getPayload()));
                    // The autoincrement row id becomes the message id, which deleteMessages and
                    // increaseMessageRetryCount later match on.
                    message.setId(db.insertOrThrow(DBManagerHelper.TABLE, null, values));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            updateFull();
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "saveMessages failed, keep them for a retry", e);
            // The list goes to the collector's retry list, which the next upload round saves again
            // before sending.
            Collector.getInstance().addSaveFailMessage(messages);
            return;
        }
        // Only reached after a successful save, so a failed store never starts an upload.
        if (realtime) {
            UploadScheduler.getInstance().dispatchNow();
        }
    }

    /**
     * Recounts the whole table across all queues. With the default limit, 10000 rows set the flag
     * and a delete down to 9999 clears it.
     */
    private static void updateFull() {
        long count = DatabaseUtils.queryNumEntries(db(), DBManagerHelper.TABLE);
        DBManagerHelper.getInstance().setDBIsFull(count >= maxMessages());
    }

    /**
     * Up to limit messages of one queue, oldest first.
     */
    public static List<Message> getMessages(UBTPriorityType type, int limit) {
        List<Message> list = new ArrayList<Message>();
        SQLiteDatabase db = db();
        long now = System.currentTimeMillis();
        // With the default of 20, a message saved with retry 0 is still read after 20 failed sends
        // and is purged here once the 21st failure raises it to 21.
        int maxRetry = DispatcherContext.getInstance().getConfigInt("MESSAGE_MAX_RETRY", 20);
        // Purges only this queue. An expire of 0 or less means no expiry; otherwise the row is
        // dropped once its expire time is behind now.
        db.delete(DBManagerHelper.TABLE, "queue = ? AND ((expire > 0 AND expire < ?) OR retry > ?)",
                new String[]{type.name(), String.valueOf(now), String.valueOf(maxRetry)});
        // Ordered by id, which is insert order, and capped at limit; the column positions read
        // below follow this projection.
        try (Cursor c = db.query(DBManagerHelper.TABLE,
                new String[]{"id", "type", "type_id", "version", "priority", "ts", "expire", "routing_key", "retry", "ext", "payload"},
                "queue = ?", new String[]{type.name()}, null, null, "id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                byte[] bytes = c.getBlob(10);
                Payload payload = null;
                if (bytes != null) {
                    try {
                        payload = Payload.ADAPTER.decode(bytes);
                    } catch (Exception e) {
                        LogCatUtil.e(LOG_TAG, "stored payload unreadable, id " + c.getLong(0), e);
                        // A payload that fails to decode skips just that row, and the rest of the
                        // batch is still returned.
                        continue;
                    }
                }
                Message message = new Message(c.getString(1), c.getInt(2), c.getString(3), (short) c.getInt(4),
                        c.getLong(5), payload, c.getString(7));
                message.setId(c.getLong(0));
                message.setExpireTime(c.getLong(6));
                message.setRetry(c.getInt(8));
                message.setExt(c.getInt(9));
                list.add(message);
            }
        }
        return list;
    }

    /**
     * One placeholder per id, so ids are bound as arguments rather than spliced into the SQL; for
     * example, three ids give "?,?,?".
     */
    private static String idList(List ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Arguments in placeholder order: the ids as text, then the queue name for the trailing "queue
     * = ?". For example, ids 5 and 7 give ["5", "7", type.name()].
     */
    private static String[] idArgs(List ids, UBTPriorityType type) {
        String[] args = new String[ids.size() + 1];
        for (int i = 0; i < ids.size(); i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        args[ids.size()] = type.name();
        return args;
    }

    public static boolean deleteMessages(List ids, UBTPriorityType type) {
        // Nothing to delete counts as success, and this check also keeps idList from building an
        // empty IN ().
        if (ids == null || ids.isEmpty()) {
            return true;
        }
        try {
            db().delete(DBManagerHelper.TABLE, "id IN (" + idList(ids) + ") AND queue = ?", idArgs(ids, type));
            // A delete can clear the full flag, which lets the save loop take messages again.
            updateFull();
            return true;
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "deleteMessages failed", e);
            return false;
        }
    }

    public static void increaseMessageRetryCount(List ids, UBTPriorityType type) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        try {
            db().execSQL("UPDATE " + DBManagerHelper.TABLE + " SET retry = retry + 1 WHERE id IN (" + idList(ids) + ") AND queue = ?",
                    idArgs(ids, type));
        } catch (Exception e) {
            // A failed increment is only logged, so those messages are read again later with their
            // old retry count.
            LogCatUtil.e(LOG_TAG, "increaseMessageRetryCount failed", e);
        }
    }

    /**
     * Stored message count per queue and type, for the debug screen.
     */
    public static Object getInDBMessageStatisticsForDev() {
        Map<String, Integer> stats = new HashMap<String, Integer>();
        // Keys have the form "queue/type" with the row count as value; an empty table gives an
        // empty map.
        try (Cursor c = db().rawQuery("SELECT queue, type, COUNT(*) FROM " + DBManagerHelper.TABLE + " GROUP BY queue, type", null)) {
            while (c.moveToNext()) {
                stats.put(c.getString(0) + "/" + c.getString(1), c.getInt(2));
            }
        }
        return stats;
    }
}
