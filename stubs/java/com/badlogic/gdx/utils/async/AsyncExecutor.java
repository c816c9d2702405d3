// Stand-in for the engine's AsyncExecutor: only constructed; nothing is submitted to it.
package com.badlogic.gdx.utils.async;

public class AsyncExecutor {
    public AsyncExecutor(int maxConcurrent) {
    }
}
