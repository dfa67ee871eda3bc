/*
 * Turns hex constants into GIF bytes, decodes them with GifDecoder and checks the frame count, the
 * delays and the ARGB pixels of each frame, read back row by row. decode() also asserts the status
 * code: 0 for the good images, 1 for every broken input tried and 2 for a null stream.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import mainapp.Phone;

public class GifDecoderTest
{
    /** 2x2, red green / blue white, with a 10/100 s delay. */
    private static final byte[] PLAIN = bytes("47494638396102000200810000ff000000ff000000ffffffff21f904040a0000002c0000000002000200000203443405003b");
    /** 1x10 interlaced, rows red, green, blue, white and again. */
    private static final byte[] INTERLACED = bytes("47494638396101000a00810000ff000000ff000000ffffffff2c0000000001000a00400206042012131305003b");
    /** 2x1, red and green, green the transparent colour. */
    private static final byte[] TRANSPARENT = bytes("47494638396102000100810000ff000000ff000000ffffffff21f90405000001002c0000000002000100000202440a003b");
    /**
     * 2x1 on blue, two frames: green at 0,0 as 1x2, past the bottom, cleared to the background
     * after it (disposal 2); then red at 1,0.
     */
    private static final byte[] DISPOSED = bytes("47494638396102000100810200ff000000ff000000ffffffff21f90408000000002c00000000010002000002020c53002c01000000010001000002024401003b");
    /**
     * Opaque ARGB red, green, blue and white, the order that the constants' pixels follow.
     */
    private static final int[] COLOURS = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff };

    /**
     * Two hex digits make each byte; parseInt gives 0 to 255 and the cast wraps values above 127,
     * so ff becomes -1.
     */
    private static byte[] bytes(String hex)
    {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static GifDecoder decode(byte[] gif, int status)
    {
        GifDecoder decoder = new GifDecoder();
        assertEquals(status, decoder.decode(new DataInputStream(new ByteArrayInputStream(gif))));
        return decoder;
    }

    private static int[] pixels(Image image)
    {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // A scan length equal to the width lays the pixels out row after row.
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    @BeforeClass
    public static void boot() throws Exception
    {
        Phone.boot();
    }

    @Test
    public void plainAndInterlacedImagesComeOutRowByRow()
    {
        GifDecoder plain = decode(PLAIN, 0);
        assertEquals(1, plain.getFrameCount());
        // A delay of 10 hundredths of a second comes back as 100 milliseconds.
        assertEquals(100, plain.getDelay(0));
        assertArrayEquals(COLOURS, pixels(plain.getFirstFrame()));

        int[] rows = pixels(decode(INTERLACED, 0).getFirstFrame());
        for (int row = 0; row < rows.length; row++)
        {
            // The interlaced passes must come out in display order, so row n shows COLOURS[n % 4].
            assertEquals("row " + row, COLOURS[row % 4], rows[row]);
        }
    }

    @Test
    public void theTransparentColourKeepsTheCanvasUnderIt()
    {
        int[] pixels = pixels(decode(TRANSPARENT, 0).getFirstFrame());
        assertEquals(0xffff0000, pixels[0]);
        assertEquals("the new canvas, white, shows through", 0xffffffff, pixels[1]);
    }

    @Test
    public void aDisposedFrameIsClearedOnlyInsideTheCanvas()
    {
        GifDecoder gif = decode(DISPOSED, 0);
        assertEquals(2, gif.getFrameCount());
        // Frame 1 shows blue where frame 0's green was cleared and red at 1,0; the clear keeps to
        // the 2x1 canvas even though frame 0 reaches past it.
        assertArrayEquals(new int[] { 0xff0000ff, 0xffff0000 }, pixels(gif.getFrame(1)));
    }

    @Test
    public void brokenAndNullStreamsGiveTheirStatusAndNoFrames()
    {
        // Dropping the last 8 bytes gives status 1 with nothing kept: no frames, a null frame and
        // a delay of -1.
        byte[] cut = new byte[PLAIN.length - 8];
        System.arraycopy(PLAIN, 0, cut, 0, cut.length);
        GifDecoder broken = decode(cut, 1);
        assertEquals(0, broken.getFrameCount());
        assertNull(broken.getFrame(0));
        assertEquals(-1, broken.getDelay(0));
        decode("PNG89a".getBytes(), 1);
        decode(Arrays.copyOf(PLAIN, 16), 1);
        decode(bytes("4749463839610200010000000021f90405000001002c0000000002000100000202440a003b"), 1);
        assertEquals(2, new GifDecoder().decode(null));
    }
}
