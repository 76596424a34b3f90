/*
 * Plays frame-based animations built from image parts and draws them through the OpenGL ES GL10
 * interface. Loading takes four or five tables for a name from the scene's sprite data: a part
 * table (texture index, source x, source y, width, height), per-frame part lists (part, flipX,
 * rotation, alpha, x, y), frame sequences per animation row, and optional hit boxes. It also binds
 * each part name to a texture from the scene's sprite entries. Each update steps the current row's
 * frame and moves the pivot, and draw then walks the parts of frameIndices[row][frame], culling
 * each part against the design area. setAnimation, reset and advanceFrame share the frame and tick
 * counters, so any of them changes what the next draw shows.
 */
package jjx.game.commn;

import android.graphics.Rect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.map.SpriteEntry;
import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;
import app.game2d.Node;

public class AnimSprite extends Node {
    public BitmapTexture[] images;

    /**
     * Animation row currently shown; it is -1 until the first frame step, and draw and drawParts
     * show nothing while it or frame is negative.
     */
    public int row = -1;
    public int frame;
    public int lastFrame;
    /**
     * Ticks since the last frame step; all rows share it, so switching row does not restart it.
     */
    private int frameCounter;
    /**
     * frameIndices[row][frame] is a frame id into partData; a negative id is an empty frame that
     * draws nothing.
     */
    private int[][] frameIndices;
    /**
     * Per-row delay in ticks; every entry is zero after load, so each advance steps a frame.
     */
    private int[] frameDelays;

    /**
     * Per part: texture index into images, source x, source y, width and height.
     */
    private int[][] partTable;
    /**
     * partData[frame id][k] holds part index, flipX, rotation in degrees, alpha from 0 to 255, and
     * the x and y offsets.
     */
    private int[][][] partData;

    public int[][] hitBoxes;

    private float spriteWidthF;
    private float spriteHeightF;
    private int spriteWidth;
    private int spriteHeight;

    /**
     * When true, positions are screen coordinates; otherwise the camera position is subtracted in
     * update and draw.
     */
    private boolean absolutePosition;

    private float prevValue;
    private float currValue;
    private float scale;
    private float offset;
    public int tickCount;
    public int animation;
    public int prevAnimation = -1;

    public MapScene sceneData;
    public String[] partNames;

    /**
     * getY adds this, so it shifts the pivot, drawing and bounds without changing the stored
     * position.
     */
    public float yShift;

    /**
     * getBounds fills and returns this one Rect on every call.
     */
    private Rect bounds;


    public AnimSprite() {
        super();
    }

    public AnimSprite(final String name, final MapScene parent) {
        super();
        load(name, parent);
    }

    @Override
    public void update() {
        // Always loops, so update alone never stops on a last frame.
        advanceFrame(animation, true);
        if (!absolutePosition) {
            // The pivot sits half the sprite height above y, using integer halving (height 25
            // gives 12), which matches getBounds with its bottom edge at getY.
            setPivot(getX() - Camera.getInstance().getX(), getY() - Camera.getInstance().getY() - spriteHeight / 2);
        } else {
            setPivot(getX(), getY() - spriteHeight / 2);
        }
    }

    public final void setScale(final float s) {
        scale = s;
    }

    public void setAnimation(final int a) {
        // Keeps the old value and restarts hasElapsed's count; frame is not reset here, because
        // advanceFrame restarts at frame 0 when the row differs.
        prevAnimation = animation;
        animation = a;
        tickCount = 0;
    }

    /** Rewinds the animation to its start. */
    public final void reset() {
        // With frame -1 nothing is drawn until the next frame step, which lands on frame 0.
        frame = -1;
        tickCount = 0;
    }

    public final void setDelay(final int anim, final int delay) {
        // The frame then advances once every delay + 1 calls of advanceFrame; delay 2 advances on
        // every third call.
        frameDelays[anim] = delay;
    }

    private void load(final String name, final MapScene parent) {
        setName(name);
        bounds = new Rect();

        // The name must have an entry in the scene's sprite data; an empty list only prints a
        // message and leaves the tables null.
        ArrayList data = (ArrayList) parent.spriteData.get(name);
        if (data.size() > 0) {
            partTable = (int[][]) data.get(0);
            partData = (int[][][]) data.get(1);
            frameIndices = (int[][]) data.get(2);
            frameDelays = new int[frameIndices.length];
            partNames = (String[]) data.get(3);

            images = new BitmapTexture[partNames.length];

            // Binds each part name to the bitmap of the sprite entry with the same name; with
            // duplicate names the last entry wins, and unmatched parts stay null and are skipped
            // when drawing.
            for (int i = 0; i < parent.sprites.size(); i++) {
                SpriteEntry se = (SpriteEntry) parent.sprites.get(i);
                for (int j = 0; j < partNames.length; j++) {
                    if (se.name.equals(partNames[j]))
                        images[j] = se.bitmap;
                }
            }

            // The hit-box table is the optional fifth element.
            if (data.size() == 5) {
                hitBoxes = (int[][]) data.get(4);
            }

            // Has no effect while row is still -1, as it is on a freshly loaded sprite.
            computeBounds();
        } else {

            System.out.println(getClass().getSimpleName() + "  " + getName() + "   not exit");
        }

        this.sceneData = parent;
    }

