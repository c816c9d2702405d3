// Stand-in for the engine's JsonReader: a plain recursive-descent parser for standard JSON.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.files.FileHandle;

public class JsonReader {
    private String json;
    private int pos;

    public JsonValue parse(String json) {
        this.json = json;
        pos = 0;
        JsonValue root = value();
        skipSpace();
        if (pos < json.length()) throw error("Unexpected text");
        return root;
    }

    /** Reads the file as UTF-8, then parses it. */
    public JsonValue parse(FileHandle file) {
        return parse(file.readString());
    }

    private JsonValue value() {
        skipSpace();
        if (pos >= json.length()) throw error("Unexpected end of input");
        char ch = json.charAt(pos);
        switch (ch) {
            case '{': {
                pos++;
                JsonValue object = new JsonValue(JsonValue.ValueType.object, null);
                if (!take('}')) {
                    do {
                        skipSpace();
                        // Names must be quoted here; libGDX's reader also takes unquoted names and
                        // strings, and comments.
                        if (pos >= json.length() || json.charAt(pos) != '"') throw error("Expected a member name");
                        String name = string();
                        skipSpace();
                        if (!take(':')) throw error("Expected ':'");
                        object.addChild(name, value());
                    } while (take(','));
                    if (!take('}')) throw error("Expected '}'");
                }
                return object;
            }
            case '[': {
                pos++;
                JsonValue array = new JsonValue(JsonValue.ValueType.array, null);
                if (!take(']')) {
                    do {
                        array.addChild(null, value());
                    } while (take(','));
                    if (!take(']')) throw error("Expected ']'");
                }
                return array;
            }
            case '"':
                return new JsonValue(JsonValue.ValueType.stringValue, string());
            default:
                break;
        }
        if (json.startsWith("true", pos) || json.startsWith("false", pos)) {
            String word = json.charAt(pos) == 't' ? "true" : "false";
            pos += word.length();
            return new JsonValue(JsonValue.ValueType.booleanValue, word);
        }
        if (json.startsWith("null", pos)) {
            pos += 4;
            return new JsonValue(JsonValue.ValueType.nullValue, null);
        }
        int start = pos;
        while (pos < json.length() && "+-0123456789.eE".indexOf(json.charAt(pos)) >= 0) pos++;
        String number = json.substring(start, pos);
        if (number.isEmpty()) throw error("Unexpected character");
        boolean integral = number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0;
        // The number stays as text and is parsed only when read, so bad number text fails later,
        // in JsonValue; libGDX converts it while parsing.
        return new JsonValue(integral ? JsonValue.ValueType.longValue : JsonValue.ValueType.doubleValue, number);
    }

    private String string() {
        pos++; // opening quote
        StringBuilder out = new StringBuilder();
        while (true) {
            if (pos >= json.length()) throw error("Unterminated string");
            char ch = json.charAt(pos++);
            if (ch == '"') return out.toString();
            if (ch != '\\') {
                out.append(ch);
                continue;
            }
            char esc = json.charAt(pos++);
            switch (esc) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u':
                    out.append((char) Integer.parseInt(json.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default: out.append(esc); break;
            }
        }
    }

    private boolean take(char ch) {
        skipSpace();
        if (pos < json.length() && json.charAt(pos) == ch) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpace() {
        while (pos < json.length() && Character.isWhitespace(json.charAt(pos))) pos++;
    }

    private GdxRuntimeException error(String message) {
        // Errors are GdxRuntimeException with the offset; libGDX's reader throws
        // SerializationException.
        return new GdxRuntimeException(message + " at " + pos);
    }
}
