/*
 * Obstacle map for the guide run. Loading "map_guide" turns each layer into a hidden Trap (three
 * named images) or Monster and keeps both lists sorted by x. Each frame update() walks only the
 * front of each list, drops items that have scrolled fully off the left of the camera and shows
 * those that have entered the screen. GuideScene adds this map to its role layer and reads
 * mapWidth to clamp the camera.
 */
package game.guide;

import java.util.ArrayList;

import game.stage.Monster;
import game.stage.Trap;
import jjx.game.commn.AnimSprite;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import app.game2d.BitmapTexture;
import app.game2d.Camera;
import app.game2d.GameConfig;

public final class GuideMap extends MapScene {

	public GuideScene parent;
	public ArrayList monsters;
	public ArrayList traps;

	public GuideMap(GuideScene guideScene) {
		parent = guideScene;
		monsters = new ArrayList();
		traps = new ArrayList();
		loadMap("map_guide");
	}	

	/**
	 * Both lists and all children are cleared first so a reload keeps no old actors; MapLoader
	 * then fills the lists through addMapLayer in map order.
	 */
	private void loadMap(String name) {
		this.traps.clear();
		this.monsters.clear();
		removeAllChildren(false);
		MapLoader.loadMap(name, this);
		// sort both lists by x so that update() only has to look at the front
		for (int i = 1; i < this.monsters.size(); i++) {

			// Pass i moves the largest remaining x to index size - i; e.g. x values 300, 100, 200
			// become 100, 200, 300 after the first pass.
			for (int k = 0; k < this.monsters.size() - i; k++) {

				Monster monster1 = (Monster) this.monsters.get(k);

				Monster monster2 = (Monster) this.monsters.get(k + 1);

				if (monster1.getX() > monster2.getX()) {

					this.monsters.set(k, monster2);

					this.monsters.set(k + 1, monster1);

				}

			}

		}

		// The same ascending bubble sort, on trap x.
		for (int i = 1; i < this.traps.size(); i++) {

			for (int k = 0; k < this.traps.size() - i; k++) {

				Trap trap1 = (Trap) this.traps.get(k);

				Trap trap2 = (Trap) this.traps.get(k + 1);

				if (trap1.getX() > trap2.getX()) {

					this.traps.set(k, trap2);

					this.traps.set(k + 1, trap1);

				}

			}

		}
	}

	@Override
	public final void update() {
		try {
			int i = 0;
			// Only the first 60 monsters (20 traps below) are checked; since the list is sorted by
			// x, later entries lie further right and wait until earlier ones are removed.
			if (this.monsters.size() < 60) {
				i = this.monsters.size();
			} else {
				i = 60;
			}
			for (int j = 0; j < i; j++) {
				Monster monster = (Monster) this.monsters.get(j);
				// A monster whose right edge lies left of the camera is dropped from the list and
				// its scene, e.g. x 900 plus width 80 is 980, below camera x 1000; i and j step
				// back because the next entry shifts into index j.
				if (monster.getX() + monster.getSize().width < Camera
						.getInstance().getX()) {
					this.monsters.remove(monster);
					monster.getScene().remove(monster, false);
					i--;
					j--;
					continue;
				}

				// Shown once its left edge is inside camera x + designWidth; nothing here hides it
				// again.
				if (monster.getX() < Camera.getInstance().getX()
						+ GameConfig.designWidth) {
					monster.setVisible(true);
				}
			}

			if (this.traps.size() < 20) {
				i = this.traps.size();
			} else {
				i = 20;
			}
			for (int j = 0; j < i; j++) {
				Trap trap = (Trap) this.traps.get(j);
				if (trap.getX() + trap.getSize().width < Camera.getInstance()
						.getX()) {
					this.traps.remove(trap);
					trap.getScene().remove(trap, false);
					i--;
					j--;
					continue;
				}

				if (trap.getX() < Camera.getInstance().getX()
						+ GameConfig.designWidth) {
					trap.setVisible(true);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final void addMapLayer(MapLayer mapLayer) {
		BitmapTexture bitmapTexture = this.layerBitmaps
				.get(mapLayer.layerName);
		String str = mapLayer.layerName;
		// These three layer names become Traps and every other layer a Monster; both start hidden
		// until update() finds them on screen.
		if ((str.equals("taijie3-1.png")) || (str.equals("taijie4-1.png"))) {
			Trap trap = new Trap(str, bitmapTexture);
			trap.applyParams(mapLayer);
			trap.updateRects();
			addActor(trap);
			this.traps.add(trap);
			trap.setVisible(false);
			return;
		}
		if (str.equals("ttkupaoqiao1-1.png")) {
			Trap trap = new Trap(str, bitmapTexture);
			trap.applyParams(mapLayer);
			trap.updateRects();
			addActor(trap);
			this.traps.add(trap);
			trap.setVisible(false);
			return;
		}

		Monster monster = new Monster(str, bitmapTexture);
		monster.applyParams(mapLayer);
		monster.updateRect();
		addActor(monster);
		this.monsters.add(monster);
		monster.setVisible(false);
	}

	@Override
	public final void addSprite(Sprite sprite) {
		// Map animations use relative position, unlike the absolute position of the guide and
		// dialog sprites.
		AnimSprite animSprite = new AnimSprite(sprite.imageName, this);
		animSprite.applyInfo(sprite);
		animSprite.useRelativePosition();
		addActor(animSprite);
	}

	@Override
	public final String[] getSpriteNames() {
		return null;
	}
}
