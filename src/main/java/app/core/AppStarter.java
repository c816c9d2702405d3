/*
 * Keeps one static hook and, on each BACK press the activity reports, calls that hook's onStart
 * when the hook was built to catch BACK. Until start has run, or after start(null), presses do
 * nothing.
 */
package app.core;

/**
 * Holds the game's BACK key handler. The activity reports each BACK press through back().
 */
public final class AppStarter
{
    private static Hook hook;

    private AppStarter()
    {
    }

    public static void start(Hook hook)
    {
        // A later call replaces the earlier hook, so only the last hook given receives presses.
        AppStarter.hook = hook;
    }

    /**
     * One BACK press: runs the hook's onStart if the hook catches BACK.
     */
    public static void back()
    {
        if (hook != null && hook.catchBack)
            hook.onStart();
    }

    public abstract static class Hook
    {
        private final boolean catchBack;

        public Hook(boolean catchBack, boolean catchMenu)
        {
            this.catchBack = catchBack;
        }

        /**
         * The BACK key was pressed.
         */
        public void onStart()
        {
        }

        /**
         * Second handler, for the key the second flag catches; no key is routed to it.
         */
        public void onResume()
        {
        }
    }
}
