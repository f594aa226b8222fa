/*
 * Orders Map.Entry objects by value, highest first, by comparing the second entry's value with the
 * first's.
 */
package app.packs.chessenginestournament;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((Comparable) ((Map.Entry) second).getValue()).compareTo(((Map.Entry) first)
                .getValue());
    }
}
