// Stand-in for the engine's Android input: queues touch and key events and hands them to the processor once a frame.
package com.badlogic.gdx.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;

import app.core2.InputHandler;
import com.badlogic.gdx.Input;

class AndroidInput implements Input {
    private static final int TOUCH_DOWN = 0, TOUCH_DRAGGED = 1, TOUCH_UP = 2, KEY_DOWN = 3, KEY_UP = 4, KEY_TYPED = 5;

    private static class Event {
        int type, x, y, pointer;
        long time;
    }

    private final ArrayList<Event> queue = new ArrayList<>();
    private final int[] pointerIds = new int[20];
    private final boolean[] touched = new boolean[20];
    private InputHandler processor;
    private long currentEventTime;

    AndroidInput() {
        Arrays.fill(pointerIds, -1);
    }

    @Override
    public void setInputProcessor(InputHandler processor) {
        this.processor = processor;
    }

    @Override
    public InputHandler getInputProcessor() {
        return processor;
    }

    @Override
    public long getCurrentEventTime() {
        return currentEventTime;
    }

    @Override
    public boolean isTouched(int pointer) {
        return pointer >= 0 && pointer < touched.length && touched[pointer];
    }

    // BACK is always caught (see AndroidApplication.onKeyDown).
    @Override
    public void setCatchBackKey(boolean catchBack) {
    }

    private void add(int type, int x, int y, int pointer, long time) {
        Event e = new Event();
        e.type = type;
        e.x = x;
        e.y = y;
        e.pointer = pointer;
        e.time = time;
        queue.add(e);
    }

    private int slotOf(int id) {
        for (int i = 0; i < pointerIds.length; i++)
            if (pointerIds[i] == id)
                return i;
        return -1;
    }

    void onTouch(MotionEvent event) {
        // Event uptime in ms is scaled to ns, whereas libGDX stamps events with System.nanoTime.
        long time = event.getEventTime() * 1_000_000L;
        int index = event.getActionIndex();
        int slot;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            slot = slotOf(-1);
            if (slot >= 0) {
                pointerIds[slot] = event.getPointerId(index);
                add(TOUCH_DOWN, (int) event.getX(index), (int) event.getY(index), slot, time);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                slot = slotOf(event.getPointerId(i));
                if (slot >= 0)
                    add(TOUCH_DRAGGED, (int) event.getX(i), (int) event.getY(i), slot, time);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            slot = slotOf(event.getPointerId(index));
            if (slot >= 0) {
                pointerIds[slot] = -1;
                add(TOUCH_UP, (int) event.getX(index), (int) event.getY(index), slot, time);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            for (int i = 0; i < event.getPointerCount(); i++) {
                slot = slotOf(event.getPointerId(i));
                if (slot >= 0) {
                    pointerIds[slot] = -1;
                    add(TOUCH_UP, (int) event.getX(i), (int) event.getY(i), slot, time);
                }
            }
            break;
        }
    }

    void onKey(boolean down, int keyCode, KeyEvent event) {
        long time = event.getEventTime() * 1_000_000L;
        add(down ? KEY_DOWN : KEY_UP, keyCode, 0, 0, time);
        if (down && keyCode != KeyEvent.KEYCODE_BACK && event.getUnicodeChar() != 0)
            add(KEY_TYPED, event.getUnicodeChar(), 0, 0, time);
    }

    // Called once a frame, before render. The processor's answers are ignored.
    void processEvents() {
        Event[] events = queue.toArray(new Event[0]);
        queue.clear();
        for (Event e : events) {
            currentEventTime = e.time;
            if (e.type == TOUCH_DOWN)
                touched[e.pointer] = true;
            else if (e.type == TOUCH_UP)
                touched[e.pointer] = false;
            if (processor == null)
                continue;
            switch (e.type) {
            case TOUCH_DOWN:
                processor.touchDown(e.x, e.y, e.pointer, 0);
                break;
            case TOUCH_DRAGGED:
                processor.touchDragged(e.x, e.y, e.pointer);
                break;
            case TOUCH_UP:
                processor.touchUp(e.x, e.y, e.pointer, 0);
                break;
            case KEY_DOWN:
                processor.keyDown(e.x);
                break;
            case KEY_UP:
                processor.keyUp(e.x);
                break;
            case KEY_TYPED:
                processor.keyTyped((char) e.x);
                break;
            }
        }
    }
}
