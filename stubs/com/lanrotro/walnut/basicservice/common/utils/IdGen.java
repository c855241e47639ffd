/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): random identifiers. */
package com.lanrotro.walnut.basicservice.common.utils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public class IdGen {

    private static final BigInteger BASE36_19 = BigInteger.valueOf(36).pow(19);

    private IdGen() {
    }

    /** A random UUID as 32 hex digits. */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A random id of 19 characters [0-9a-z] (about 98 random bits of a UUID); lower case only, so it stays unique under the
     * database's case-insensitive collation.
     */
    public static String uuid19() {
        UUID u = UUID.randomUUID();
        ByteBuffer buf = ByteBuffer.allocate(16);
        buf.putLong(u.getMostSignificantBits());
        buf.putLong(u.getLeastSignificantBits());
        String s = new BigInteger(1, buf.array()).mod(BASE36_19).toString(36);
        StringBuilder sb = new StringBuilder(19);
        for (int i = s.length(); i < 19; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}
