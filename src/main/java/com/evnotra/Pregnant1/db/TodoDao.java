package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TODO_DB.
*/
public class TodoDao extends AbstractDao<Todo, Long> {

    /**
     * Must match the literal table name inside createTable and dropTable.
     */
    public static final String TABLENAME = "TODO_DB";

    /**
     * Properties of entity Todo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Example of the shared numbering: clockTime has ordinal 7, column CLOCK_TIME, cursor
         * position offset + 7 and bind index 8.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property syncStatus = new Property(1, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property syncTime = new Property(2, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property isdelete = new Property(3, int.class, "isdelete", false, "ISDELETE");
        public final static Property type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property value = new Property(5, String.class, "value", false, "VALUE");
        public final static Property title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property clockTime = new Property(7, String.class, "clockTime", false, "CLOCK_TIME");
        public final static Property derail = new Property(8, int.class, "derail", false, "DERAIL");
        public final static Property sid = new Property(9, int.class, "sid", false, "SID");
        public final static Property rid = new Property(10, String.class, "rid", false, "RID");
    }


    public TodoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TODO_DB' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SYNC_STATUS' INTEGER NOT NULL ," + // 1: syncStatus
                "'SYNC_TIME' INTEGER NOT NULL ," + // 2: syncTime
                "'ISDELETE' INTEGER NOT NULL ," + // 3: isdelete
                "'TYPE' TEXT," + // 4: type
                "'VALUE' TEXT," + // 5: value
                "'TITLE' TEXT," + // 6: title
                "'CLOCK_TIME' TEXT," + // 7: clockTime
                "'DERAIL' INTEGER NOT NULL ," + // 8: derail
                "'SID' INTEGER NOT NULL ," + // 9: sid
                "'RID' TEXT NOT NULL );"); // 10: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TODO_DB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Todo entity) {
        // Compiled statements are reused across rows, and clearing first makes each skipped null
        // field bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSync_status());
        stmt.bindLong(3, entity.getSync_time());
        stmt.bindLong(4, entity.getIsdelete());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String clockTime = entity.getClockTime();
        if (clockTime != null) {
            stmt.bindString(8, clockTime);
        }
        stmt.bindLong(9, entity.getDerail());
        stmt.bindLong(10, entity.getSid());
        // No null check here: Android's bindString rejects null with IllegalArgumentException, in
        // line with the NOT NULL RID column.
        stmt.bindString(11, entity.getRid());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Todo readEntity(Cursor cursor, int offset) {
        // The int columns are read without null checks because the schema declares them NOT NULL.
        Todo entity = new Todo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // syncStatus
            cursor.getInt(offset + 2), // syncTime
            cursor.getInt(offset + 3), // isdelete
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // value
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clockTime
            cursor.getInt(offset + 8), // derail
            cursor.getInt(offset + 9), // sid
            cursor.getString(offset + 10) // rid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Todo entity, int offset) {
        // Refills an existing object in place. It overwrites all eleven stored fields and leaves
        // num, titleVisiable and typeForSort as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSync_status(cursor.getInt(offset + 1));
        entity.setSync_time(cursor.getInt(offset + 2));
        entity.setIsdelete(cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClockTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDerail(cursor.getInt(offset + 8));
        entity.setSid(cursor.getInt(offset + 9));
        entity.setRid(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Todo entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the rowid and the inserted rowId becomes
        // the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Todo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
