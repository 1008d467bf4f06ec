// Stand-in for org.cocos2dx.lib.Cocos2dxGLSurfaceView of the Cocos2d-x engine's Java library:
// the game's surface. There is no GL thread here, so queueEvent runs the event at once on the caller's thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * This is a plain SurfaceView here. The real class extends GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }
}
