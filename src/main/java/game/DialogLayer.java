/*
 * Shared modal dialog built from a map layout. While the dialog is not attached, show loads the
 * layout, adds the dialog to the current scene if that scene is loaded, fills the tip text and
 * marks it attached; later calls made while it is attached only change the type and the listener.
 * During loading, addMapLayer makes the image layers and the TextView, and addSprite makes the
 * confirm and cancel buttons. Either button detaches and removes the dialog, and confirm calls the
 * listener first. The touch callbacks always report the touch as handled.
 */
package game;

import game.stage.SoundManager;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.commn.TextPainter;
import jjx.game.commn.TextView;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.PulseButton;
import app.game2d.BitmapTexture;
import app.game2d.GameEngine;

/**
 * 提示对话框.
 * <br/>
 * 带确定/取消按钮，确定时通知监听器。
 *
 */
public final class DialogLayer extends MapScene implements EventListener {
	
	/**
	 * Replaced on every show, even when the dialog is already attached, so the last caller is the
	 * one confirmed.
	 */
	private DialogListener   listener;

	private static DialogLayer instance;
	
	public static DialogLayer getInstance() {

		if (instance == null) {
			
			instance = new DialogLayer();
		}

		return instance;
	}
	
	private TextView tipLayer;
	public int dialogType = 0;
	public final void show(String mapName, String tip, int type, DialogListener listener) {
		
		// Set before loadMap because addSprite reads it while the buttons are created; type 2
		// drops the cancel button and moves the confirm button.
		dialogType = type;
		
		// 防止重复初始化
		if (!instance.isAttached()) {
			
			// 载入 UI 布局
			MapLoader.loadMap(mapName, this);
			
			// 添加到当前场景
			if (GameEngine.getInstance().getScene() != null && GameEngine.getInstance().getScene().isLoaded())
				GameEngine.getInstance().getScene().addLayer(this);
			
			// 关联显示文本
			tipLayer.setStyle(new TextPainter(25));
			// tipLayer exists only if the layout has a layer named tishixx.png, which addMapLayer
			// creates during loadMap.
			tipLayer.resetColor();
			tipLayer.setText(tip);
			addActor(tipLayer);
			
			setAttached(true); // 设置显示了
		}
		
		// 添加监听器
		this.listener = listener;
	}
	
	@Override public final void onEvent(InputEvent event) {
		
		// The click sound plays for every event, including names other than the two buttons.
		SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
		
		if (event.getName().equals("button_quxiao")) {
			
			setAttached(false); // 设置不显示了
			getScene().remove(this, true);
			
		} else if (event.getName().equals("button_qued")) {
			
			if (listener != null)
				listener.onConfirm();
			
			setAttached(false);
			getScene().remove(this, true);
		}
	}
	
	@Override public final String[] getSpriteNames() {

		return null;
	}
	
	@Override public final void addMapLayer(MapLayer mapLayer) {

		BitmapTexture texture = (BitmapTexture)layerBitmaps.get(mapLayer.layerName);
		String name = mapLayer.layerName;
		
		// 根据名称新建布局对象
		ImageSprite layer = 
			new ImageSprite(name, texture);
		
		// 应用布局参数
		layer.applyParams(mapLayer);
		
		// 添加布局对象到场景中
		addActor(layer);
		
		// 是否需要翻转
		if (mapLayer.blendMode == 1) {
			
			// blendMode 1 mirrors the layer horizontally.
			layer.setScaleX(-1.0F);
		}
		
		if (name.equals("tishixx.png")) {
			
			tipLayer = new TextView();
		}
	}

	@Override public final void addSprite(Sprite mapSprite) {

		// Other button_ names become buttons that are never added, and with type 2 the cancel
		// button is not added either.
		if (mapSprite.imageName.contains("button_")) {
			
			PulseButton button = new PulseButton(mapSprite.imageName, this);
			
			// 应用位置
			button.applyInfo(mapSprite);
			
			// 初始化
			button.reset(); 
			
			// 侦听事件
			button.pressListener = this;
			
			// 添加到场景中
			if (mapSprite.imageName.equals("button_qued"))
			{
				addActor(button);
				
				// With type 2 the lone confirm button sits 120 units left of its layout position.
				if (dialogType == 2)
					button.setX(button.getX() - 120.0F);
			} else if (mapSprite.imageName.equals("button_quxiao") && dialogType != 2)
			{
				addActor(button);
			}
		} else {
		
			AnimSprite item = new AnimSprite(mapSprite.imageName, this);
			item.applyInfo(mapSprite);
			item.reset(); 
			addActor(item);
		}
	}

	@Override public final boolean onTouchDown(float touchX, float touchY) {

		super.onTouchDown(touchX, touchY);
		
		return true;
	}

	@Override public final boolean onTouchMove(float touchX, float touchY) {

		super.onTouchMove(touchX, touchY);
		
		return true;
	}

	@Override public final boolean onTouchUp(float touchX, float touchY) {

		super.onTouchUp(touchX, touchY);
		
		return true;
	}
}
