/*
 * Mutable global screen metrics, defaulting to 1280 by 720; scales and density start at zero.
 */
package app.util;

public class ScreenConfig
{

    public static float scaleX;
    public static float scaleY;
    public static int density;
    public static int screenWidth = 1280;
    public static int screenHeight = 720;

    public ScreenConfig()
    {
    }

}
