/*
 * Serialises the state into a byte buffer with DataOutputStream and writes it to save<slot>.dat in
 * local storage in one write. load reads the whole file back and reads the same fields in the same
 * order, so the two sides must change together. Each callback runs after the attempt, whether or
 * not it succeeded.
 */
package app.core;

import app.core2.GdxHolder;
import app.flight.data.Achievement;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps the game state in one local file per slot: GameData.writeState, the upgrade levels, the
 * achievement progress and the bought pay points, in this order.
 */
public final class SaveSync
{
    /**
     * False until the first sync of the process. The flag is shared by all slots, so the first
     * sync on any slot decides.
     */
    private static boolean synced;

    private SaveSync()
    {
    }

    private static FileHandle file(int slot)
    {
        return GdxHolder.files.local("save" + slot + ".dat");
    }

    public static void save(int slot, Runnable done)
    {
        try
        {
            // The bytes are built in memory first, so a failure while producing them leaves the
            // previous file untouched.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            GameData.writeState(out);
            Upgrade.writeLevels(out);
            Achievement.saveProgress(out);
            out.writeInt(GameState.bought);
            // false replaces the whole file instead of appending to it.
            file(slot).writeBytes(bytes.toByteArray(), false);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (done != null) done.run();
    }

    /** Restores the last save of the slot; without one the current state stays. */
    public static void load(int slot, Runnable done)
    {
        FileHandle f = file(slot);
        if (f.exists())
        {
            try
            {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(f.readBytes()));
                GameData.readState(in);
                Upgrade.readLevels(in);
                Achievement.loadProgress(in);
                // A shorter file makes readInt throw EOFException, which is an IOException caught
                // below. The parts read before it stay applied.
                GameState.bought = in.readInt();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (done != null) done.run();
    }

    /** The first call of a run loads an existing save; every other call saves. */
    public static void sync(int slot, Runnable done)
    {
        // On a fresh install no file exists, so the first call saves. With a file present, the
        // first call loads, and every later call saves.
        if (!synced && file(slot).exists())
            load(slot, null);
        else
            save(slot, null);
        synced = true;
        // done runs once, after the inner load or save, which were given null.
        if (done != null) done.run();
    }
}
