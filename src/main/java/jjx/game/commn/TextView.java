/*
 * Shows a block of text as one texture. setText splits the string into lines at '|' marks and
 * wherever the next character would pass the view width, and records colour-span markers. It then
 * draws the lines into a bitmap and wraps it in an ImageSprite, which draw places at the view's
 * position. The touch handlers note the press position inside the box and compute a velocity on
 * release, which update damps by a tenth per frame while upTime is positive.
 */
package jjx.game.commn;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.BitmapTexture;
import app.game2d.Node;

public final class TextView extends Node {

    private String text;
    private String[] lines;
    private ImageSprite textSprite;

    private int color = -1;

    private TextPainter style;
    /**
     * Flat list of spans with four entries each: line index, 0 to open or 1 to close, character
     * position, and colour.
     */
    private Vector spans;

    private float velocity;
    private int lineCount;

    private float touchY;
    private float scrollY;

    private float textHeight;

    private long downTime;
    private long upTime;


    /**
     * Wrapping uses the width in effect when setText runs, so any size change must come before it.
     */
    public TextView() {
        style = new TextPainter(22);
        spans = new Vector();

        setX(280);
        setY(156);
        setDimensions(380, 174);
    }

    /**
     * convert a string into color value
     *
     * @param value : string to be converted
     * @return int color
     */
    private static int parseColor(final String value) {
        // Null or empty gives -1, which the 0xFF000000 OR in setText leaves as 0xFFFFFFFF, opaque
        // white.
        if(value == null || value.length() == 0)
            return -1;

        // Skips the first two characters and reads the rest as hex: "ab112233" gives 0x112233,
        // which setText makes opaque as 0xFF112233.
        return Integer.parseInt(value.substring(2, value.length()), 16);
    }

    @Override
    public final void update() {
        if(upTime > 0 && velocity != 0) {
            // Keeps nine tenths each frame: 20 becomes 18, then 16.2.
            velocity = (velocity * 9) / 10;
        }
    }

    /**
     * set new string value to be displayed
     *
     * @param value : string to be displayed
     */
    public final void setText(final String value) {

        text = value;
        String temp = text;
        float maxColumn = getDimensions().width;
        // Null or empty text clears the box to one empty line.
        if(temp == null || temp.equals("")) {
            System.out.println("string is null");
            lines = new String[] { "" };
        } else {
            int len = 0;
            int skip = 0;
            String c = null;
            int bufferLen = 0;
            spans.removeAllElements();
            StringBuffer bf = new StringBuffer();
            Vector lineList = new Vector();
            // '|' breaks the line, '<' and the next eight characters open a colour span, '>' closes it;
            // each span adds line index, open (0) or close (1), character position and colour
            for(int i = 0; i < temp.length(); i++) {
                if(temp.charAt(i) == '|') {
                    lineList.addElement(bf.toString());
                    bf.delete(0, bf.length());
                    len = 0;
                    bufferLen = 0;
                } else if(temp.charAt(i) == '>') {
                    // A close that comes right after a line break belongs to the end of the
                    // previous line.
                    if(bufferLen == 0) {
                        spans.addElement(new Integer(lineList.size() - 1));
                        spans.addElement(new Integer(1));
                        spans.addElement(new Integer(((String) lineList.elementAt(lineList.size() - 1)).length()));
                        spans.addElement(parseColor(c) | 0xFF000000);
                    } else {
                        spans.addElement(new Integer(lineList.size()));
                        spans.addElement(new Integer(1));
                        spans.addElement(new Integer(bufferLen));
                        spans.addElement(parseColor(c) | 0xFF000000);
                    }
                } else {
                    if(temp.charAt(i) == '<') {
                        // The eight characters after '<' are the colour, so every '<' needs at
                        // least eight characters after it.
                        c = temp.substring(i + 1, i + 9);
                        spans.addElement(new Integer(lineList.size()));
                        spans.addElement(new Integer(0));
                        spans.addElement(new Integer(bufferLen));
                        spans.addElement(parseColor(c) | 0xFF000000);
                        // The count covers the '<' itself and its eight colour characters, none of
                        // which are appended to the line.
                        skip = 9;
                    }

                    if(skip == 0) {
                        bf.append(temp.charAt(i));
                        len += style.charWidth(temp.charAt(i));
                        bufferLen++;
                    } else
                        skip--;

                    // Breaks before the next character if it would reach the width: with width
                    // 380, len 370 and a 12-pixel character, 382 >= 380 breaks, and the break may
                    // fall inside a word.
                    if((i + 1 < temp.length()) && (temp.charAt(i + 1) != '<') && (skip == 0) && (len + style.charWidth(temp.charAt(i + 1)) >= maxColumn)) {
                        lineList.addElement(bf.toString());
                        bf.delete(0, bf.length());
                        bufferLen = 0;
                        len = 0;
                    }
                }
            }
            lineList.addElement(bf.toString());

            lines = new String[(lineList.size())];
            for(int i = 0; i < lineList.size(); i++) {
                lines[i] = (String) lineList.elementAt(i);
            }

        }
        textHeight = (lines.length) * style.getTextHeight();
        // Number of whole view heights of text: ten 26-pixel lines over a 174 height give 1.
        lineCount = (int) (textHeight / getDimensions().height);

        // The bitmap is as wide as the view and tall enough for every line, cleared to
        // transparent.
        Bitmap bm = Bitmap.createBitmap((int) getDimensions().width, (int) (textHeight), Bitmap.Config.ARGB_8888);
        bm.eraseColor(0x00000000);
        Canvas cv = new Canvas(bm);
        style.enableAntiAlias();
        style.resetColor();

        for(int i = 0; i < lines.length; i++) {
            // FontMetrics ascent is negative, so subtracting it puts the top of line i at i line
            // heights.
            cv.drawText(lines[i], 0, 0.0f - style.getFontMetrics().ascent + (style.getTextHeight() * i), style.getPaint());
        }
        BitmapTexture bt = new BitmapTexture(bm);
        bt.setParams(GL10.GL_LINEAR, GL10.GL_LINEAR, 5376, 5376);

        // Each call replaces the previous sprite with a new one.
        textSprite = new ImageSprite("", bt);
    }


    @Override
    public final void dispose(final GL10 c) {
        if(textSprite != null)
            textSprite.dispose(c);
    }


    public final void setStyle(final TextPainter s) {
        style = s;
    }


    @Override
    public final boolean onTouchDown(final float x, final float y) {
        if(x > getX() && x < (getX() + getDimensions().width)
                && y > getY() && y < getY() + getDimensions().height) {
            // Only presses inside the box record a position, but upTime is cleared and downTime
            // stamped on any press.
            scrollY = y;
            touchY = y;
        }

        upTime = 0;
        downTime = System.currentTimeMillis();
        return false;
    }

    public final void resetColor() {
        color = 0xFF000000;
        color |= 0xFF000000;
    }


    @Override
    public final boolean onTouchMove(final float x, final float y) {
        if(x > getX() && x < (getX() + getDimensions().width) && y > getY()
                && y < getY() + getDimensions().height) {
            scrollY = y;
        }
        return false;
    }

    @Override
    public final void draw(final GL10 g) {
        if(textSprite != null) {
            // The sprite follows the view's position on every draw.
            textSprite.setX(getX());
            textSprite.setY(getY());
            textSprite.render(g);
        }
    }


    @Override
    public final boolean onTouchUp(final float x, final float y) {
        // A touchY of 0 counts as no press recorded; it is never cleared, so later releases reuse
        // the last press made inside the box.
        if(touchY != 0) {
            velocity = y - touchY;
        }
        return false;
    }


}
