/*
 * Checks how TextView.setText fills its private lines array, read through GameHost.field, and how
 * CameraSprite.setDirection sets the horizontal scale.
 */
package jjx.game.commn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game2d.BitmapTexture;
import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class CommnTest {
	private static String[] lines(TextView view) {
		return (String[]) GameHost.field(TextView.class, "lines", view);
	}

	@Test
	public void theLastCharacterIsParsedAndEmptyTextClearsTheBox() {
		TextView view = new TextView();
		// From <0xFF0000ab> only ab is stored. A trailing | adds an empty second line, and both
		// empty and null text leave a single empty line.
		view.setText("<0xFF0000ab>");
		assertArrayEquals(new String[] { "ab" }, lines(view));
		view.setText("ab|");
		assertArrayEquals(new String[] { "ab", "" }, lines(view));
		view.setText("");
		assertArrayEquals(new String[] { "" }, lines(view));
		view.setText(null);
		assertArrayEquals(new String[] { "" }, lines(view));
	}

	@Test
	public void aCameraSpriteTurnedLeftFacesRightAgain() {
		CameraSprite sprite = new CameraSprite("s", new BitmapTexture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// Direction 1 mirrors the sprite with scaleX -1; direction 0 sets it back to 1.
		sprite.setDirection(1);
		assertEquals(-1.0f, sprite.getScaleX(), 0);
		sprite.setDirection(0);
		assertEquals(1.0f, sprite.getScaleX(), 0);
	}
}
