// Stand-in for the engine's Android Net: nothing is called on it.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Net;

class AndroidNet implements Net {
}
