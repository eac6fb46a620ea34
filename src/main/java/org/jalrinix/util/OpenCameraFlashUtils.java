package org.jalrinix.util;

import org.jalrinix.bean.Size;

/**
 * Picks the camera live size from how many phones the board shows at once: the more pictures
 * share the board, the smaller each one is pushed.
 */
public class OpenCameraFlashUtils {

    /** Number of pictures on the board, from the board's count (at least 1, at most 4). */
    public static int getCount(int number) {
        return Math.max(1, Math.min(4, number));
    }

    /** Portrait push size for that count; hd picks the larger of the two steps. */
    public static Size getSize(int count, boolean hd) {
        Size size = new Size();
        if (count <= 1) {
            size.width = hd ? 1080 : 720;
            size.height = hd ? 1920 : 1280;
        } else {
            size.width = hd ? 720 : 480;
            size.height = hd ? 1280 : 854;
        }
        return size;
    }
}
