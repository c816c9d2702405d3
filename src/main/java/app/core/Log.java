/*
 * Formats each line as tag, colon, space, message; for example, info("Net", "up") prints "Net:
 * up".
 */
package app.core;

/**
 * The game's tagged log, printed to standard output and standard error.
 */
public final class Log
{
    private Log()
    {
    }

    public static void info(String tag, String msg)
    {
        System.out.println(tag + ": " + msg);
    }

    public static void error(String tag, String msg)
    {
        System.err.println(tag + ": " + msg);
    }
}
