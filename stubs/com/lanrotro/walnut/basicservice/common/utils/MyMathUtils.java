/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): weighted random choice. */
package com.lanrotro.walnut.basicservice.common.utils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class MyMathUtils {

    private MyMathUtils() {
    }

    /**
     * Picks a key at random, each key with a chance proportional to its weight (null or non-positive weights and the excluded
     * keys never win). Returns -1 when no key can win.
     */
    public static int randomSelectByFrequency(Map<Integer, Integer> weightByIndex, Set<Integer> excludes) {
        long total = 0;
        for (Map.Entry<Integer, Integer> e : weightByIndex.entrySet()) {
            if (counts(e, excludes)) {
                total += e.getValue();
            }
        }
        if (total <= 0) {
            return -1;
        }
        long r = ThreadLocalRandom.current().nextLong(total);
        for (Map.Entry<Integer, Integer> e : weightByIndex.entrySet()) {
            if (counts(e, excludes)) {
                r -= e.getValue();
                if (r < 0) {
                    return e.getKey();
                }
            }
        }
        return -1;
    }

    private static boolean counts(Map.Entry<Integer, Integer> e, Set<Integer> excludes) {
        return e.getKey() != null && e.getValue() != null && e.getValue() > 0
                && (excludes == null || !excludes.contains(e.getKey()));
    }
}
