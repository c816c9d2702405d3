/*
 * Holds HttpURLConnection objects and plain attributes, both keyed by any object, along with a
 * one-thread AsyncExecutor that runs its tasks one at a time.
 */
package app.net;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.ObjectMap;
import java.net.HttpURLConnection;


public class ConnectionPool {

    final ObjectMap<Object, HttpURLConnection> connections = new ObjectMap();
    final ObjectMap<Object, Object> attributes = new ObjectMap();
    private final AsyncExecutor limiter = new AsyncExecutor(1);

    public ConnectionPool() {
    }

}