    private void computeBounds() {
        // Takes the union of the current frame's part boxes, seeded at the origin so it always
        // contains (0,0): parts at (-10,5) sized 20x30 and (4,-8) sized 6x6 give left -10, top -8,
        // right 10, bottom 35, so 20 by 43.
        if (frame >= 0 && row >= 0) {
            int b = frameIndices[row][frame];
            int left = 0, top = 0, right = 0, bottom = 0;
            for (int i = 0; i < partData[b].length; i++) {
                int a = partData[b][i][0];
                int px = partData[b][i][4];
                int py = partData[b][i][5];
                left = Math.min(left, px);
                top = Math.min(top, py);
                int w = partTable[a][3];
                int h = partTable[a][4];
                right = Math.max(right, px + w);
                bottom = Math.max(bottom, py + h);
            }

            spriteWidthF = right - left;
            spriteHeightF = bottom - top;
        }
    }


    public final void loadScene(final String name, final MapScene parent) {
        load(name, parent);
    }


    @Override
    public final void dispose(final GL10 gl) {
        super.dispose(gl);
        // After this, draw's frame lookup fails inside its own catch and nothing is drawn.
        frameIndices = null;
        partData = null;
        partTable = null;
        hitBoxes = null;
    }


    public final void applyInfo(final Sprite s) {
        // visibility 0 means visible; any other value hides the sprite.
        setId(s.id);
        setX(s.x);
        setY(s.y);
        setSize(s.width, s.height);
        setAnimation(s.animation);
        setVisible(s.visibility == 0);
    }


    public final boolean advanceFrame(final int r, final boolean loop) {
        // Returns true only on a step that runs past the row's last frame. With looping the frame
        // wraps to 0; otherwise it holds the last frame, and every later step returns true again
        // (3 frames, frame 2, loop false: the next step keeps frame 2 and returns true).
        boolean onLastFrame = false;
        try {
            if (frameCounter++ >= frameDelays[r]) {
                // A new row starts at frame 0 only once the delay runs out; until then the old
                // row's frame keeps showing.
                if (r != row)
                    frame = -1;
                frameCounter = 0;
                frame++;
                // row changes only here, so a requested row takes effect on the first step after
                // the request.
                row = r;

                if (frame > (frameIndices[row].length - 1)) {
                    frame = (loop) ? 0 : frameIndices[row].length - 1;
                    lastFrame = frame;
                    onLastFrame = true;
                } else {
                    lastFrame = frame;
                }
            }
        } catch (Exception ex) {
            // An invalid row index is printed here and the result is false.
            ex.printStackTrace();
        }

        return onLastFrame;
    }

    public final float getScale() {
        return scale;
    }

    public final void setOffset(final float v) {
        offset = v;
    }

    public final void setSize(final int w, final int h) {
        spriteWidth = w;
        spriteHeight = h;
    }

