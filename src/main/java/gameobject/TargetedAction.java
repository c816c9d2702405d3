/*
 * An action that keeps a typed target, storing one only when the subclass's canAttach accepts it,
 * and reports whether it stored it.
 */
package gameobject;

import base.BaseAction;
import target.Target;

public abstract class TargetedAction<D, T extends Target<D>> extends BaseAction {
    protected T target;

    protected TargetedAction() {
    }

    public boolean attach(Target<?> target) {
        if (canAttach(target)) {
            this.target = (T) target;
            return true;
        } else {
            return false;
        }
    }

    public abstract boolean canAttach(Target<?> target);
}
