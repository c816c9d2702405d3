// Stand-in for the engine's JsonValue: one parsed JSON node; object members and array elements are its children in document order.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class JsonValue {
    public enum ValueType { object, array, stringValue, doubleValue, longValue, booleanValue, nullValue }

    /** The number of children. */
    public int size;

    private final ValueType type;
    private final String text; // a string's value, or a number/boolean as written
    private String name;
    private final ArrayList<JsonValue> children = new ArrayList<>();

    JsonValue(ValueType type, String text) {
        this.type = type;
        this.text = text;
    }

    void addChild(String name, JsonValue child) {
        child.name = name;
        children.add(child);
        size = children.size();
    }

    /** The child of that name, or null. */
    public JsonValue get(String name) {
        for (JsonValue child : children) {
            // Names match case-sensitively here; libGDX's JsonValue.get ignores case.
            if (name.equals(child.name)) return child;
        }
        return null;
    }

    /** The child at that index, or null. */
    public JsonValue get(int index) {
        return index < children.size() ? children.get(index) : null;
    }

    private JsonValue require(JsonValue child, Object key) {
        if (child == null) throw new IllegalArgumentException("Child not found: " + key);
        return child;
    }

    public String getString(String name) {
        return require(get(name), name).asString();
    }

    public String getString(int index) {
        return require(get(index), index).asString();
    }

    /** A long wraps around, a double is truncated. */
    public int getInt(String name) {
        return require(get(name), name).asInt();
    }

    public float getFloat(String name) {
        return require(get(name), name).asFloat();
    }

    public String asString() {
        switch (type) {
            case nullValue:
                return null;
            case object:
            case array:
                throw new IllegalStateException("Value cannot be converted to string: " + type);
            default:
                return text;
        }
    }

    public int asInt() {
        switch (type) {
            case longValue:
                return (int) Long.parseLong(text);
            case doubleValue:
                return (int) Double.parseDouble(text);
            case booleanValue:
                return text.equals("true") ? 1 : 0;
            case stringValue:
                return Integer.parseInt(text);
            default:
                throw new IllegalStateException("Value cannot be converted to int: " + type);
        }
    }

    public float asFloat() {
        switch (type) {
            case longValue:
            case doubleValue:
            case stringValue:
                return Float.parseFloat(text);
            case booleanValue:
                return text.equals("true") ? 1 : 0;
            default:
                throw new IllegalStateException("Value cannot be converted to float: " + type);
        }
    }
}
