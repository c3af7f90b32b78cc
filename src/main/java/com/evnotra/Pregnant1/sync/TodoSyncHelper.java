package com.evnotra.Pregnant1.sync;

import android.content.Context;

import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.db.Todo;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项同步处理类。
 */

public class TodoSyncHelper extends IdSync {
    /**
     * update writes through updateRecord to database.updateTodo, while delete goes through
     * deleteRecord to database.deleteTodo.
     */
    @Override
    protected void update(IDSyncDataInterface todo) {
        updateRecord((Todo) todo);
    }

    /**
     * The int key goes to getTodoBySid, and the string key in findByRid goes to getTodoByUid.
     */
    @Override
    protected IDSyncDataInterface findByDate(int id) {
        return queryRecordById(id);
    }

    @Override
    protected IDSyncDataInterface findByRid(String uid) {
        return queryRecordByKey(uid);
    }

    @Override
    protected void delete(IDSyncDataInterface todo) {
        deleteRecord((Todo) todo);
    }

    public TodoSyncHelper(Context context) {
        super(context, "task");
    }


    protected Todo queryRecordById(int id) {
        return database.getTodoBySid(id);
    }

    protected Todo queryRecordByKey(String uid) {
        return database.getTodoByUid(uid);
    }

    /**
     * Exceptions from updateTodoSids are printed and swallowed, so the sync result does not show
     * them.
     */
    @Override
    protected void bindIds(List todoList, List bindIds) {
        try {
            database.updateTodoSids(todoList, bindIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryByRids(List uids) {
        return database.getTodosByUids(uids);
    }

    protected void deleteRecord(Todo record) {
        database.deleteTodo(record);
    }

    protected void updateRecord(Todo record) {
        database.updateTodo(record);
    }

    /**
     * The merged list is written through updateTodos.
     */
    @Override
    protected void save(List mergeDatas) {
        database.updateTodos(mergeDatas);
    }

    /**
     * Returns a new list, empty when the response, its data or its task list is null.
     */
    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<Todo> serverDatas = new ArrayList<>();
        if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).task != null) {
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).task);
        }
        return serverDatas;
    }

    /**
     * getUnsyncedTodos supplies the records that uploadRecords posts.
     */
    @Override
    protected List<Todo> loadLocalRecords() {
        return database.getUnsyncedTodos();
    }
}
