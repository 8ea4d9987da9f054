// Stand-in for the Cocos2d-x engine's Lua bridge: there is no Lua here, so every call into Lua
// and every release of a Lua function is kept in the public list `calls`, in order, for tests
// and the start command to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One thing Lua was told: kind "call" (a function id), "global" (a global name) or "release". */
    public static final class Call {
        public final String kind;
        public final int functionId;
        public final String globalName;
        public final String value;

        Call(String kind, int functionId, String globalName, String value) {
            this.kind = kind;
            this.functionId = functionId;
            this.globalName = globalName;
            this.value = value;
        }

        @Override
        public String toString() {
            if (kind.equals("global")) {
                return "global " + globalName + "(" + value + ")";
            }
            if (kind.equals("release")) {
                return "release " + functionId;
            }
            return "call " + functionId + "(" + value + ")";
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(new Call("call", luaFunctionId, null, value));
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(new Call("global", -1, luaFunctionName, value));
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        calls.add(new Call("release", luaFunctionId, null, null));
        return 0;
    }
}
