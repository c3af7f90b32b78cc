package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table INITPERSONAL_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class InitPersonalDao extends AbstractDao<InitPersonal, Long> {

    public static final String TABLENAME = "INITPERSONAL_DB";

    /**
     * Properties of entity InitPersonal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property lastday = new Property(1, int.class, "lastday", false, "LASTDAY");
        public final static Property days = new Property(2, int.class, "days", false, "DAYS");
        public final static Property height = new Property(3, float.class, "height", false, "HEIGHT");
        public final static Property birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
    }

    public InitPersonalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INITPERSONAL_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"LASTDAY\" INTEGER NOT NULL," + // 1: lastday
                "\"DAYS\" INTEGER NOT NULL," + // 2: days
                "\"HEIGHT\" REAL," + // 3: height
                "\"BIRTHDAY\" TEXT);"); // 4: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INITPERSONAL_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InitPersonal entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLastday());
        stmt.bindLong(3, entity.getDays());
        stmt.bindDouble(4, entity.getHeight());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InitPersonal readEntity(Cursor cursor, int offset) {
        InitPersonal entity = new InitPersonal(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // lastday
                cursor.getInt(offset + 2), // days
                cursor.getFloat(offset + 3), // height
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // birthday
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InitPersonal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastday(cursor.getInt(offset + 1));
        entity.setDays(cursor.getInt(offset + 2));
        entity.setHeight(cursor.getFloat(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(InitPersonal entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InitPersonal entity) {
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
