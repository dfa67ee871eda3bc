package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingText {

    // Controller settings
    public int barWidth = 4;
    private int thumbLength = 0;
    private int thumbOffset = 0;
    private int thumbColor = 0xFF;

    // Box settings
   public int padding = 1;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                                Font.SIZE_SMALL);
    private int textColor = 0xFFFFFF;
    int border = 1;
    private int lineSpacing = 2;  
    int width = 0, height = 0;
    int wrapWidth = 0, viewHeight = 0;
    private int scrollY = 0, contentHeight = 0;
    private String[] lines = null;
    private int x, y;

    /**
        Sets the location of this text box
    */
    public final void setLocation(int x, int y) {

        this.x = x;
        this.y = y;
    }

    /**
        Sets the size of this text box
    */
    public final void setDimension(int w, int boxHeight) {

        width = w;
        height = boxHeight;
        // The text wraps inside the box less its padding and border on both sides and the scroll
        // bar width.
        wrapWidth = w - 2 * padding - 2 * border - barWidth;
        viewHeight = boxHeight - 2 * padding - 2 * border;
    }

    /**
        Paints this text box
    */
    public final void paint(Graphics g) {

        g.translate(x, y);
        g.setColor(textColor);
        g.setFont(font);
        g.translate(padding + border, padding + border);
        g.setClip(0, 0, wrapWidth, viewHeight);

        if (lines != null)
            for (int i = 0; i < lines.length; i++)
                g.drawString(lines[i], 0,
                                (i * (font.getHeight() + lineSpacing)) - scrollY,
                                Graphics.TOP | Graphics.LEFT);

        // Widens the clip to the whole box so the bar beside wrapWidth can be drawn.
        g.setClip(0, 0, width, height);

        // The thumb is drawn only when it is more than 15 pixels shorter than the box height.
        if (thumbLength < height - 15) {

            g.setColor(thumbColor);
            g.fillRect(wrapWidth, thumbOffset, barWidth, thumbLength);
        }

        // Undoes both translations so the caller's origin is restored.
        g.translate(-(padding + border), -(padding + border));
        g.translate(-x, -y);
    }

    /**
        Scrolls down
    */
    public final void scrollDown() {

        scrollBy( +25);
    }

    /**
        Scrolls up
    */
    public final void scrollUp() {

        scrollBy(-25);
    }

    private void scrollBy(int amount) {

        scrollY += amount;

        // Clamps scrollY to 0..contentHeight-viewHeight; when the content is shorter than the view
        // the upper bound is negative, so Math.max keeps it at 0.
        if (scrollY < 0)
            scrollY = 0;
        else if (scrollY > contentHeight - viewHeight)
            scrollY = Math.max(0, contentHeight - viewHeight);

        // The offset is scrollY's share of contentHeight, taken as at least 1, so scrolling with
        // no lines yet keeps it at 0. Example: viewHeight 100, scrollY 50, contentHeight 200
        // gives a thumb offset of 25.
        thumbOffset = viewHeight * scrollY / Math.max(1, contentHeight);
    }

    /**
        Sets the text of this text box
    */
    public final void setText(String text) {

        Font font            = this.font;
        int wrapWidth        = this.wrapWidth;
        StringBuffer line    = new StringBuffer();
        Vector lines         = new Vector();
        int lineWidth        = 0;
        String nextpiece     = "";
        int offset =  0;
        String brokenSyntax = "!";
        int next = 0;

        if ((next = text.indexOf(' ')) == -1) {

            next = text.length();
        }
        
        int spaceWidth       = font.stringWidth(" ");

        while (next != -1) {

            String piece  = text.substring(offset, next);

            // Looks at the single character after the space; a "!" there ends the line at this
            // word and the "!" is skipped. Within the last three characters no "!" is looked for.
            if (next < text.length() - 3) {
            nextpiece = text.substring(next + 1, next + 2);
            } else {
            nextpiece = "";
            }

            int pieceWidth = font.stringWidth(piece);
            lineWidth += pieceWidth;

            // The joining space only counts once the line already holds a word.
            if (line.length() > 0)
                    lineWidth += spaceWidth;

            if ((line.length() > 0 && lineWidth > wrapWidth)
            || brokenSyntax.equalsIgnoreCase(nextpiece)) {

                if (brokenSyntax.equalsIgnoreCase(nextpiece))
                line.append(line.length() > 0 ? " " + piece : piece);

                lines.addElement(line.toString());
                line.setLength(0);

                if (!brokenSyntax.equalsIgnoreCase(nextpiece))
                line.append(piece);

                // The new line starts with just this piece, so its width restarts at pieceWidth;
                // after a "!" the piece ended the old line, and the new one starts empty.
                lineWidth = brokenSyntax.equalsIgnoreCase(nextpiece) ? 0 : pieceWidth;

            } else {

                if (line.length() > 0)
                        line.append(' ');

                line.append(piece);
            }

            // next equals text.length() only for the final piece, which has no trailing space.
            if (next == text.length())
                    break;

            if (brokenSyntax.equalsIgnoreCase(nextpiece)) {
            // Skips both the space and the "!" that follows it.
            offset = next + 2;
            } else {
            offset = next + 1;
            }
            if ((next = text.indexOf(' ', offset)) == -1)
                    next = text.length();
        }

        if (line.length() > 0)
                lines.addElement(line.toString());

        String[] linesArray = new String[lines.size()];
            lines.copyInto(linesArray);
            this.lines = linesArray;

        contentHeight = this.lines.length *
                                 (lineSpacing + this.font.getHeight());

        // Thumb length scales the view by the visible fraction, capped at viewHeight. Example:
        // view 100, content 400 gives 25. With zero lines the thumb is the whole view.
        thumbLength = Math.min(viewHeight, viewHeight * viewHeight /
                                                       Math.max(1, contentHeight));
        thumbOffset = 0;
        scrollY     = 0;
    }
}
