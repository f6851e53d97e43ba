package l2;

import android.content.Context;

/** Stand-in for FlutterPlugin.FlutterPluginBinding: what the engine hands a plug-in on attach. */
public final class a_2 {
    /** getApplicationContext */
    public final Context a;
    /** getBinaryMessenger */
    public final p2.f_2 c;
    /** getTextureRegistry */
    public final io.flutter.embedding.engine.renderer.j_2 d;

    public a_2(Context context, p2.f_2 messenger, io.flutter.embedding.engine.renderer.j_2 textures) {
        this.a = context;
        this.c = messenger;
        this.d = textures;
    }
}
