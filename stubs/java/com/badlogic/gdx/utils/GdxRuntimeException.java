// Stand-in for the engine's GdxRuntimeException: an unchecked engine error.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
    public GdxRuntimeException(String message) {
        super(message);
    }
}