    /**
     * Uses the same part walk as draw, but always at the raw position plus the part offset,
     * ignoring the camera and absolutePosition.
     */
    public final void drawParts(final GL10 c) {
        try {
            if (isVisible() && row >= 0 && frame >= 0) {
                int b = frameIndices[row][frame];
                if (b >= 0) {
                    float x;
                    float y;

                    // With no part data the loop draws nothing.
                    int pn = (partData != null) ? partData[b].length : 0;
                    for (int i = 0; i < pn; i++) {
                        int pi = partData[b][i][0];
                        int pi2 = partTable[pi][0];
                        if (images[pi2] != null) {
                            int flipX = partData[b][i][1];
                            int rotation = partData[b][i][2];
                            int pa = partData[b][i][3];
                            int px = partData[b][i][4];
                            int py = partData[b][i][5];

                            int ox = partTable[pi][1];
                            int oy = partTable[pi][2];
                            int pw = partTable[pi][3];
                            int ph = partTable[pi][4];

                            x = getX() + px;
                            y = getY() + py;

                            // A part lying wholly outside the design area is skipped before any GL
                            // state changes.
                            if (((x + pw) < 0 || x > GameConfig.designWidth) || ((y + ph) < 0 || y > GameConfig.designHeight)) {
                                continue;
                            }

                            if (pa != 255) {
                                // 0.003921569 is 1/255, so alpha 128 gives about 0.502; all four
                                // channels get it, dimming colour along with opacity, and white is
                                // restored after the part.
                                float alpha = pa * 0.003921569f;
                                c.glColor4f(alpha, alpha, alpha, alpha);
                            }

                            // Only the plain case (no rotation, flipX 1) draws directly; otherwise
                            // the part is scaled by flipX and rotated by rotation degrees about its centre.
                            if (rotation == 0 && flipX == 1)
                                images[pi2].drawRegion(c, x, y, ox, oy, pw, ph, true);
                            else {
                                // Push and pop keep the flip and rotation from leaking into later
                                // parts.
                                c.glPushMatrix();

                                // pw / 2 is integer division here, unlike in draw: pw 15 puts the
                                // centre 7 pixels in, not 7.5.
                                float mx = x + pw / 2;
                                float my = y + ph / 2;
                                c.glTranslatef(mx, my, 0);
                                // Translating to the centre, scaling x by flipX (-1 mirrors),
                                // rotating and translating back turns the part about its own
                                // centre.
                                c.glScalef(flipX, 1, 1);
                                c.glRotatef(rotation, 0, 0, 1);
                                c.glTranslatef(-mx, -my, 0);

                                images[pi2].drawRegion(c, x, y, ox, oy, pw, ph, false);

                                c.glPopMatrix();
                            }

                            if (pa != 255)
                                c.glColor4f(1, 1, 1, 1);

                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns true on the (delay+1)th call and then restarts: with delay 3, calls one to three
     * return false and the fourth returns true; setAnimation and reset also zero the count.
     */
    public final boolean hasElapsed(final int delay) {
        tickCount++;
        boolean elapsed = false;
        if (tickCount > delay) {
            elapsed = true;
            tickCount = 0;
        }
        return elapsed;
    }

    public final float getOffset() {
        return offset;
    }


    @Override
    public void draw(final GL10 c) {
        try {
            if (isVisible() && row >= 0 && frame >= 0) {
                // A row or frame out of range leaves b at -1, so nothing is drawn.
                int b = -1;
                try {
                    b = frameIndices[row][frame];
                } catch (Exception ex) {
                }
                if (b >= 0) {
                    float x;
                    float y;
                    int ox;
                    int oy;
                    int pw;
                    int ph;
                    int pn = (partData != null) ? partData[b].length : 0;
                    for (int i = 0; i < pn; i++) {
                        int pi = partData[b][i][0];
                        int pi2 = partTable[pi][0];
                        if (images[pi2] != null) {
                            int flipX = partData[b][i][1];
                            int rotation = partData[b][i][2];
                            int pa = partData[b][i][3];
                            float px = partData[b][i][4];
                            float py = partData[b][i][5];

                            ox = partTable[pi][1];
                            oy = partTable[pi][2];
                            pw = partTable[pi][3];
                            ph = partTable[pi][4];

                            // The camera subtraction matches the pivot set in update, so the parts
                            // and the pivot share one space.
                            if (absolutePosition) {
                                x = getX() + px;
                                y = getY() + py;
                            } else {
                                x = getX() + px - Camera.getInstance().getX();
                                y = getY() + py - Camera.getInstance().getY();
                            }

                            if (((x + pw) < 0 || x > GameConfig.designWidth) || ((y + ph) < 0 || y > GameConfig.designHeight)) {
                                continue;
                            }

                            if (pa != 255) {
                                float alpha = pa * 0.003921569f;
                                c.glColor4f(alpha, alpha, alpha, alpha);
                            }

                            // For the plain case the last flag is false when the node is mirrored
                            // by a scaleX of -1.
                            if (rotation == 0 && flipX == 1)
                                images[pi2].drawRegion(c, x, y, ox, oy, pw, ph, getScaleX() != -1.f);
                            else {
                                c.glPushMatrix();

                                float mx = x + pw / 2.0f;
                                float my = y + ph / 2.0f;

                                c.glTranslatef(mx, my, 0);
                                c.glScalef(flipX, 1, 1);
                                c.glRotatef(rotation, 0, 0, 1);
                                c.glTranslatef(-mx, -my, 0);

                                images[pi2].drawRegion(c, x, y, ox, oy, pw, ph, false);

                                c.glPopMatrix();
                            }

                            if (pa != 255)
                                c.glColor4f(1, 1, 1, 1);

                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void pushValue() {
        prevValue = currValue;
        currValue = 5.0f;
    }


    @Override
    public final float getY() {
        return super.getY() + yShift;
    }


    /**
     * Uses the size from setSize, not the frame's parts, centred on x with its bottom at getY
     * including yShift; integer halving means width 15 spans x-7 to x+7. The same Rect comes back
     * each time, so a result kept by a caller changes on the next call.
     */
    public Rect getBounds() {
        bounds.set((int) (getX() - spriteWidth / 2), (int) (getY() - spriteHeight),
                (int) (getX() + spriteWidth / 2), (int) (getY()));
        return bounds;
    }


    public final int getWidth() {
        return spriteWidth;
    }


    public final int getHeight() {
        return spriteHeight;
    }


    public final void useAbsolutePosition() {
        absolutePosition = true;
    }


    public final void useRelativePosition() {
        absolutePosition = false;
    }

}
