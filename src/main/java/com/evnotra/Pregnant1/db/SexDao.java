/*
 * Maps Sex objects to rows of SEX_DB for greenDAO's AbstractDao, which calls bindValues on insert
 * and update and readEntity on load. Property ordinals, DDL order, bind indices (ordinal + 1) and
 * cursor offsets (offset + ordinal) must agree. Here sync_status comes before sync_time and rid
 * before sid, unlike the sibling tables, so indices copied from another DAO do not fit. The
 * autoincrement _id is copied back into the entity after insert.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEX_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class SexDao extends AbstractDao<Sex, Long> {

    public static final String TABLENAME = "SEX_DB";

    /**
     * Properties of entity Sex.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property syncStatus = new Property(2, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property syncTime = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property post = new Property(6, int.class, "post", false, "POST");
        /**
         * The Java name like is an ordinary identifier, but its column name LIKE is an SQL
         * keyword.
         */
        public final static Property like = new Property(7, int.class, "like", false, "LIKE");
        public final static Property rid = new Property(8, String.class, "rid", false, "RID");
        public final static Property sid = new Property(9, int.class, "sid", false, "SID");
        /**
         * Ordinal 10, so it is bound at index 11 and read at offset + 10.
         */
        public final static Property place = new Property(10, int.class, "place", false, "PLACE");
    }

    public SexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if SEX_DB already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted so that LIKE, an SQL keyword, works as a column name. PLACE
        // is the only int column without NOT NULL, yet bindValues always writes a number to it.
        db.execSQL("CREATE TABLE " + constraint + "\"SEX_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 2: sync_status
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 3: sync_time
                "\"ISDELETE\" INTEGER NOT NULL," + // 4: isdelete
                "\"TYPE\" INTEGER NOT NULL," + // 5: type
                "\"POST\" INTEGER NOT NULL," + // 6: post
                "\"LIKE\" INTEGER NOT NULL," + // 7: like
                "\"RID\" TEXT," + // 8: rid
                "\"SID\" INTEGER NOT NULL," + // 9: sid
                "\"PLACE\" INTEGER);"); // 10: place
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEX_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Sex entity) {
        // Clearing drops the previous entity's bindings; rid is skipped when null, so without this
        // a reused statement would keep an old rid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, so SQLite picks the autoincrement key on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getSync_status());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getPost());
        stmt.bindLong(8, entity.getLike());

        String rid = entity.getRid();
        if (rid != null) {
            // rid is the only nullable value besides the key, and it goes to index 9 because its
            // ordinal is 8.
            stmt.bindString(9, rid);
        }
        stmt.bindLong(10, entity.getSid());
        // place is always bound, so every row written through this DAO gets a value in PLACE.
        stmt.bindLong(11, entity.getPlace());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sex readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, which must match the parameter order of
        // the Sex constructor.
        Sex entity = new Sex(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getInt(offset + 2), // sync_status
                cursor.getInt(offset + 3), // sync_time
                cursor.getInt(offset + 4), // isdelete
                cursor.getInt(offset + 5), // type
                cursor.getInt(offset + 6), // post
                cursor.getInt(offset + 7), // like
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rid
                cursor.getInt(offset + 9), // sid
                cursor.getInt(offset + 10) // place
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sex entity, int offset) {
        // Uses the same offsets as the constructor form; keep the two readEntity methods in step
        // when a column moves.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setSync_status(cursor.getInt(offset + 2));
        entity.setSync_time(cursor.getInt(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setPost(cursor.getInt(offset + 6));
        entity.setLike(cursor.getInt(offset + 7));
        entity.setRid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSid(cursor.getInt(offset + 9));
        entity.setPlace(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(Sex entity, long rowId) {
        // Stores the new rowid in the entity so a later update of the same object hits this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sex entity) {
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
