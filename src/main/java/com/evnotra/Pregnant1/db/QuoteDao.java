/*
 * Maps Quote objects to the two-column QUOTE_DB SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table. bindValues writes the key and the message id into a
 * statement, and readEntity reads them back from a cursor row. updateKeyAfterInsert stores the
 * generated row id in the entity after an insert.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table QUOTE_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class QuoteDao extends AbstractDao<Quote, Long> {

    public static final String TABLENAME = "QUOTE_DB";

    /**
     * Properties of entity Quote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Index 1 is the cursor column and binds as parameter 2. The Long type lets a missing
         * message id be read and written as null.
         */
        public final static Property detailMessageId = new Property(1, Long.class, "detailMessageId", false, "DETAIL_MESSAGE_ID");
    }

    public QuoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating an existing table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DETAIL_MESSAGE_ID has no foreign key constraint, so the database does not check that the
        // referenced message exists.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DETAIL_MESSAGE_ID\" INTEGER);"); // 1: detailMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. Dropping removes every stored
        // quote.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Quote entity) {
        // Clears earlier bindings, so that either value skipped below as null is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long detailMessageId = entity.getDetailMessageId();
        if (detailMessageId != null) {
            stmt.bindLong(2, detailMessageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Quote readEntity(Cursor cursor, int offset) {
        // Both columns can be NULL, so each is checked with isNull before getLong. A missing
        // message id comes back as null, not 0.
        Quote entity = new Quote(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // detailMessageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Quote entity, int offset) {
        // Reads the same offsets as the other readEntity and fills the existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailMessageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Quote entity, long rowId) {
        // Copies the generated row id into the quote so the object can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Quote entity) {
        // A null entity yields null instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because Quote has setters, which updateKeyAfterInsert and the in-place
        // readEntity call.
        return true;
    }

}
