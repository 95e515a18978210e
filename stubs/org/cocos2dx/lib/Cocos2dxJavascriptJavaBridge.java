package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's script bridge: the script it is handed goes to android.util.Log
 * under the tag Cocos2dxJavascriptJavaBridge.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
