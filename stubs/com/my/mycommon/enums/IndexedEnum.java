/** Stand-in for the in-house framework (com.my.mycommon): an enum with a numeric index, and lookup by index. */
package com.my.mycommon.enums;

import java.util.ArrayList;
import java.util.List;

public interface IndexedEnum {

    int getIndex();

    class IndexedEnumUtil {

        private IndexedEnumUtil() {
        }

        /** A list in which each value sits at the position of its index (gaps hold null). */
        public static <E extends IndexedEnum> List<E> toIndexes(E[] values) {
            int max = -1;
            for (E value : values) {
                if (value.getIndex() < 0) {
                    throw new IllegalArgumentException("negative index " + value.getIndex() + " of " + value);
                }
                max = Math.max(max, value.getIndex());
            }
            List<E> list = new ArrayList<E>(max + 1);
            for (int i = 0; i <= max; i++) {
                list.add(null);
            }
            for (E value : values) {
                if (list.get(value.getIndex()) != null) {
                    throw new IllegalArgumentException("index " + value.getIndex() + " used twice: " + value);
                }
                list.set(value.getIndex(), value);
            }
            return list;
        }

        /** The value with this index, or null when there is none. */
        public static <E extends IndexedEnum> E valueOf(List<E> values, int index) {
            if (index < 0 || index >= values.size()) {
                return null;
            }
            return values.get(index);
        }
    }
}
