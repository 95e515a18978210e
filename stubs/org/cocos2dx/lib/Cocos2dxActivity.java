package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos engine's activity: with no GL thread here, tasks run on the UI thread. */
public class Cocos2dxActivity extends Activity {
    /**
     * runOnUiThread runs the task at once when called on the UI thread, whereas the engine always
     * queues it for the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
