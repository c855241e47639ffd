/** Stand-in for the in-house framework (com.lanrotro.walnut.basicservice): coordinates are stored as degrees times SCALE. */
package com.lanrotro.walnut.basicservice.common.utils;

public class GeoUtils {

    public static final double SCALE = 1000000d;

    private GeoUtils() {
    }
}
