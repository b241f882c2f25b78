package beldetia.marvin.sketch.swing.actions.bond;

public final class BitUtil {
    private BitUtil() {
    }

    public static boolean isSet(int n, int n2) {
        return (n & n2) != 0;
    }

    public static int clear(int n, int n2) {
        return n & (n2 ^ -1);
    }

    public static int getInt(int n, int n2) {
        return n & n2;
    }

    /**
     * Replaces the masked bits with n3, and bits of n3 outside the mask are also set. Example:
     * setInt(0x0F, 0x03, 0x01) = 0x0D.
     */
    public static int setInt(int n, int n2, int n3) {
        return n & (n2 ^ -1) | n3;
    }

    public static int set(int n, int n2, boolean bl) {
        if (bl) {
            return n | n2;
        }
        return BitUtil.clear(n, n2);
    }
}
