/*
 * Global static slots for the libGDX application, graphics, input, network and file services, plus
 * GL handles; each stays null until assigned.
 */
package app.core2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;

/**
 * Static collection of api objects.
 */
public class GdxHolder {

    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Net net;
    public static Files files;
    /**
     * Holds a PlatformFactory that builds Sound and Music from file handles, not a libGDX Audio
     * object.
     */
    public static PlatformFactory audio;
    public static com.badlogic.gdx.graphics.GL20 gl;
    public static com.badlogic.gdx.graphics.GL20 gl20;
    public static com.badlogic.gdx.graphics.GL20 gl30;

}
