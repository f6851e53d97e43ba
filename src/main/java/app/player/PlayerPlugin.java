/*
 * Flutter plugin entry point that owns one PlayerManager per engine attachment and forwards app
 * lifecycle and memory signals to every player. onAttachedToEngine builds the manager, registers
 * this object for component and activity callbacks, and sets up the factory channel.
 * onDetachedFromEngine undoes each step, each in its own try, so one failure does not skip the
 * rest. A started-activity counter picks the first start and the last stop that is not a
 * configuration change; these flip manager.started and notify every player.
 */
package app.player;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import app.bridge.PluginBridge;
import app.bridge2.AndroidPlayerFactoryApi;
import app.bridge2.ChannelSetup;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;
import kotlin.jvm.internal.Intrinsics;
import util.sequences.CallbackMapper;

public final class PlayerPlugin implements FlutterPlugin, ComponentCallbacks2, Application.ActivityLifecycleCallbacks {
    /**
     * Null before attach and after detach, and every callback checks it before use.
     */
    public PlayerManager controller;
    public Application application;
    /**
     * Number of started activities not yet stopped, never below 0.
     */
    public int activityCount;
    public final PluginBridge logger = new PluginBridge(11);

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only the 0 to 1 change notifies players and sets started to false. Later starts only
        // raise the count.
        boolean firstStart = this.activityCount == 0;
        this.activityCount++;
        if (firstStart) {
            PlayerManager manager = this.controller;
            if (manager != null) {
                manager.started = false;
                manager.forEachPlayer(new CallbackMapper(13));
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        int remaining = this.activityCount - 1;
        // Clamped so that a stop without a matching start cannot drive the count negative.
        if (remaining < 0) {
            remaining = 0;
        }
        this.activityCount = remaining;
        // A stop caused by a configuration change notifies nothing, but the count still reaches 0.
        // The recreated activity's start then sees 0 and runs the first-start branch.
        if (remaining == 0 && !activity.isChangingConfigurations()) {
            PlayerManager manager = this.controller;
            if (manager != null) {
                manager.started = true;
                manager.forEachPlayer(new CallbackMapper(12));
            }
        }
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        BinaryMessenger messenger = binding.getBinaryMessenger();
        Intrinsics.checkNotNullExpressionValue(messenger, "getBinaryMessenger(...)");
        TextureRegistry textureRegistry = binding.getTextureRegistry();
        Intrinsics.checkNotNullExpressionValue(textureRegistry, "getTextureRegistry(...)");
        Context applicationContext = binding.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The manager is stored before the try, so a failure below leaves it set for
        // onDetachedFromEngine to dispose.
        PlayerManager manager = new PlayerManager(messenger, textureRegistry, new PlayerDependencies(applicationContext), this.logger);
        this.controller = manager;
        try {
            // Throws ClassCastException if the context is not an Application, and the catch below
            // handles it.
            Application application = (Application) applicationContext;
            this.application = application;
            application.registerComponentCallbacks(this);
            Application application2 = this.application;
            if (application2 != null) {
                application2.registerActivityLifecycleCallbacks(this);
            }
            ChannelSetup channelSetup = AndroidPlayerFactoryApi.INSTANCE;
            // Hands the messenger and the manager to the factory channel setup.
            ChannelSetup.setUp(channelSetup, messenger, manager);
        } catch (Throwable th) {
            // Any failure is logged and then rolled back through onDetachedFromEngine. That method
            // tolerates a null application and undoes only what was set.
            this.logger.onError(th);
            onDetachedFromEngine(binding);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        PlayerManager manager = this.controller;
        if (manager != null) {
            // Every configuration change is passed to each player.
            manager.forEachPlayer(new CallbackMapper(14));
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        PluginBridge pluginBridge = this.logger;
        Intrinsics.checkNotNullParameter(binding, "binding");
        PlayerManager manager = this.controller;
        // Fields are cleared before teardown, so lifecycle callbacks arriving meanwhile find no
        // manager and do nothing.
        this.controller = null;
        Application application = this.application;
        this.application = null;
        this.activityCount = 0;
        try {
            ChannelSetup channelSetup = AndroidPlayerFactoryApi.INSTANCE;
            BinaryMessenger messenger = binding.getBinaryMessenger();
            Intrinsics.checkNotNullExpressionValue(messenger, "getBinaryMessenger(...)");
            // Repeats the attach-time setUp call with null in place of the manager.
            ChannelSetup.setUp(channelSetup, messenger, null);
        } catch (Throwable th) {
            pluginBridge.onError(th);
        }
        // Each unregister call has its own try, so a failure in one still lets the next run.
        if (application != null) {
            try {
                application.unregisterComponentCallbacks(this);
            } catch (Throwable th2) {
                pluginBridge.onError(th2);
            }
        }
        if (application != null) {
            try {
                application.unregisterActivityLifecycleCallbacks(this);
            } catch (Throwable th3) {
                pluginBridge.onError(th3);
            }
        }
        if (manager != null) {
            try {
                // The manager is disposed last, after the channel and callbacks have been
                // detached.
                manager.dispose();
            } catch (Throwable th4) {
                pluginBridge.onError(th4);
            }
        }
    }

    @Override
    public final void onLowMemory() {
        // Treated like the app going to the background: started becomes true before players are
        // trimmed.
        PlayerManager manager = this.controller;
        if (manager != null) {
            manager.started = true;
            // 80 is the highest trim level (TRIM_MEMORY_COMPLETE)
            manager.forEachPlayer(new TrimMemoryAction(80));
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        PlayerManager manager = this.controller;
        if (manager != null) {
            // 20 and above: the UI is hidden or memory is running low
            if (level >= 20) {
                manager.started = true;
            }
            // Every level is forwarded. TrimMemoryAction also stops playback at 20 and above.
            manager.forEachPlayer(new TrimMemoryAction(level));
        }
    }
}
