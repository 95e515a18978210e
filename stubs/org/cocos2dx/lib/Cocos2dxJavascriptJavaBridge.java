package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the engine's script bridge: each script goes to android.util.Log. */
public class Cocos2dxJavascriptJavaBridge {
    /**
     * Only logs; the engine's bridge runs the script in its JavaScript engine.
     */
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
