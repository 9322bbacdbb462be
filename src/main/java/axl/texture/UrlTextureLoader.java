/*
 * Downloads an image on a new background thread, decodes it into a Pixmap and copies it onto a
 * power-of-two canvas. It then creates the Texture on the render thread and hands it to the
 * listener together with the original size. A download that fails or fills the buffer ends without
 * calling the listener.
 */
package axl.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlTextureLoader {

    private final String url;

    private Texture texture;

    public UrlTextureLoader(String buildUrl, Texture mTexture, TextureLoadListener listener) {
        url = buildUrl;
        texture = mTexture;
        new Thread(new Runnable() {
            // Returns the number of bytes read, or 0 on any exception or when the data fills the
            // buffer.
            private static int downloadBytes(byte[] buffer, String pUrl) {
                InputStream input = null;
                try {
                    URL url = new URL(pUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setUseCaches(true);
                    connection.connect();
                    input = connection.getInputStream();
                    int readBytes = 0;
                    while (true) {
                        // Checked before each read, so a body of exactly buffer.length bytes also
                        // counts as too large.
                        if (readBytes == buffer.length) {
                            // the image does not fit in the buffer
                            return 0;
                        }
                        int readLength = input.read(buffer, readBytes, buffer.length - readBytes);
                        if (readLength == -1)
                            break;
                        readBytes += readLength;
                    }
                    return readBytes;
                } catch (final Exception e) {
                    return 0;
                } finally {
                    StreamUtils.closeQuietly(input);
                }
            }

            @Override
            public final void run() {
                // Only images smaller than 200 KiB (204,800 bytes) get through.
                byte[] buffer = new byte[200 * 1024];

                int bytes = downloadBytes(buffer, url);

                if (bytes == 0) {
                    return;
                }

                final Pixmap orig = new Pixmap(buffer, 0, bytes);
                final int origWidth = orig.getWidth();
                final int origHeight = orig.getHeight();
                // The image is padded to power-of-two sizes: a 300x200 image becomes a 512x256
                // pixmap, with the image in its top-left corner.
                final int potW = MathUtils.nextPowerOfTwo(orig.getWidth());
                final int potH = MathUtils.nextPowerOfTwo(orig.getHeight());

                final Pixmap pixmap = new Pixmap(potW, potH, orig.getFormat());
                pixmap.drawPixmap(orig, 0, 0, 0, 0, orig.getWidth(), orig.getHeight());
                orig.dispose();

                // The Texture is created through postRunnable because OpenGL calls must run on the
                // render thread, so the listener is called there as well.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        texture = new Texture(pixmap);
                        pixmap.dispose();
                        // origWidth and origHeight let the listener address just the image area
                        // inside the padded texture.
                        listener.onTextureReady(texture, origWidth, origHeight);
                    }
                });
            }
        }).start();
    }

    public interface TextureLoadListener {

        void onTextureReady(Texture texture, int origWidth, int origHeight);
    }
}
