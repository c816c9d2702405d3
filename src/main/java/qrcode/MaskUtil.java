/*
 * Scores a ByteMatrix with four penalty measures (long runs of equal cells, 2x2 single-value
 * squares, 1011101 patterns next to light space, and the imbalance between dark and light cells)
 * and decides per cell whether a numbered mask pattern applies. Every scorer treats 1 as dark.
 * Each scorer reads the matrix's backing array directly and returns its own weighted total, so the
 * measures are independent and can be called in any order.
 */
package qrcode;

/**
 * Penalty rules used when choosing a mask pattern.
 */
final class MaskUtil {

    // Penalty weights
    private static final int N1 = 3;
    private static final int N2 = 3;
    private static final int N3 = 40;
    private static final int N4 = 10;


    /**
     * Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
     * give penalty to them. Example: 00000 or 11111.
     */
    static int calculateMaskPenalty(ByteMatrix matrix) {
        // Rows and columns are scored separately, so a cell can count in one horizontal and one
        // vertical run.
        return calculateRunPenalty(matrix, true) + calculateRunPenalty(matrix, false);
    }

    /**
     * A run of 5 or more equal cells costs N1 plus one per extra cell: a run of 7 adds 3 + 2 = 5,
     * while a run of 4 adds nothing.
     */
    private static int calculateRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        int result = 0;
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth(); //对行还是列统计
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][]bytes=matrix.getArray();
        for (int i = 0; i < iLimit; i++) {
            int numSameBitCells = 0;
            // Starting at -1 means the first cell of each line, when it holds 0 or 1, opens a new
            // run instead of extending one.
            int prevBit = -1;
            for (int j = 0; j < jLimit; j++) {
                byte bit = isHorizontal ? bytes[i][j] : bytes[j][i];
                if (bit == prevBit) {
                    numSameBitCells += 1;
                } else {
                    if (numSameBitCells >= 5) {
                        result += N1 + (numSameBitCells - 5);
                    }
                    numSameBitCells = 1; // Include the cell itself.
                    prevBit = bit;
                }
            }
            // Flushes the run still open when the line ends, since the loop only scores a run when
            // a different cell follows it.
            if (numSameBitCells >= 5) {
                result += N1 + (numSameBitCells - 5);
            }
        }
        return result;
    }


    /**
     * Counts every 2x2 square whose four cells are equal, including overlapping ones, so a solid
     * 3x3 block holds 4 such squares and costs 4 * 3 = 12.
     */
    static int calculateBlockPenalty(ByteMatrix matrix) {
        int result = 0;
        byte[][] bytes = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                byte value = bytes[y][x];
                if (value == bytes[y][x + 1] && value ==bytes[y + 1][x]
                        && value == bytes[y + 1][x + 1]) {
                    result++;
                }
            }
        }
        return N2 * result;
    }


    /**
     * Matches the 1011101 core in rows and in columns, and also needs four cells with no 1 on at
     * least one side; each match, horizontal or vertical, adds N3.
     */
    static int calculateFinderPenalty(ByteMatrix matrix) {//查找行列是否存在10111010000或00001011101
        int result = 0;
        byte[][] bytes = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[]bytesX=bytes[y];
                // The x + 6 bound is checked first so the later indexing cannot run past the row.
                if (x + 6 < width &&
                        bytesX[x] == 1 &&
                        bytesX[x + 1] == 0 &&
                        bytesX[x + 2] == 1 &&
                        bytesX[x + 3] == 1 &&
                        bytesX[x + 4] == 1 &&
                        bytesX[x + 5] == 0 &&
                        bytesX[x + 6] == 1 &&
                        (isWhiteRange(bytesX, x - 4, x) || isWhiteRange(bytesX, x + 7, x + 11))) {
                    result++;
                }
                if (y + 6 < height &&
                        bytes[y][x] == 1 &&
                        bytes[y + 1][x] == 0 &&
                        bytes[y + 2][x] == 1 &&
                        bytes[y + 3][x] == 1 &&
                        bytes[y + 4][x] == 1 &&
                        bytes[y + 5][x] == 0 &&
                        bytes[y + 6][x] == 1 &&
                        (isWhiteColumnRange(bytes, x, y - 4, y) || isWhiteColumnRange(bytes, x, y + 7, y + 11))) {
                    result++;
                }
            }
        }
        return result * N3;
    }

    /**
     * Checks the half-open range [from, to); positions outside the array count as light, so a
     * pattern at the matrix edge still matches.
     */
    private static boolean isWhiteRange(byte[] array, int from, int to) {
        for (int i = from; i < to; i++) {
            if (i >= 0 && i < array.length && array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the row index is bounds-checked here; x must already be a valid column, which the
     * caller's loop ensures.
     */
    private static boolean isWhiteColumnRange(byte[][] array, int x, int from, int to) {
        for (int i = from; i < to; i++) {
            if (i >= 0 && i < array.length && array[i][x] == 1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Example: 100 cells with 60 dark gives |120 - 100| * 10 / 100 = 2, so the penalty is 20;
     * integer division drops partial 5% steps.
     */
    static int calculateBalancePenalty(ByteMatrix matrix) {
        int numDarkCells = 0;
        byte[][] bytes = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bytes[y][x] == 1) {
                    numDarkCells += 1;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();
        // A matrix with zero cells makes this divide by zero and throw ArithmeticException.
        int fivePercentVariances = Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells;
        return fivePercentVariances * N4;
    }


    /**
     * Returns whether the given mask pattern applies at (i, j); pattern 2, for example, holds on
     * every i divisible by 3 (0, 3, 6 and so on). A pattern outside 0 to 7 throws
     * IllegalArgumentException.
     */
    static boolean isMaskConditionMet(int maskPattern, int i, int j) {
        switch (maskPattern) {
            case 0:    return (((i + j)) & 0x01) == 0;
            case 1:    return (((j)) & 0x01) == 0;
            case 2:    return i % 3 == 0;
            case 3:    return (((i + j)) % 3 == 0);
            case 4:    return (((j / 2 + i / 3)) & 0x01) == 0;
            // Holds only when both terms are zero, for example i * j = 6 gives 0 + 0.
            case 5:    return  (i * j) % 3 + ((i * j) & 0x01) == 0;
            case 6:    return (((i * j) % 3 + ((i * j) & 0x01)) & 0x01) == 0;
            // Addition binds tighter than &, so this tests the parity of the whole sum (i * j) % 3
            // + (i + j).
            case 7:    return (((i * j) % 3 + ((i + j)) & 0x01)) == 0;
        }
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }


}
