// Stand-in for org.cocos2dx.lib.Cocos2dxActivity of the Cocos2d-x engine's Java library:
// the base of the game's AppActivity; puts the game's Cocos2dxGLSurfaceView on screen.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    /**
     * This only shows the surface. The real onCreate also loads the native library and sets up the
     * GL renderer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
