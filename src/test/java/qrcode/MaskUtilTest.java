package qrcode;

import static org.junit.Assert.*;

import org.junit.Test;

/** The QR mask penalty rules 1-4 and the eight mask conditions (jobs.md 18, "QR mask rules"). */
public class MaskUtilTest {
    /** One row per string, '1' dark. */
    private static ByteMatrix m(String... rows) {
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                m.set(x, y, rows[y].charAt(x) - '0');
        return m;
    }

    @Test
    public void runsOfFiveOrMoreCostThreePlusOnePerExtraCell() {
        assertEquals(0, MaskUtil.calculateMaskPenalty(m("0000101111")));
        assertEquals(3 + 2, MaskUtil.calculateMaskPenalty(m("11111110000")));
        // Columns count too: a 1x5 column is one run of 5.
        assertEquals(3, MaskUtil.calculateMaskPenalty(m("0", "0", "0", "0", "0")));
    }

    @Test
    public void eachOverlappingTwoByTwoBlockCostsThree() {
        assertEquals(12, MaskUtil.calculateBlockPenalty(m("111", "111", "111")));
        assertEquals(0, MaskUtil.calculateBlockPenalty(m("10", "01")));
    }

    @Test
    public void finderLikePatternWithFourLightCellsBesideCostsForty() {
        assertEquals(40, MaskUtil.calculateFinderPenalty(m("0001011101000")));
        assertEquals(0, MaskUtil.calculateFinderPenalty(m("1001011101001")));
        String[] column = "00001011101".split("");
        assertEquals(40, MaskUtil.calculateFinderPenalty(m(column)));
    }

    @Test
    public void balanceCostsTenPerFivePercentFromHalfDark() {
        assertEquals(0, MaskUtil.calculateBalancePenalty(m("1111100000")));
        assertEquals(40, MaskUtil.calculateBalancePenalty(m("1111111000")));
        assertEquals(100, MaskUtil.calculateBalancePenalty(m("1111111111")));
    }

    /** The conditions of ISO/IEC 18004 table 10, with i the row (y) and j the column (x). */
    @Test
    public void maskConditionsFollowTheStandard() {
        for (int i = 0; i < 12; i++)
            for (int j = 0; j < 12; j++) {
                boolean[] want = {(i + j) % 2 == 0, i % 2 == 0, j % 3 == 0, (i + j) % 3 == 0,
                        (i / 2 + j / 3) % 2 == 0, (i * j) % 2 + (i * j) % 3 == 0,
                        ((i * j) % 2 + (i * j) % 3) % 2 == 0, ((i + j) % 2 + (i * j) % 3) % 2 == 0};
                for (int p = 0; p < 8; p++)
                    assertEquals("mask " + p + " at " + i + "," + j, want[p], MaskUtil.isMaskConditionMet(p, j, i));
            }
        assertThrows(IllegalArgumentException.class, () -> MaskUtil.isMaskConditionMet(8, 0, 0));
    }
}
