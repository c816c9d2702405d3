// Stand-in for the engine's Net: no member is called.
package com.badlogic.gdx;

public interface Net {
}
