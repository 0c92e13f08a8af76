/*
 * Tests the ORM layer in DB against the common database. Note beans are saved, then found by
 * example, by id, by named binds and by raw SQL, then updated and deleted. A transaction that
 * fails partway must keep none of its writes. openDatabase runs before each test and creates and
 * empties the Note table in one transaction, so every test starts from zero rows and the row
 * counts below are exact.
 */
package ctrip.business.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    /**
     * Bean mapped to the Note table. Its public fields match the column names, and id is filled in
     * on save.
     */
    public static class Note {
        public long id;
        public String title;
        public int stars;
    }

    private DB db;

    @Before
    public void openDatabase() throws Exception {
        DbManage.setContext(RuntimeEnvironment.getApplication());
        db = DbManage.getInstance(DbManage.DBType.DB_Common);
        db.doInOneTx(new DB.IDoInTx() {
            @Override
            public void doInTx(SQLiteDatabase wdb) {
                db.excuteBySql(wdb, "create table if not exists Note (id integer primary key autoincrement, title text, stars integer)");
                db.excuteBySql(wdb, "delete from Note");
            }
        });
    }

    private static Note note(String title, int stars) {
        Note n = new Note();
        n.title = title;
        n.stars = stars;
        return n;
    }

    @Test
    public void savesSelectsUpdatesAndDeletesBeans() throws Exception {
        // The apostrophe in the title checks that quoted values are stored and matched without
        // breaking the SQL.
        Note a = note("O'Brien", 3);
        db.saveInTx(a);
        final Note b = note("plain", 5);
        db.doInOneTx(new DB.IDoInTx() {
            @Override
            public void doInTx(SQLiteDatabase wdb) throws SqliteException {
                db.saveNoTx(wdb, b);
            }
        });
        // Ids come from autoincrement, so the second save gets the larger id.
        assertTrue(a.id > 0 && b.id > a.id);
        assertEquals(2, db.selectAll(Note.class).size());

        // Only title is set here. The zero id and zero stars must not be used as conditions, or no
        // row would match.
        Note byExample = new Note();
        byExample.title = "O'Brien";
        ArrayList<Note> found = db.selectListByBean(byExample);
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).stars);

        a.stars = 4;
        db.updateInTx(a);
        assertEquals(4, db.getBeanById(Note.class, a.id).stars);
        // Updating changes the existing row rather than adding a third one.
        assertEquals(2, db.selectAll(Note.class).size());

        Map<String, Object> binds = new HashMap<>();
        binds.put("title", "O'Brien");
        ArrayList<Note> bound = db.selectListByBindsParamsWithSqlString(Note.class, binds, "select * from Note where title = :title");
        assertEquals(a.id, bound.get(0).id);
        ArrayList<Map> rows = db.queryBySql("select count(*) as count from Note");
        // count(*) comes back in the row map as a Long, hence 2L.
        assertEquals(2L, rows.get(0).get("count"));

        db.deleteInTx(a);
        assertEquals(1, db.selectAll(Note.class).size());
        // After the delete, getBeanById throws SqliteException rather than returning null.
        try {
            db.getBeanById(Note.class, a.id);
            fail();
        } catch (SqliteException expected) {
        }
    }

    @Test
    public void failedTransactionKeepsNothing() throws Exception {
        try {
            db.doInOneTx(new DB.IDoInTx() {
                @Override
                public void doInTx(SQLiteDatabase wdb) throws SqliteException {
                    db.saveNoTx(wdb, note("first", 1));
                    // A plain Object has no table, so this save throws, and the whole transaction,
                    // including the first save, must roll back.
                    db.saveNoTx(wdb, new Object());
                }
            });
            fail();
        } catch (SqliteException expected) {
        }
        assertEquals(0, db.selectAll(Note.class).size());
    }
}
