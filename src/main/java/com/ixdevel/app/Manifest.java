/*
 * Holds the custom permission name strings for cloud-to-device messages and map receiving.
 */
package com.ixdevel.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixdevel.app.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.ixdevel.app.permission.MAPS_RECEIVE";
    }
}
