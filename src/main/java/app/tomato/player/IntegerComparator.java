/*
 * Holds a single shared Integer comparator.
 */
package app.tomato.player;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

// orders integers from largest to smallest
public final class IntegerComparator implements Comparator<Integer> {

    public static final IntegerComparator INSTANCE = new IntegerComparator();

    @Override
    public final int compare(Integer lhs, Integer rhs) {
        // Swapping the arguments reverses natural order: compare(3, 5) becomes compare(5, 3),
        // which is positive, so 5 sorts before 3.
        return Intrinsics.compare(rhs, lhs);
    }
}
