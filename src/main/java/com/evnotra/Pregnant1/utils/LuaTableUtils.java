/*
 * Moves data between Java and a LuaJava state: it creates global tables, writes named fields and
 * 1-based array slots through the Lua stack, and reads arrays and numbers back. Each write pushes
 * the table, pushes the value, stores it with index -2, then pops the table, so the stack depth
 * ends where it began.
 */
package com.evnotra.Pregnant1.utils;

import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class LuaTableUtils {
	/**
	 * newTable pushes an empty table and setGlobal pops it into the global, replacing any earlier
	 * value. The table is then fetched back by name.
	 */
	public static LuaObject createGlobalTable(LuaState L, String name) {
		L.newTable();
		L.setGlobal(name);
		return L.getLuaObject(name);
	}
	
	/**
	 * 为table添加一个字段
	 */
	public static void setTableField(LuaObject obj, String key, Object value) throws LuaException {
		obj.push();
		obj.getLuaState().pushObjectValue(value);
		obj.getLuaState().setField(-2, key);
		// 将table出栈
		obj.getLuaState().pop(1);
	}
	
	/**
	 * rawSetI stores without calling metamethods and pops the value, so one further pop clears the
	 * table.
	 */
	public static void setTableIndex(LuaObject obj, Object value, int key) throws LuaException {
		obj.push();
		obj.getLuaState().pushObjectValue(value);
		obj.getLuaState().rawSetI(-2, key);
		// 将table出栈
		obj.getLuaState().pop(1);
	}

	/**创建一个list类型的table
	 */
	public static <T> LuaObject createListTable(LuaState L, String name, List<T> list){
		LuaObject table = LuaTableUtils.createGlobalTable(L, name);
		
		// index only advances on success, so a failing element's slot is reused. For example, [a,
		// failing b, c] gives t[1]=a and t[2]=c.
		int index = 1;
		for (T object : list) {
			try {
				setTableIndex(table, object, index);
				index++;
			} catch (LuaException e) {
				e.printStackTrace();
			}
		}
		
		return table;
	}
	
	/**
	 * 将table转成ArrayList<LuaObject>,若table不是数组,返回空List
	 */
	public static ArrayList<LuaObject> toLuaObjectList(LuaObject obj){
		ArrayList<LuaObject> list = new ArrayList<LuaObject>();
		if(obj == null || !obj.isTable()){
			return list;
		}
		
		// Reading stops at the first nil, so {1, nil, 3} yields only the first element.
		int index = 1;
		while(true){
			try {
				LuaObject value = obj.getLuaState().getLuaObject(obj, index);
				if(value.isNil()){
					break;
				}
				index++;
				list.add(value);
			} catch (LuaException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Truncates toward zero: 3.9 gives 3 and -2.7 gives -2. A nil or non-number object gives 0.
	 */
	public static long toLong(LuaObject obj){
		return Double.valueOf(toDouble(obj)).longValue();
	}
	
	public static int toInt(LuaObject obj){
		return Double.valueOf(toDouble(obj)).intValue();
	}
	
	public static double toDouble(LuaObject obj){
		if(obj == null || !obj.isNumber()){
			return 0;
		}
		return obj.getNumber();
	}
}
