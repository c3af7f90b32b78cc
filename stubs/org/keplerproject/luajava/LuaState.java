package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.util.ArrayList;

/**
 * Stand-in for LuaJava's LuaState (a native Lua state): a Lua state run by luaj, with the C API's
 * value stack (index 1 the bottom, -1 the top) kept here over luaj's values.
 */
public class LuaState {

    private final Globals globals = new Globals();
    private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
    }

    public void openMath() {
        globals.load(new JseMathLib());
    }

    /** Runs the chunk: 0 when it ran, else 1 with the error message pushed. */
    public int LdoString(String chunk) {
        if (chunk == null) {
            push(LuaValue.valueOf("no chunk to run"));
            return 1;
        }
        try {
            globals.load(chunk, "chunk").call();
            return 0;
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        }
    }

    public void newTable() {
        push(new LuaTable());
    }

    /** Pops the top value into the global of that name. */
    public void setGlobal(String name) {
        globals.set(name, pop());
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(this, globals.get(globalName));
    }

    public LuaObject getLuaObject(LuaObject table, int index) throws LuaException {
        if (!table.value.istable()) {
            throw new LuaException("not a table");
        }
        try {
            return new LuaObject(this, table.value.get(index));
        } catch (LuaError e) {
            throw new LuaException(e);
        }
    }

    /** Pushes a Java value: a LuaObject as its Lua value, others as luaj turns Java into Lua. */
    public void pushObjectValue(Object obj) throws LuaException {
        if (obj instanceof LuaObject) {
            push(((LuaObject) obj).value);
            return;
        }
        try {
            push(CoerceJavaToLua.coerce(obj));
        } catch (RuntimeException e) {
            throw new LuaException(e);
        }
    }

    /** t[key] = top, t at index; pops the value. */
    public void setField(int index, String key) {
        LuaValue table = at(index);
        table.set(key, pop());
    }

    /** t[n] = top without metamethods, t at index; pops the value. */
    public void rawSetI(int index, int n) {
        LuaValue table = at(index);
        table.rawset(n, pop());
    }

    public void pop(int n) {
        for (int i = 0; i < n && !stack.isEmpty(); i++) {
            pop();
        }
    }

    void push(LuaValue value) {
        stack.add(value);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private LuaValue at(int index) {
        return stack.get(index > 0 ? index - 1 : stack.size() + index);
    }
}
