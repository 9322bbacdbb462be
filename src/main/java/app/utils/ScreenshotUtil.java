package app.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ScreenshotUtil
{
    private static int screenshotCounter = 1;

    public static FileHandle saveScreenshot(FileHandle handle)
    {
        try
        {
            Pixmap pixmap = captureFrame(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            PixmapIO.writePNG(handle, pixmap);
            pixmap.dispose();

            System.out.println("Screenshot saved at " + handle.path());
        }
        catch(Exception e)
        {
            System.out.println(e);
            // On failure the caller gets null instead of the handle.
            handle = null;
        }
        return handle;
    }

    private static Pixmap captureFrame(int width, int height)
    {
        // this reads the pixels currently in the framebuffer/screen.
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, width, height);

        ByteBuffer byteBuffer = pixmap.getPixels();
        // read the pixels out of the framebuffer and store them in this byte array.
        byte[] bytes = new byte[width * height * 4];
        // Four bytes per pixel, one each for RGBA; for example, a width of 800 gives rows of 3200
        // bytes.
        int rowLength = 4 * width;
        // go through each row, one at a time, and set the position of the buffer to the
        // position of the row we want to read next.
        // we go in reverse order so the rows end up flipped vertically.
        // note the position is expressed in bytes
        for(int row = 0; row < height; row++)
        {
            ((Buffer) byteBuffer).position((height - row - 1) * rowLength);
            // starting from our starting point (above), get the current row.
            // "offset" determines where in our byte array to store this data.
            byteBuffer.get(bytes, row * rowLength, rowLength);
        }
        ((Buffer) byteBuffer).clear();
        // After clear() the buffer position is 0 again, so the flipped rows overwrite the pixmap
        // from the start.
        byteBuffer.put(bytes);

        return pixmap;
    }

    /**
     * choose filename based on screenshot counter, printing any exception
     */
    public static void saveScreenshotToNextFile()
    {
        try
        {
            // Increments the counter until a free name is found, so files that already exist are
            // never overwritten.
            while(true)
            {
                FileHandle handle = Gdx.files.local("screenshot" + (screenshotCounter++) + ".png");
                if(!handle.exists())
                {
                    Pixmap pixmap = captureFrame(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    PixmapIO.writePNG(handle, pixmap);
                    pixmap.dispose();
                    System.out.println("Screenshot saved at " + Gdx.files.absolute(handle.path()));
                    break;
                }
            }
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }
}
