package com.valvato;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the tables of the given DAOs without losing their rows: each table is copied into a
 * temporary table, dropped and created again from its DAO, and the columns the old and the new
 * table share are copied back. A new NOT NULL column of a primitive property is filled with 0.
 * All of it runs in one transaction, so a failure leaves the old tables as they were.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        db.beginTransaction();
        try {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                backupTable(db, new DaoConfig(db, daoClass).tablename);
            }
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                invokeTableMethod(daoClass, "dropTable", db, true);
                invokeTableMethod(daoClass, "createTable", db, false);
            }
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                restoreTable(db, new DaoConfig(db, daoClass));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A table that does not exist yet gets no copy; it is only created.
     */
    private static void backupTable(Database db, String tableName) {
        String tempName = tableName + TEMP_SUFFIX;
        // A copy left behind by an earlier failed run is dropped first.
        db.execSQL("DROP TABLE IF EXISTS " + quote(tempName));
        if (tableExists(db, tableName)) {
            db.execSQL("CREATE TABLE " + quote(tempName) + " AS SELECT * FROM " + quote(tableName));
        }
    }

    private static void restoreTable(Database db, DaoConfig config) {
        String tempName = config.tablename + TEMP_SUFFIX;
        if (!tableExists(db, tempName)) {
            return;
        }
        List<String> oldColumns = getColumns(db, tempName);
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Property property : config.properties) {
            String column = quote(property.columnName);
            String value;
            if (oldColumns.contains(property.columnName)) {
                // Primitive properties have NOT NULL columns, so an old NULL becomes 0.
                value = property.type.isPrimitive() ? "IFNULL(" + column + ", 0)" : column;
            } else if (property.type.isPrimitive()) {
                value = "0";
            } else {
                continue;
            }
            if (columns.length() > 0) {
                columns.append(", ");
                values.append(", ");
            }
            columns.append(column);
            values.append(value);
        }
        if (columns.length() > 0) {
            db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + columns + ") SELECT "
                    + values + " FROM " + quote(tempName));
        }
        db.execSQL("DROP TABLE " + quote(tempName));
    }

    /**
     * Calls the DAO's static createTable or dropTable.
     */
    private static void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName,
                                          Database db, boolean flag) {
        try {
            daoClass.getMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(methodName + " failed for " + daoClass.getName(), e);
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(tableName) + " LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
