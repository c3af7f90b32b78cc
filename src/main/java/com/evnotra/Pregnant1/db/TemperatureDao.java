/*
 * Maps Temperature objects to rows of TEMPERATURE_DB for greenDAO's AbstractDao, which calls
 * bindValues on insert and update and the readEntity forms on load. As in the other DAOs of this
 * package, property ordinals, DDL order, bind indices (ordinal + 1) and cursor offsets (offset +
 * ordinal) must agree. Every column but _id is NOT NULL and backed by a primitive field, so only
 * the key can be left unbound.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TEMPERATURE_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class TemperatureDao extends AbstractDao<Temperature, Long> {

    public static final String TABLENAME = "TEMPERATURE_DB";

    /**
     * Properties of entity Temperature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        /**
         * double.class goes with the REAL column, bindDouble and getDouble; changing one means
         * changing all four.
         */
        public final static Property temperature = new Property(2, double.class, "temperature", false, "TEMPERATURE");
        public final static Property isdelete = new Property(3, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(5, int.class, "sync_status", false, "SYNC_STATUS");
    }

    public TemperatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERATURE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"TEMPERATURE\" REAL NOT NULL," + // 2: temperature
                "\"ISDELETE\" INTEGER NOT NULL," + // 3: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 4: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL);"); // 5: sync_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPERATURE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Temperature entity) {
        // The id is skipped when null, so clearing stops a reused statement from inserting with a
        // previous entity's key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With no id, index 1 stays NULL and SQLite generates the key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        // Example: a reading of 36.5 is bound at index 3 (ordinal 2) and read back from offset +
        // 2.
        stmt.bindDouble(3, entity.getTemperature());
        stmt.bindLong(4, entity.getIsdelete());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getSync_status());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key, so the caller can tell a missing key from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Temperature readEntity(Cursor cursor, int offset) {
        // No null checks beyond the key are needed because the DDL declares every other column NOT
        // NULL.
        Temperature entity = new Temperature(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getDouble(offset + 2), // temperature
                cursor.getInt(offset + 3), // isdelete
                cursor.getInt(offset + 4), // sync_time
                cursor.getInt(offset + 5) // sync_status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Temperature entity, int offset) {
        // Fills the given object in place; the offsets match the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setTemperature(cursor.getDouble(offset + 2));
        entity.setIsdelete(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setSync_status(cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Temperature entity, long rowId) {
        // Copies the new rowid into the entity so later updates of it target the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Temperature entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
