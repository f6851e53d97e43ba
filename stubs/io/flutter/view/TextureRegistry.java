package io.flutter.view;

import android.graphics.SurfaceTexture;

/** Stand-in for Flutter's TextureRegistry: textures the engine composes, each with an id. */
public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
