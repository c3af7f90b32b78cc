package org.keplerproject.luajava;

/**
 * Stand-in for LuaJava's LuaException: a Lua operation that failed.
 */
public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }

    public LuaException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
