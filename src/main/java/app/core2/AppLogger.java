/*
 * Logging contract taking a tag and message on each call, with error and logThrowable also
 * carrying a Throwable.
 */
package app.core2;

public interface AppLogger {

    public void logThrowable(String tag, String message, Throwable exception);

    public void info(String tag, String message);

    public void debug(String tag, String message);

    public void error(String tag, String message, Throwable exception);

    public void log(String tag, String message);

}
