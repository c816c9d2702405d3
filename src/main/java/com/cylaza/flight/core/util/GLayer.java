/*
 * Names the stage layers. init binds a layer to its Navigator group, which getGroup returns until
 * init is called again, and getComparator always returns null.
 */
package com.cylaza.flight.core.util;

import app.core.Navigator;

import java.util.Comparator;

/**
 * The stage layers, in drawing order: SceneManager adds one group per constant in this order.
 */
public enum GLayer {
    map,
    sprite,
    effect,
    ui,
    top;

    private Navigator group;

    public void init(Navigator group) {
        this.group = group;
    }

    public Navigator getGroup() {
        return group;
    }

    /**
     * No layer sorts its children, so every layer keeps insertion order.
     */
    public Comparator getComparator() {
        return null;
    }
}
