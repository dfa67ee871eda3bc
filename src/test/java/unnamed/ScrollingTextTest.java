/*
 * Lays out text in a ScrollingText box and checks where words wrap and how far the box scrolls. It
 * paints into a recorder that collects each drawn line in lines and its y position in ys, and both
 * are emptied before every paint.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.j2se.J2SEMutableImage;

import mainapp.Phone;

public class ScrollingTextTest
{
    private final Vector lines = new Vector();
    private final Vector ys = new Vector();

    @BeforeClass
    public static void boot() throws Exception
    {
        Phone.boot();
    }

    /** A box whose text wraps at the width of "aaa bbb", 8 pixels of padding, border and bar aside. */
    private static ScrollingText box(int height)
    {
        ScrollingText box = new ScrollingText();
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        box.setDimension(font.stringWidth("aaa bbb") + 8, height);
        return box;
    }

    private void paint(ScrollingText box)
    {
        lines.removeAllElements();
        ys.removeAllElements();
        box.paint(Phone.recorder(new J2SEMutableImage(200, 200), lines, ys));
    }

    @Test
    public void wordsWrapAtTheWidthAndAfterAnExclamationMark()
    {
        ScrollingText box = box(100);
        box.setText("aaa bbb ccc ddd eee");
        paint(box);
        assertEquals("[aaa bbb, ccc ddd, eee]", lines.toString());

        box.setText("aaa !bbb ccc ddd");
        paint(box);
        // A word starting with ! begins a new line, and the ! itself is not drawn.
        assertEquals("[aaa, bbb ccc, ddd]", lines.toString());
        box.setText("aaa bbb !ccc ddd");
        paint(box);
        // A ! at the start of a line adds no empty line.
        assertEquals("[aaa bbb, ccc ddd]", lines.toString());
        box.setText("aaa !bb c");
        paint(box);
        assertEquals("a break ends only its own line", "[aaa, bb c]", lines.toString());
    }

    @Test
    public void scrollingStaysBetweenTheTopAndTheEndOfTheText()
    {
        ScrollingText box = box(30);
        box.setText("aaa bbb ccc ddd eee fff ggg hhh iii jjj");
        box.scrollUp();
        paint(box);
        // Scrolling up at the top leaves the first line at y 0.
        assertEquals(new Integer(0), ys.elementAt(0));
        for (int i = 0; i < 20; i++)
        {
            box.scrollDown();
        }
        paint(box);
        int lineHeight = ((Integer) ys.elementAt(1)).intValue() - ((Integer) ys.elementAt(0)).intValue();
        // The text makes five lines of two words each; after twenty scrolls down, the scroll is
        // held where the fifth line's bottom, its y plus the line height, sits 4 pixels above the
        // bottom of the 30-pixel view.
        int last = ((Integer) ys.elementAt(4)).intValue();
        assertEquals("the last line ends at the bottom of the view", 30 - 4, last + lineHeight);

        ScrollingText shortText = box(100);
        shortText.setText("aaa");
        shortText.scrollDown();
        paint(shortText);
        // Text shorter than the view does not scroll down.
        assertEquals(new Integer(0), ys.elementAt(0));

        ScrollingText empty = box(100);
        empty.scrollDown();
        empty.setText("");
        empty.scrollUp();
        paint(empty);
        assertTrue("no text, or none yet, scrolls and paints nothing", lines.isEmpty());
    }
}
