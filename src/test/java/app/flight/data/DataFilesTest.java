/*
 * Loads the shipped db.pak and a bullet-pattern file through the game's loaders and checks the
 * static tables they fill. GdxHolder.files is swapped for a Files that reads every path from the
 * asset folder, except data/db.pak, which can point at a copied or altered file. The tables are
 * static fields, so they are nulled by reflection before each load; a test then sees only that
 * load's outcome. Two tests feed hand-written streams whose first read stops partway through a
 * record, to check that records stay aligned.
 */
package app.flight.data;

import static org.junit.Assert.*;

import app.core2.GdxHolder;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;

/** The shipped data files as the loaders read them: db.pak (§1, data.md) and bullet patterns. */
public class DataFilesTest {
    /**
     * A path relative to the working directory, so these tests expect to run from the module root.
     */
    private static final File ASSETS = new File("src/main/assets");
    /**
     * Each pair names a class in app.flight.data and the static field that holds its loaded table.
     */
    private static final String[][] TABLES = { { "BulletData", "bullets" }, { "EnemyData", "enemies" },
            { "AnimationData", "bossAnis" }, { "AnimationData", "enemyAnis" }, { "Upgrade", "upgrades" },
            { "Achievement", "achievements" }, { "FormationTable", "tables" } };

    /** Internal files read from the asset folder; db.pak from the given file. */
    private static void files(File db) {
        GdxHolder.files = new Files() {
            // Every kind of lookup funnels into internal, so only one method decides where a path
            // is read from.
            public FileHandle getFile(String p) { return local(p); }
            public FileHandle external(String p) { return local(p); }
            public FileHandle local(String p) { return internal(p); }
            public FileHandle internal(String p) {
                return new FileHandle(p.equals("data/db.pak") ? db : new File(ASSETS, p));
            }
        };
    }

    private static Object table(int i) throws Exception {
        // Reads the field named in TABLES[i] by reflection; a null result means that table was
        // never loaded.
        Field f = Class.forName("app.flight.data." + TABLES[i][0]).getDeclaredField(TABLES[i][1]);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void clearTables() throws Exception {
        for (int i = 0; i < TABLES.length; i++) {
            Field f = Class.forName("app.flight.data." + TABLES[i][0]).getDeclaredField(TABLES[i][1]);
            f.setAccessible(true);
            // With every table nulled first, any non-null value afterwards came from the next
            // load.
            f.set(null, null);
        }
    }

    @Test
    public void shippedDatabaseLoadsEveryTable() throws Exception {
        files(new File(ASSETS, "data/db.pak"));
        clearTables();
        GameDataLoader.loadDatabase();
        assertEquals("bullet01", BulletData.get(0).getName());
        assertNotNull(EnemyData.get(0).getModelName());
        assertNotNull(AnimationData.getBossAni(11).getPrimaryName());
        assertNotNull(AnimationData.getEnemyAni(0).getPrimaryName());
        for (Upgrade u : Upgrade.upgrades)
            assertTrue(u.getValue(0) > 0 && u.getValue(4) >= u.getValue(0));
        assertEquals(30, Achievement.getCount());
        assertEquals("BOSS挑战地狱难度通关", Achievement.getAchievement(29).getName());
        assertTrue(FormationTable.getIds().length > 0);
    }

    @Test
    public void wrongHeaderMarkerLoadsNothing() throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(ASSETS, "data/db.pak").toPath());
        // Changing one header byte of an otherwise intact copy must leave every table null. The
        // loader rejects the whole file rather than reading part of it.
        bytes[1] = 'B';
        File bad = File.createTempFile("dbpak", ".pak");
        bad.deleteOnExit();
        java.nio.file.Files.write(bad.toPath(), bytes);
        files(bad);
        clearTables();
        GameDataLoader.loadDatabase();
        for (int i = 0; i < TABLES.length; i++)
            assertNull(TABLES[i][1], table(i));
    }

    /** A stream over the bytes whose reads stop at byte n, as a chunked stream's may. */
    private static java.io.DataInputStream cut(java.io.ByteArrayOutputStream b, int n) {
        byte[] a = b.toByteArray();
        // SequenceInputStream serves a read from one stream at a time, so a read that spans byte n
        // returns only the bytes up to it.
        return new java.io.DataInputStream(new java.io.SequenceInputStream(
                new java.io.ByteArrayInputStream(a, 0, n), new java.io.ByteArrayInputStream(a, n, a.length - n)));
    }

    /** F2, F23: a read that stops inside a name still takes the whole name and the fields after it. */
    @Test
    public void shortReadsKeepRecordsAligned() throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream o = new java.io.DataOutputStream(b);
        // One bullet record: the count, a byte, the UTF name (2-byte length, then 8 bytes at
        // offsets 5 to 12), four shorts, two flags and damage 7.
        o.writeShort(1);
        o.writeByte(2);
        o.writeUTF("bullet01");
        for (int v : new int[] {1, 2, 3, 4})
            o.writeShort(v);
        o.writeBoolean(false);
        o.writeBoolean(false);
        o.writeShort(7);
        // Cutting at 8 stops the first read three bytes into the name. Reading damage 7 shows that
        // the loader finished the name and kept its place.
        BulletData.loadBullets(cut(b, 8));
        assertEquals("bullet01", BulletData.get(0).getName());
        assertEquals(7, BulletData.get(0).getDamage());
        b.reset();
        o.writeShort(1);
        // One boss record of six UTF strings. Cutting at 6 lands inside the four bytes of boss,
        // which start at offset 4.
        for (String s : new String[] {"boss", "Null", "1,2,3,4", "Null", "b1", "f1,f2"})
            o.writeUTF(s);
        AnimationData.readBossAnis(cut(b, 6));
        assertEquals("boss", AnimationData.getBossAni(0).getPrimaryName());
        assertEquals("b1", AnimationData.getBossAni(0).getName());
        // The frame names arrive as one comma-separated string and are split.
        assertArrayEquals(new String[] {"f1", "f2"}, AnimationData.getBossAni(0).getFrameNames());
    }

    /** F25: a stray line between two blocks neither repeats the first pattern nor loses the second. */
    @Test
    public void strayLineBetweenPatternsKeepsBoth() throws Exception {
        File bt = File.createTempFile("pattern", ".bt");
        bt.deleteOnExit();
        // A comment line sits between the end marker of block a and the header of block b.
        java.nio.file.Files.writeString(bt.toPath(),
                "[a]\nspeed=100\n- end -\n# note\n[b]\nspeed=200\n- end -\n");
        BulletPattern[] p = BulletPattern.parse(new FileHandle(bt));
        assertEquals(2, p.length);
        assertEquals("a", p[0].getName());
        assertEquals("b", p[1].getName());
    }
}
