package app.activity;

/** Stand-in for androidx's OnBackPressedDispatcherOwner. */
public interface BackPressedOwner {
    Dispatcher getOnBackPressedDispatcher();

    /** Stand-in for androidx's OnBackPressedDispatcher: runs the back action it was given. */
    final class Dispatcher {
        private final Runnable action;

        public Dispatcher(Runnable action) {
            this.action = action;
        }

        public void onBackPressed() {
            action.run();
        }

        public void dispatchBackPressed() {
            action.run();
        }
    }
}
