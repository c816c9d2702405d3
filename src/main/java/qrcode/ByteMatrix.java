/*
 * A fixed-size grid of bytes, stored row by row and addressed as (x, y), with fill, get and set
 * access and a text dump; MaskUtil reads its backing array directly when scoring.
 */
package qrcode;

public final class ByteMatrix {

    private final byte[][] bits;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        // The outer index is the row (y) and the inner the column (x), so get and set swap their
        // (x, y) arguments; Java zeroes new arrays, so every cell starts at 0.
        bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(byte value){
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                bits[y][x] = value;
            }
        }
    }

    public byte get(int x, int y) {
        return bits[y][x];
    }
    
    /**
     * Hands out the backing array itself, so writes through it change this matrix.
     */
    public byte[][] getArray() {
        return bits;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void set(int x, int y, int value) {
        bits[y][x] = (byte)value;
    }

    public void setBoolean(int x, int y, boolean value) {
        bits[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = bits[y];
            for (int x = 0; x < width; ++x) {
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1 prints as two blanks, keeping columns aligned
                    // with the " 0" and " 1" cells.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
    
}
