// Stand-in for the Cocos2d-x engine's Lua bridge (the engine can't run here): a call to a global Lua
// function of the game's scripts is printed as the script side would receive it.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("[cocos] " + luaFunctionName + " " + value);
        return 0;
    }
}
