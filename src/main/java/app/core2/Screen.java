package app.core2;

/**
 * A screen of the game, as dialogs receive it; no member is called through this type.
 */
public interface Screen {
}
