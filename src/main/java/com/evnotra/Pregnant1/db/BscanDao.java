/*
 * Maps Bscan objects to rows of BSCAN_DB for greenDAO's AbstractDao, which calls these overrides.
 * bindValues writes the fields into a statement using 1-based parameter indexes, and readEntity
 * reads them back from a cursor by column offset. Property ordinal i, statement index i + 1 and
 * cursor column offset + i must therefore all refer to the same column. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BSCAN_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class BscanDao extends AbstractDao<Bscan, Long> {

    /**
     * The same name is also written as a literal in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "BSCAN_DB";

    /**
     * Properties of entity Bscan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the column positions that readEntity reads. Only id is the primary
         * key, and it maps to the column _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property location = new Property(2, String.class, "location", false, "LOCATION");
        public final static Property picurl = new Property(3, String.class, "picurl", false, "PICURL");
        public final static Property isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(5, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(6, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property rid = new Property(7, String.class, "rid", false, "RID");
    }

    public BscanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BSCAN_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"LOCATION\" TEXT," + // 2: location
                "\"PICURL\" TEXT," + // 3: picurl
                "\"ISDELETE\" INTEGER NOT NULL," + // 4: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 5: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 6: sync_status
                "\"RID\" TEXT);"); // 7: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BSCAN_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Bscan entity) {
        // The statement object is reused, so old bindings are cleared first. A null field that is
        // skipped below then binds as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so their NOT NULL columns get a value; a field that
        // was never set binds 0.
        stmt.bindLong(2, entity.getDate());

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(3, location);
        }

        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(4, picurl);
        }
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getSync_time());
        stmt.bindLong(7, entity.getSync_status());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(8, rid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. A NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Bscan readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and column i is read at
        // offset + i. For example, with offset 3 the date is read from column 4.
        Bscan entity = new Bscan(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // location
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picurl
                cursor.getInt(offset + 4), // isdelete
                cursor.getInt(offset + 5), // sync_time
                cursor.getInt(offset + 6), // sync_status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // rid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Bscan entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, in the same order as the
        // readEntity that creates a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setLocation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setSync_time(cursor.getInt(offset + 5));
        entity.setSync_status(cursor.getInt(offset + 6));
        entity.setRid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Bscan entity, long rowId) {
        // Receives SQLite's row id after the insert. Because _id is an INTEGER PRIMARY KEY, the
        // row id is the key value, so the entity now matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bscan entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated in place.
        return true;
    }

}
