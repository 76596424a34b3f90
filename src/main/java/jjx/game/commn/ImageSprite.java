/*
 * Draws one rectangular region of a texture at the node's position, skipping it when the region
 * lies wholly outside the design area. The constructor takes the whole texture as the region and
 * sizes the node to match. setSrcWidth and resetSource narrow the region, while setDirection and
 * applyParams set mirroring and placement from a map layer.
 */
package jjx.game.commn;

import javax.microedition.khronos.opengles.GL10;

import jjx.game.map.MapLayer;
import app.game2d.BitmapTexture;
import app.game2d.GameConfig;
import app.game2d.Node;

public class ImageSprite extends Node {

    private float srcLeft;
    private float srcTop;
    private float srcWidth;
    private float srcHeight;

    private int direction;
    private BitmapTexture image;

    public ImageSprite() {
        super();
    }

    public ImageSprite(final String name, final BitmapTexture t) {
        super();
        image = t;
        setDimensions(image.getWidth(), image.getHeight());
        setAnchor(0.5f, 0.5f);
        srcLeft = 0.0f;
        srcTop = 0.0f;
        srcWidth = t.getWidth();
        srcHeight = t.getHeight();
        setName(name);
    }

    public ImageSprite(final BitmapTexture t) {
        this("", t);
    }


    /**
     * Clamped to the range 0 to the node's width, so 300 on a 256-wide image gives 256.
     */
    public final void setSrcWidth(final float v) {
        srcWidth = v;
        if(srcWidth < 0)
            srcWidth = 0;
        if(srcWidth > getDimensions().width)
            srcWidth = getDimensions().width;
    }


    /**
     * Mode 1 mirrors through a scaleX of -1, and any other value draws normally; the pivot moves
     * to the node's centre.
     */
    public void setDirection(final int mode) {
        direction = mode;

        if(direction == 1) {
            setScaleX(-1.0f);
        } else {
            setScaleX(1.0f);
        }

        setPivot(getX() + getDimensions().width / 2, getY() + getDimensions().height / 2);
    }

    @Override
    public final void dispose(final GL10 c) {
        super.dispose(c);
        if(image != null) {
            // The texture given to the constructor is released here as well.
            image.release(c);
        }
    }

    public final void applyParams(final MapLayer mapLayer) {
        setX(mapLayer.scrollX);
        setY(mapLayer.scrollY);
        // The layer's blendMode becomes the mirror direction and its zOrder becomes the id.
        setDirection(mapLayer.blendMode);
        setId(mapLayer.zOrder);
    }


    @Override
    public void draw(final GL10 c) {
        if(isVisible() && image != null) {
            // The cull uses the source size, not the node's dimensions.
            if(((getX() + srcWidth) < 0 || getX() > GameConfig.designWidth) ||
                    ((getY() + srcHeight) < 0 || getY() > GameConfig.designHeight))
                return;
            image.drawRegion(c, getX(), getY(), srcLeft, srcTop, srcWidth, srcHeight, false);
        }
    }

    public final void applyTextureParams() {

        image.setParams(GL10.GL_NEAREST, GL10.GL_NEAREST, GL10.GL_REPEAT, GL10.GL_REPEAT);
    }

    public final void resetSource() {
        srcLeft = 253;
        srcTop = 0;
        srcWidth = 23;
        srcHeight = 23;
    }

    public final BitmapTexture getImage() {

        return image;
    }
	

}
