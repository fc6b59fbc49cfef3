/*
 * Checks that DBhelper's shared DAO session stores and reads LikeState rows, and that opening a
 * database file left by an older schema keeps its rows while adding the missing column and tables.
 * Each test clears the cached session first, so getDaoSession opens the database afresh.
 */
package com.valvato;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.valvato.greenbean.LikeState;
import com.valvato.greenbean.LikeStateDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBhelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void closeSession() {
        // Cleared before and after each test so that no test reuses a session opened on another
        // test's database.
        DBhelper.daoSession = null;
    }

    @Test
    public void anEntityStoredThroughItsDaoIsReadBack() {
        LikeStateDao dao = DBhelper.getDaoSession(context).getLikeStateDao();
        dao.insert(new LikeState(null, "u1", 3));

        List<LikeState> rows = dao.queryBuilder().where(LikeStateDao.Properties.Uuid.eq("u1")).list();
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getCount());
    }

    @Test
    public void theUpgradeFromAnOlderSchemaKeepsRowsAndAddsNewColumns() {
        // An older install: LIKE_STATE without its COUNT column, the other tables missing.
        SQLiteDatabase old = context.openOrCreateDatabase("rozbuzz-db", Context.MODE_PRIVATE, null);
        // The file name must be the one DBhelper opens, or the session would see none of this
        // table or its row.
        old.execSQL("CREATE TABLE \"LIKE_STATE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"UUID\" TEXT)");
        old.execSQL("INSERT INTO LIKE_STATE (UUID) VALUES ('kept')");
        old.setVersion(1089);
        old.close();

        LikeStateDao dao = DBhelper.getDaoSession(context).getLikeStateDao();

        List<LikeState> rows = dao.loadAll();
        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).getUuid());
        // The added COUNT column reads back as 0 for a row that existed before the column did.
        assertEquals(0, rows.get(0).getCount());
        // count() only works if the upgrade created the HOLGA_ITEM table that the older file
        // lacked; the new table starts empty.
        assertEquals(0, DBhelper.getDaoSession(context).getHolgaItemDao().count());
    }
}
