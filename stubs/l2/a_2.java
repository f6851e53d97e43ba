package l2;

import android.content.Context;

/**
 * Stand-in for FlutterPlugin.FlutterPluginBinding under its short name: the same binding the audio
 * plug-in receives as plugins.FlutterPluginBinding, with the short field names the player reads.
 */
public final class a_2 extends plugins.FlutterPluginBinding {
    /** getApplicationContext */
    public final Context a;
    /** getBinaryMessenger */
    public final io.flutter.plugin.common.BinaryMessenger c;
    /** getTextureRegistry */
    public final io.flutter.view.TextureRegistry d;

    public a_2(Context context, io.flutter.plugin.common.BinaryMessenger messenger, io.flutter.view.TextureRegistry textures, io.flutter.embedding.engine.FlutterEngine engine) {
        super(context, messenger, engine);
        this.a = context;
        this.c = messenger;
        this.d = textures;
    }
}
