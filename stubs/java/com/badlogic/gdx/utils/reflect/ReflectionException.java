// Stand-in for the engine's ReflectionException: a checked reflection error.
package com.badlogic.gdx.utils.reflect;

public class ReflectionException extends Exception {
    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
