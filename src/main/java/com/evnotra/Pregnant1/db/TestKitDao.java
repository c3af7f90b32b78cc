/*
 * Maps TestKit objects to rows of the nine-column TESTKIT_DB SQLite table for greenDAO's
 * AbstractDao, which calls these methods. On write, bindValues copies entity fields into statement
 * parameters 1 to 9. On read, readKey and both readEntity forms take the same fields from cursor
 * columns offset+0 to offset+8. After an insert, updateKeyAfterInsert writes the new row id back
 * into the entity, so the column positions are the one contract tying every method together.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TESTKIT_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class TestKitDao extends AbstractDao<TestKit, Long> {

    /**
     * The SQL in createTable and dropTable writes this name out literally and does not read the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "TESTKIT_DB";

    /**
     * Properties of entity TestKit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index relative to the cursor offset and is one below the bind
         * index in bindValues; id is the only primary-key Property and maps to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property location = new Property(2, String.class, "location", false, "LOCATION");
        public final static Property image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(5, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(6, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(7, int.class, "sid", false, "SID");
        public final static Property rid = new Property(8, String.class, "rid", false, "RID");
    }

    public TestKitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // existing rows are kept; with false, execSQL throws if the table is there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets an insert with a NULL id get a fresh key that SQLite does not reuse
        // after deletes; int fields get NOT NULL columns because primitives always bind a value,
        // while TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TESTKIT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"LOCATION\" TEXT," + // 2: location
                "\"IMAGE\" TEXT," + // 3: image
                "\"ISDELETE\" INTEGER NOT NULL," + // 4: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 5: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 6: sync_status
                "\"SID\" INTEGER NOT NULL," + // 7: sid
                "\"RID\" TEXT);"); // 8: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TESTKIT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TestKit entity) {
        // Statements can be reused across entities, so clearing first makes every parameter
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key, which updateKeyAfterInsert
        // then stores back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are 1-based, one more than the Property ordinal: date has ordinal 1 and
        // binds at parameter 2.
        stmt.bindLong(2, entity.getDate());

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(3, location);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getSync_time());
        stmt.bindLong(7, entity.getSync_status());
        stmt.bindLong(8, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(9, rid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL there yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TestKit readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+8 in constructor order, so the entity's columns may
        // start past index 0 of the cursor; int columns are read without a null check because the
        // schema marks them NOT NULL.
        TestKit entity = new TestKit(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // location
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
                cursor.getInt(offset + 4), // isdelete
                cursor.getInt(offset + 5), // sync_time
                cursor.getInt(offset + 6), // sync_status
                cursor.getInt(offset + 7), // sid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // rid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TestKit entity, int offset) {
        // Uses the same mapping as the constructor form but overwrites an existing instance, so
        // every field, id included, is reassigned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setLocation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setSync_time(cursor.getInt(offset + 5));
        entity.setSync_status(cursor.getInt(offset + 6));
        entity.setSid(cursor.getInt(offset + 7));
        entity.setRid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(TestKit entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id equals _id, so the entity and its
        // row now share one key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TestKit entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity, not only insert and
        // delete them.
        return true;
    }

}
