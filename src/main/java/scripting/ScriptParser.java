/*
 * Loads a JSON document whose "event" array describes scripted events, substitutes each event's
 * name=value macros into its script lines, and stores the result under the event's ID. getAction
 * turns a stored script into one nested action tree through the recursive parseBlock, which walks
 * the lines with the shared static cursor loopIndex and hands plain commands to
 * ScriptActions.parseAction.
 */
package scripting;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.action2.AbstractAction;
import app.core.FileUtils;
import app.core.FileUtils2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.files.FileHandle;

public class ScriptParser {

    /**
     * Keyed by eventID; an event repeating an ID replaces the earlier one.
     */
    private ObjectMap<String, EventScript> scripts = new ObjectMap<>();

    /**
     * Static, so every parser instance and every level of recursion advances the same cursor; two
     * getAction calls running at once would disturb each other.
     */
    private static int loopIndex;

    public ScriptParser(FileHandle file) {
        load(file);
    }

    private void loadEvents(String s) {
        JsonReader json = new JsonReader();
        JsonValue array = json.parse(s);
        JsonValue events = array.get("event");
        for (int i = 0; i < events.size; i++) {
            JsonValue ev = events.get(i);
            String[] args;
            Array<String> declareValues = new Array<>();
            String eventID = ev.getString("eventID");
            String name = ev.getString("name");
            String info = ev.getString("info");
            declareValues.add(eventID);
            declareValues.add(name);
            declareValues.add(info);
            String[] scriptArray = FileUtils2.toStringArray(ev.get("script"));

            // info holds comma-separated name=value pairs. Each name is replaced as plain text.
            // Pairs apply in order, so a later pair can rewrite text an earlier one inserted.
            String[] declares = FileUtils2.split(info, ",");
            if (declares != null) {
                // 将所有宏替换为真实参数
                for (int j = 0; j < scriptArray.length; j++) {
                    // Lines with fewer than two words are left untouched, so they get no macro
                    // substitution.
                    String[] words = splitArgs(scriptArray[j]);
                    if (words.length < 2) {
                        continue;
                    }
                    for (int k = 0; k < declares.length; k++) {
                        String[] pair = FileUtils2.split(declares[k], "=");
                        // Replacement is plain substring text: with info "spd=3", the arguments
                        // "spd,0,1,0" become "3,0,1,0", and any other name containing "spd"
                        // changes too.
                        words[1] = words[1].replace(pair[0], pair[1]);
                    }
                    // The ". " prefix is restored because splitArgs drops each line's first
                    // character; words after the second are not kept.
                    scriptArray[j] = ". " + words[0] + " " + words[1];
                }
            }
            args = declareValues.toArray(String.class);
            EventScript script = new EventScript(args, scriptArray);
            scripts.put(eventID, script);
        }
    }

    private void load(FileHandle file) {
        String text = FileUtils.readText(file);
        loadEvents(text);
    }

    /**
     * Integer.MIN_VALUE marks the top-level call and resets the cursor. Each nested call consumes
     * lines up to its own closing word and returns one action. A loop count that is not numeric
     * becomes -1 for "true" (forever) and 1 otherwise.
     */
    private static AbstractAction parseBlock(String[] script, int loops) {
        if (loops == Integer.MIN_VALUE) {
            loopIndex = 0;
        }
        Array<AbstractAction> actions = new Array<>();
        while (loopIndex < script.length) {
            String[] words = splitArgs(script[loopIndex]);
            if (words[0].equals("loop")) {
                loopIndex++;
                int count;
                try {
                    count = Integer.parseInt(words[1]);
                } catch (Exception ex) {
                    boolean forever = Boolean.parseBoolean(words[1]);
                    count = forever ? -1 : 1;
                }
                // The recursive call advances loopIndex past the whole loop body, including its
                // endLoop.
                actions.add(parseBlock(script, count));
                continue;
            }
            if (words[0].equals("{") || words[0].equals("sync")) {
                loopIndex++;
                actions.add(parseBlock(script, 0));
            } else if (words[0].equals("endLoop")) {
                loopIndex++;
                // Repeats the block the given number of times; -1 is the libGDX forever count, so
                // "loop true" repeats endlessly.
                return Actions.repeat(loops, Actions.sequenceOf(actions.toArray(AbstractAction.class)));
            } else if (words[0].equals("}")) {
                loopIndex++;
                return Actions.sequenceOf(actions.toArray(AbstractAction.class));
            } else if (words[0].equals("endSync")) {
                loopIndex++;
                // Actions gathered since "{" or "sync" run together when the block ends with
                // endSync, but in order when it ends with "}".
                return Actions.parallel(actions.toArray(AbstractAction.class));
            } else {
                loopIndex++;
                AbstractAction action = ScriptActions.parseAction(words);
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        // Reached only when the lines run out before a closing word, so an unclosed block still
        // becomes a sequence.
        return Actions.sequenceOf(actions.toArray(AbstractAction.class));
    }

    /**
     * Drops the line's first character (the leading marker), trims, and splits on spaces; an empty
     * line makes substring throw.
     */
    public static String[] splitArgs(String s) {
        return FileUtils2.split(s.substring(1, s.length()).trim(), " ");
    }

    public AbstractAction getAction(String id) {
        EventScript data = scripts.get(id);
        if (data == null)
            return null;
        String[] scriptArray = data.script;
        // Returns null for an unknown ID; otherwise the script is parsed again on every call, so
        // each caller gets new action objects.
        return parseBlock(scriptArray, Integer.MIN_VALUE);
    }

    /**
     * args holds the event's ID, name and info, in that order.
     */
    class EventScript {
        String[] args;
        String[] script;

        public EventScript(String[] args, String[] script) {
            this.args = args;
            this.script = script;
        }
    }
}
