/*
 * Keeps paging state for a list in shared preferences: a total, a stored counter and a changed
 * flag, under keys assembled at runtime from CODE_TABLE. apply records the list size and, the
 * first time, seeds the counter with a start position derived from percent. addCount moves the
 * counter, capped at the total, and raises the flag that readAndReset returns and clears. getItem
 * turns the counter into a one-based index into items and returns null outside 1 to size. A prefix
 * gives a separate set of keys, but the changed flag has no prefix and is shared by all of them.
 */
package app.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Preferences wrapper for a list.
 * Manages object count, current item index and status of list change
 *
 * @param <T> The type of the list
 */
public class PrefsPagedList<T> extends PrefsBase {

    // Data used to decode the preference keys
    private static final byte[] CODE_TABLE = {48, 39, 110, -18, -5, 5, -19, 11, -7, -2, 3, -12, 8, -6, -1, -9, 18, 5,
            -5, 11, -11, -8, 11};
    /**
     * Used only to derive the arguments for the start-position key in apply.
     */
    private static int offset = 27;

    private List<T> items;
    private Context context;
    /**
     * Never assigned after construction, so apply and getCurrent work on the unprefixed keys.
     */
    private String prefix = null;
    /**
     * Share of the list, 0 to 100, taken off the end when apply computes the start position.
     */
    private int percent;

    public PrefsPagedList(Context context) {
        this.context = context;
    }

    /**
     * @param items   List of objects of this container
     * @return this
     */
    public PrefsPagedList<T> setItems(List<T> items) {
        this.items = items;
        return this;
    }

    /**
     * @param percent Percent value set (0 - 100) of the start position in the list
     * @return this
     */
    public PrefsPagedList setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public static void increment(Context context) {
        increment(context, null);
    }

    public static void increment(Context context, String prefix) {
        addCount(context, 1, prefix);
    }

    /**
     * @param context   Application context
     * @param increment Increment value
     */
    public static void addCount(Context context, int increment) {
        addCount(context, increment, null);
    }

    /**
     * @param context
     * @param increment Increment value
     * @param prefix    Prefix to locate the base name of the preference
     */
    public static void addCount(Context context, int increment, String prefix) {
        // The new counter is the old one plus increment, with the total as the default old value,
        // capped at the total: total 10, counter 7 and increment 5 give 10. Negative increments
        // are not floored.
        int count = getCount(context, prefix);
        byte c2 = (byte) -CODE_TABLE[8];
        byte c3 = (byte) (c2 - 3);
        byte c1 = (byte) (c3 | 18);

        int current = Math.min(getPreferences(context).getInt(buildKey(prefix, decodeString(c2, c3, c1)), count) + increment, count);

        byte c = (byte) -CODE_TABLE[8];
        // Java evaluates arguments left to right, so this passes the same three values as the read
        // above and writes the key just read.
        putInt(context, buildKey(prefix, decodeString(c, c = (byte) (c - 3), c = (byte) (c | 18))), current);

        byte c5 = (byte) -CODE_TABLE[9];
        byte c6 = (byte) CODE_TABLE[7];
        byte c4 = (byte) (c6 + 4);

        // The changed flag's key never goes through buildKey, so it ignores the prefix.
        putBoolean(context, decodeString(c5, c6, c4), true);
    }

    /**
     * @param context
     * @return True if data has been changed
     */
    public static boolean readAndReset(Context context) {
        byte b4 = (byte) -CODE_TABLE[9];
        byte b5 = (byte) CODE_TABLE[7];
        byte b3 = (byte) (b5 + 4);

        // Defaults to false when the flag has never been written.
        boolean changed = getPreferences(context).getBoolean(decodeString(b4, b5, b3), false);

        byte b = (byte) -CODE_TABLE[9];
        byte b1 = (byte) CODE_TABLE[7];
        byte b2 = (byte) (b1 + 4);
        putBoolean(context, decodeString(b, b1, b2), false);

        return changed;
    }

    /**
     * @return this
     */
    public PrefsPagedList apply() {
        return apply(true);
    }

    /**
     * @param runService Whether to start the service
     * @return this
     */
    public PrefsPagedList apply(boolean runService) {
        if (items != null) {
            int count = items.size();
            // Uses integer arithmetic: count 10 and percent 30 give 10 - 300/100 = 7; percent 0
            // gives count, and percent 100 gives 0.
            int pos = count - percent * count / 100;

            byte b = (byte) -CODE_TABLE[13];
            byte b1 = (byte) (offset >>> 1);
            byte b2 = (byte) (b1 - 3);

            // The start position is written on every apply, whether or not the list changed.
            putInt(context, buildKey(prefix, decodeString(b, b1, b2)), pos);

            // The total is rewritten when the list size differs from the stored total, or when the
            // unprefixed counter is absent.
            if (count != getCount(context, prefix) || isMissing(context)) {
                byte b5 = (byte) (CODE_TABLE[5] - 1);
                byte b6 = (byte) (b5 - 4);
                byte b4 = (byte) (b6 | 21);

                putInt(context, buildKey(prefix, decodeString(b5, b6, b4)), count);

                // The counter is seeded with the start position only when it is absent; later
                // applies leave an existing counter alone.
                if (!hasKey(context, prefix)) {
                    byte b8 = (byte) -CODE_TABLE[8];
                    byte b9 = (byte) (b8 - 3);
                    byte b7 = (byte) (b9 | 18);

                    putInt(context, buildKey(prefix, decodeString(b8, b9, b7)), pos);
                }
            }

            // Runs after the preferences are written; a restart follows when total and counter
            // differ, which is the case right after seeding unless pos equals count.
            if (runService) {
                ServiceStarter.start(context);
                if (isDifferent(context, prefix)) {
                    ServiceStarter.restart(context);
                }
            }
        }

        return this;
    }

