package app.net;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.e_2;
import java.net.HttpURLConnection;


public class ConnectionPool {

    /**
     * Package-private, so other classes in app.net can read and fill these maps.
     */
    final e_2<Object, HttpURLConnection> connections = new e_2();
    final e_2<Object, Object> attributes = new e_2();
    private final AsyncExecutor limiter = new AsyncExecutor(1);

    public ConnectionPool() {
    }

}
