package brameza.commerce.utils.image;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image's bytes with a GET; a failed load gives an empty array.
 */
public class ImageDownloader {

    public static byte[] loadBytes(final String url) {
        final byte[][] data = {new byte[0]};
        // Android refuses network calls on the main thread, so the GET runs on its own thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    data[0] = response.body().bytes();
                } catch (Exception ignored) {
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        return data[0];
    }
}
