package unnamed;

import javax.microedition.lcdui.Image;

import obsatra.SoftKeyBar;

/**
 * Sizes by percentage and image resizing, done by SoftKeyBar's own scaling code.
 */
public final class ImageScaler
{
    public static int scale(int value, int percent)
    {
        // Pass-throughs, so a change to SoftKeyBar's scaling changes both methods.
        return SoftKeyBar.percentOf(value, percent);
    }

    public static Image scaleImage(Image image, int width, int height)
    {
        return SoftKeyBar.scaleImage(image, width, height);
    }
}
