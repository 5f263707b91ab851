// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.utils.image;

public class ImageDownloader {
    public static byte[] loadBytes(String url) { return new byte[0]; }
}
