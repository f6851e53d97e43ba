package io.flutter.embedding.android;

import android.os.Bundle;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import io.flutter.plugin.platform.PlatformPlugin;

/** Stand-in for Flutter's FlutterFragment: its arguments, back callback and host activity. */
public class FlutterFragment implements PlatformPlugin.PlatformPluginDelegate {
    public final Bundle arguments = new Bundle();
    public final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback();
    public FragmentActivity hostActivity;

    public FragmentActivity getActivity() {
        return hostActivity;
    }
}
