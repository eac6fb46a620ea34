package com.live.hlivesdk.camera;

/**
 * The camera that is open: its index, which way it faces, its preview size and whether it has a
 * flash light.
 */
public class CameraData {
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    public int cameraID;
    public int cameraFacing;
    public int cameraWidth;
    public int cameraHeight;
    public boolean hasLight;

    public CameraData(int id, int facing) {
        cameraID = id;
        cameraFacing = facing;
    }
}
