/*
 * Shared holder for six bitmap textures decoded from asset files. loadTextures releases any
 * previous textures through the engine's current GL object, then decodes each asset and wraps it
 * in a new BitmapTexture, so it can be called again to reload.
 */
package game;

import android.graphics.BitmapFactory;

import javax.microedition.khronos.opengles.GL10;

import app.game2d.BitmapTexture;
import app.game2d.GameEngine;

public final class Textures { 
	
	public static BitmapTexture julidefenseTex;
	public static BitmapTexture goumaiTex;
	public static BitmapTexture jinbiTex;
	public static BitmapTexture zuigaoTex;
	public static BitmapTexture baifenbiTex;
	public static BitmapTexture cloudTex;

	public static void loadTextures() {
		GL10 gl = GameEngine.getInstance().getGL();
		
		// Released but not cleared: until the matching line below reassigns it, a field still
		// refers to a released texture.
		if (julidefenseTex != null){
			julidefenseTex.release(gl);
		}
		if (goumaiTex != null){
			goumaiTex.release(gl);
		}
		if (jinbiTex != null){
			jinbiTex.release(gl);
		}
		if (zuigaoTex != null){
			zuigaoTex.release(gl);
		}
		if (baifenbiTex != null){
			baifenbiTex.release(gl);
		}
		if (cloudTex != null){
			cloudTex.release(gl);
		}

		// An exception from one asset stops the rest; fields already reassigned keep the new
		// textures, and the others keep the released ones.
		try{
			
			cloudTex = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("cloud.png")));
			julidefenseTex = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("julidefensz23.png")));
			goumaiTex = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("goumaishuzi1.png")));
			jinbiTex = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("jinbigoumaizs.png")));
			baifenbiTex = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("baifenbisz.png")));
			zuigaoTex = new BitmapTexture(BitmapFactory.decodeStream(GameEngine.getInstance().getActivity().getAssets().open("zuigaojilujif.png")));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
