package beldetia.marvin.sketch.swing.actions.bond;

public final class BitUtil {
    private BitUtil() {
    }

    public static boolean isSet(int flags, int mask) {
        return (flags & mask) != 0;
    }

    public static int clear(int flags, int mask) {
        return flags & ~mask;
    }

    public static int getInt(int flags, int mask) {
        return flags & mask;
    }

    /**
     * Replaces the masked bits with value, and bits of value outside the mask are also set.
     * Example: setInt(0x0F, 0x03, 0x01) = 0x0D.
     */
    public static int setInt(int flags, int mask, int value) {
        return flags & ~mask | value;
    }

    public static int set(int flags, int mask, boolean on) {
        if (on) {
            return flags | mask;
        }
        return BitUtil.clear(flags, mask);
    }
}
