package ctrip.business.share.util;

/**
 * Widths used to lay out the share sheet's horizontal channel row.
 */
public class CTShareViewCalculateUtil {
    private static int moveLeftWidth = 0;

    /**
     * How far the first channel of the horizontal row is moved left (0 while the row is not scrolled in).
     */
    public static int getMoveLeftWidth() {
        return moveLeftWidth;
    }

    public static void setMoveLeftWidth(int width) {
        moveLeftWidth = width;
    }
}
