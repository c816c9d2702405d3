// Stand-in for the engine's Android configuration: accepted and ignored.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
