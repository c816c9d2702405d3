package base;

/**
 * Base of the targeted actions.
 */
public abstract class BaseAction {
}
