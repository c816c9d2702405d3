/*
 * Predicate over an ActionState; it has a single method, so a lambda can implement it.
 */
package app.action2;


public interface Condition {

    boolean test(ActionState state);
}
