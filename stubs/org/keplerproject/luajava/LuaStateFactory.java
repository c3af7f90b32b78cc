package org.keplerproject.luajava;

/**
 * Stand-in for LuaJava's LuaStateFactory: makes Lua states, here run by luaj.
 */
public class LuaStateFactory {

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
