/*
 * Fixed build identity constants: application id, build type, flavor and version; DEBUG is parsed
 * from the literal "false", so it is always false.
 */
package org.jalrinix.easypusher;

public final class BuildConfigure {
    public static final String APPLICATION_ID = "org.jalrinix.easypusher";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "rtsp";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.3.17.0611";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
