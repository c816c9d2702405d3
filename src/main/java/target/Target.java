package target;

/**
 * Something a targeted action can be attached to.
 */
public interface Target<D> {
}