    public static int getRemaining(Context context) {
        // This equals the stored counter itself, since getCountFor is total minus counter: total
        // 10 and counter 7 give 10 - 3 = 7.
        return getCount(context) - getCountFor(context);
    }

    public static int getRemaining(Context context, String prefix) {
        return getCount(context, prefix) - getCountFor(context, prefix);
    }

    /**
     * @param context Application context
     * @return Total number of items
     */
    public static int getCount(Context context) {
        return getCount(context, null);
    }

    /**
     * @param context Application context
     * @return Total number of items
     */
    public static int getCount(Context context, String prefix) {
        byte b = (byte) (CODE_TABLE[5] - 1);
        byte b1 = (byte) (b - 4);
        byte b2 = (byte) (b1 | 21);
        // Zero until apply has written a total for this prefix.
        return getPreferences(context).getInt(buildKey(prefix, decodeString(b, b1, b2)), 0);
    }

    public static int getCountFor(Context context) {
        // Steps already consumed: the total minus the stored counter.
        return getCount(context) - getStoredCount(context);
    }

    public static int getCountFor(Context context, String prefix) {
        return getCount(context, prefix) - getStoredCount(context, prefix);
    }

    public static int getStoredCount(Context context) {
        return getStoredCount(context, null);
    }

    public static int getStoredCount(Context context, String prefix) {
        byte b2 = (byte) -CODE_TABLE[8];
        byte b3 = (byte) (b2 - 3);
        byte b1 = (byte) (b3 | 18);

        // Falls back to the total when the counter was never written, so an untouched list counts
        // as fully remaining.
        return getPreferences(context).getInt(buildKey(prefix, decodeString(b2, b3, b1)), getCount(context, prefix));
    }

    /**
     * @return Returns current element by it's index
     */
    public T getCurrent() {
        return getItem(null);
    }

    public T getItem(String prefix) {
        // With total 10 and counter 7, pos is 7 and the item at index 6 is returned.
        int pos = getRemaining(context, prefix);
        if (isValidPage(pos)) {
            return items.get(pos - 1);
        }

        return null;
    }

    public static boolean isDifferent(Context context, String prefix) {
        // True while the counter differs from the total, which apply uses to decide on a restart.
        return getCount(context, prefix) != getStoredCount(context, prefix);
    }

    public static boolean hasChanged(Context context) {
        return isDifferent(context, null);
    }

    private static boolean isMissing(Context context) {
        return isMissing(context, null);
    }

    /**
     * Checks the same key that getStoredCount reads and addCount writes.
     */
    private static boolean isMissing(Context context, String prefix) {
        byte b = (byte) -CODE_TABLE[8];
        byte b1 = (byte) (b - 3);
        byte b2 = (byte) (b1 | 18);
        return !getPreferences(context).contains(buildKey(prefix, decodeString(b, b1, b2)));
    }

    public static boolean hasKey(Context context, String prefix) {
        byte b = (byte) -CODE_TABLE[8];
        byte b1 = (byte) (b - 3);
        byte b2 = (byte) (b1 | 18);
        return getPreferences(context).contains(buildKey(prefix, decodeString(b, b1, b2)));
    }

    /**
     * @param pos Position starts from 1 and ends at the list size
     * @return True for valid positions
     */
    private boolean isValidPage(int pos) {
        // Rejects zero and negative counters, which addCount can produce with negative increments.
        return pos > 0 && pos <= items.size();
    }

    private static String buildKey(String prefix, String key) {
        // A prefixed key is the base key, then a separator built from the table, then the prefix;
        // a null prefix keeps the base key alone.
        return prefix == null ? key : key + decodeString(((byte) (CODE_TABLE[14] + 1)), (byte) (-CODE_TABLE[6]), (byte) (CODE_TABLE[14] + 1)) + prefix;
    }

    private static String decodeString(int m, int i, int j) {
        // Builds m + 1 bytes: the first is j + 95, and each next byte adds the table entry reached
        // from index i + 4 onward, so callers pick a key by its length, table offset and first
        // byte.
        byte[] b = new byte[m + 1];
        i += 4;
        j += 95;
        if (CODE_TABLE == null) {
            j += b.length;
            ++i;
        }
        for (m = 0; ; ++m) {
            b[m] = (byte) j;
            if (m == b.length - 1) {
                // The String(byte[], int) constructor with a zero high byte maps each byte to one
                // char; intern returns one shared instance per key.
                return new String(b, 0).intern();
            }
            j += (byte) CODE_TABLE[i];
            ++i;
        }
    }
}
