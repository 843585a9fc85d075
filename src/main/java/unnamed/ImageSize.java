package unnamed;

/**
 * Size of the picture the current filter screen works on, set when the screen opens.
 */
public class ImageSize {
    public static int width;
    public static int height;
}
