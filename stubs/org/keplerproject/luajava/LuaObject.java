package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

/**
 * Stand-in for LuaJava's LuaObject: a Lua value held from Java (tables by reference).
 */
public class LuaObject {

    private final LuaState state;
    final LuaValue value;

    LuaObject(LuaState state, LuaValue value) {
        this.state = state;
        this.value = value;
    }

    public LuaState getLuaState() {
        return state;
    }

    /** Pushes the value onto its state's stack. */
    public void push() {
        state.push(value);
    }

    public boolean isNil() {
        return value.isnil();
    }

    public boolean isTable() {
        return value.istable();
    }

    /** A number, or a string that reads as one. */
    public boolean isNumber() {
        return value.isnumber();
    }

    public double getNumber() {
        return value.todouble();
    }
}
