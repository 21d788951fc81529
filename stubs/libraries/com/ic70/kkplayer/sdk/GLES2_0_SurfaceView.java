// Stand-in for the KKPlayer SDK's GL view (not served): a GLSurfaceView with an OpenGL ES 2.0
// context that draws through the player's renderer.
package com.ic70.kkplayer.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLES2_0_SurfaceView extends GLSurfaceView {

    public GLES2_0_SurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public GLES2_0_SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
