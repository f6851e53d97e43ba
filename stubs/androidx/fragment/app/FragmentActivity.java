package androidx.fragment.app;

import android.app.Activity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;

/** Stand-in for androidx's FragmentActivity: a back press goes through its dispatcher, which finishes it. */
public class FragmentActivity extends Activity implements OnBackPressedDispatcherOwner {
    /**
     * Activity.onBackPressed does not reach this dispatcher, unlike androidx's ComponentActivity.
     */
    private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(this::finish);

    @Override
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }
}
