/*
 * Robolectric tests that drive Node and Scene directly: visibility and pause gating, removal,
 * transition listeners and name search. GameHost supplies the GL handle and reads a node's alpha.
 */
package app.game2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GameHost;
import jjx.game.input.PressListener;

@RunWith(RobolectricTestRunner.class)
public class NodeTest {
	/**
	 * Counts update, draw and onInit calls and accepts every touch-down, so each test can see
	 * which hooks a traversal reached.
	 */
	static class Probe extends Node {
		int updates, draws, inits;
		boolean touched;

		@Override
		public void update() {
			updates++;
		}

		@Override
		public void draw(javax.microedition.khronos.opengles.GL10 gl) {
			draws++;
		}

		@Override
		public void onInit(javax.microedition.khronos.opengles.GL10 gl) {
			super.onInit(gl);
			inits++;
		}

		@Override
		public boolean touchDown(float x, float y) {
			touched = true;
			return true;
		}
	}

	@Test
	public void hiddenNodesSkipEverythingAndPausedOnesAreOnlyDrawn() {
		Probe parent = new Probe();
		Probe child = new Probe();
		parent.add(child);
		parent.setVisible(false);
		parent.render(GameHost.GL);
		parent.tick();
		// A hidden node must return false and never call touchDown, even though Probe would accept
		// the touch.
		assertFalse(parent.onTouchDown(1, 1) || parent.touched);
		assertEquals(0, child.draws + child.updates);

		parent.setVisible(true);
		parent.setPaused(true);
		parent.render(GameHost.GL);
		parent.tick();
		// Pausing stops only tick, so render still draws the child once.
		assertEquals(1, child.draws);
		assertEquals(0, child.updates);
	}

	@Test
	public void removalTakesANodeFromItsOwnParentAndTearsItDownOnRequest() {
		Node root = new Node();
		Probe layer = new Probe();
		Probe dialog = new Probe();
		root.add(layer);
		layer.add(dialog);
		dialog.add(new Probe());
		// Called on root, yet it removes dialog from layer, which shows that removal uses the
		// node's own parent.
		root.removeChild(dialog, false);
		assertTrue(layer.getChildren().isEmpty());
		assertNull(dialog.getParent());
		assertEquals(0, dialog.inits);

		layer.add(dialog);
		// A fresh, unrelated node performs the removal. With true, dialog's onInit runs once and
		// its child list is emptied.
		new Node().remove(dialog, true);
		assertTrue(layer.getChildren().isEmpty());
		assertEquals(1, dialog.inits);
		assertTrue(dialog.getChildren().isEmpty());
	}

	@Test
	public void theEndListenerRunsOnceAfterTheTransitions() {
		Node n = new Node();
		int[] calls = new int[2];
		n.setAlpha(0.1f);
		// Alpha goes from 0.1 to 0.5 by 0.2 and scale from 0.5 to 1 by 0.25, and each finishes on
		// the second tick. The listener therefore runs then, and the later ticks must not run it
		// again.
		n.fadeTo(0, 0.5f, 0.2f);
		n.setEnterScale(0.5f);
		n.scaleTo(1, 0.25f);
		n.runAfter(new PressListener() {
			public void onPressed() {
				calls[0]++;
			}

			public void onReleased() {
				calls[1]++;
			}
		});
		n.tick();
		assertEquals(0, calls[0]);
		n.tick();
		assertEquals(0.5f, GameHost.alpha(n), 0.001f);
		assertEquals(1f, n.getScaleX(), 0.001f);
		n.tick();
		n.tick();
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
		n.setPaused(true);
		n.fadeTo(1, 0f, 0.5f);
		// The paused node ignores the new fade until start clears the flag. Then 0.5 toward 0 by
		// 0.5 arrives in a single tick.
		n.tick();
		assertEquals("paused: no transition", 0.5f, GameHost.alpha(n), 0.001f);
		n.start();
		n.tick();
		assertEquals(0f, GameHost.alpha(n), 0.001f);
	}

	@Test
	public void findChildSearchesTheWholeTree() {
		Scene scene = new Scene();
		Node layer = new Node();
		Node game = new Node();
		game.setName("gaming");
		layer.add(game);
		assertFalse(scene.isLoaded());
		// isLoaded turns true as soon as the scene has any child, and findChild then reaches the
		// grandchild.
		scene.addLayer(layer);
		assertTrue(scene.isLoaded());
		assertSame(game, scene.findChild("gaming"));
	}
}
