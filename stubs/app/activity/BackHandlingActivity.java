package app.activity;

import android.app.Activity;

/** Stand-in for androidx's FragmentActivity: a back press goes through its dispatcher, which finishes it. */
public class BackHandlingActivity extends Activity implements BackPressedOwner {
    private final Dispatcher dispatcher = new Dispatcher(this::finish);

    @Override
    public Dispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }

    public Dispatcher getBackDispatcher() {
        return dispatcher;
    }
}
