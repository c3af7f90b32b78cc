/*
 * Maps Ovulation objects to the OVULATION_DB SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table's schema. bindValues copies the entity's getters into
 * statement parameters, and the two readEntity methods copy a cursor row back into a new or an
 * existing object. After an insert, updateKeyAfterInsert stores the generated row id in the
 * entity.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table OVULATION_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class OvulationDao extends AbstractDao<Ovulation, Long> {

    public static final String TABLENAME = "OVULATION_DB";

    /**
     * Properties of entity Ovulation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index is the 0-based cursor column. The bind parameter is that index plus one, so
         * isSmart at index 10 binds as parameter 11.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property location = new Property(2, String.class, "location", false, "LOCATION");
        public final static Property image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property key = new Property(4, String.class, "key", false, "KEY");
        public final static Property isdelete = new Property(5, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncStatus = new Property(6, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(7, int.class, "sid", false, "SID");
        public final static Property rid = new Property(8, String.class, "rid", false, "RID");
        public final static Property lh = new Property(9, int.class, "lh", false, "LH");
        public final static Property isSmart = new Property(10, int.class, "is_smart", false, "IS_SMART");
    }

    public OvulationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating a table that is already present throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LH and IS_SMART are declared without NOT NULL, unlike the other integer data columns.
        // They are the last two columns, after rid.
        db.execSQL("CREATE TABLE " + constraint + "\"OVULATION_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"LOCATION\" TEXT," + // 2: location
                "\"IMAGE\" TEXT," + // 3: image
                "\"KEY\" TEXT," + // 4: key
                "\"ISDELETE\" INTEGER NOT NULL," + // 5: isdelete
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 6: sync_status
                "\"SID\" INTEGER NOT NULL," + // 7: sid
                "\"RID\" TEXT," + // 8: rid
                "\"LH\" INTEGER," + // 9: lh
                "\"IS_SMART\" INTEGER);"); // 10: is_smart
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. Dropping removes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OVULATION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Ovulation entity) {
        // Nullable strings that are skipped below would otherwise keep the value from a previous
        // use of the statement. Clearing makes them NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(3, location);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
        stmt.bindLong(6, entity.getIsdelete());
        stmt.bindLong(7, entity.getSync_status());
        stmt.bindLong(8, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(9, rid);
        }
        // Always bound as a number because the field is a primitive int. A NULL is therefore never
        // written through this path.
        stmt.bindLong(10, entity.getLh());
        stmt.bindLong(11, entity.getIs_smart());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Ovulation readEntity(Cursor cursor, int offset) {
        // Only the key and TEXT columns are checked with isNull. lh and is_smart go straight to
        // getInt because their fields are primitive ints that cannot hold null.
        Ovulation entity = new Ovulation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // location
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key
                cursor.getInt(offset + 5), // isdelete
                cursor.getInt(offset + 6), // sync_status
                cursor.getInt(offset + 7), // sid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rid
                cursor.getInt(offset + 9), // lh
                cursor.getInt(offset + 10) // is_smart
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Ovulation entity, int offset) {
        // Must read the same offsets in the same order as the other readEntity, so that refreshing
        // an object matches creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setLocation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsdelete(cursor.getInt(offset + 5));
        entity.setSync_status(cursor.getInt(offset + 6));
        entity.setSid(cursor.getInt(offset + 7));
        entity.setRid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLh(cursor.getInt(offset + 9));
        entity.setIs_smart(cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(Ovulation entity, long rowId) {
        // Copies the generated row id into the entity so that the object can be updated or deleted
        // by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Ovulation entity) {
        // A null entity yields null instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because Ovulation has setters, which the in-place readEntity and
        // updateKeyAfterInsert call.
        return true;
    }

}
