/*
 * Maps Pregnancy objects to the PREGNANCY_DB SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table. bindValues writes the entity's getters into
 * statement parameters, and readEntity turns a cursor row back into an object.
 * updateKeyAfterInsert copies the generated row id into the entity after an insert.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PREGNANCY_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class PregnancyDao extends AbstractDao<Pregnancy, Long> {

    public static final String TABLENAME = "PREGNANCY_DB";

    /**
     * Properties of entity Pregnancy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index is the 0-based cursor column, and bindValues uses it plus one. syncStatus at
         * index 3 is therefore parameter 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property dueDateFinal = new Property(2, int.class, "due_date_final", false, "DUE_DATE_FINAL");
        public final static Property syncStatus = new Property(3, int.class, "sync_status", false, "SYNC_STATUS");
    }

    public PregnancyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS the statement throws if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All three data columns are NOT NULL and match the entity's int fields, so the key is the
        // only value that needs a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"PREGNANCY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"DUE_DATE_FINAL\" INTEGER NOT NULL," + // 2: due_date_final
                "\"SYNC_STATUS\" INTEGER NOT NULL);"); // 3: sync_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. Dropping removes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREGNANCY_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Pregnancy entity) {
        // Clears any earlier bindings so that a null id leaves parameter 1 NULL rather than
        // carrying an old key.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id stays NULL and the AUTOINCREMENT key picks the new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        // The int widens to long without loss, so an epoch-seconds value such as 1700000000 is
        // stored as is.
        stmt.bindLong(3, entity.getDue_date_final());
        stmt.bindLong(4, entity.getSync_status());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. A NULL _id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Pregnancy readEntity(Cursor cursor, int offset) {
        // Only the key needs an isNull check, because the other three columns are NOT NULL ints.
        Pregnancy entity = new Pregnancy(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getInt(offset + 2), // due_date_final
                cursor.getInt(offset + 3) // sync_status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pregnancy entity, int offset) {
        // Must use the same offsets as the other readEntity so that a refreshed object matches a
        // newly read one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setDue_date_final(cursor.getInt(offset + 2));
        entity.setSync_status(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Pregnancy entity, long rowId) {
        // Stores the row id that SQLite assigned, so the object can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pregnancy entity) {
        // A null entity yields null instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because Pregnancy has setters, which updateKeyAfterInsert and the in-place
        // readEntity call.
        return true;
    }

}
