/*
 * A modal settings dialog built from the "set" map. addSprite turns templates into plain sprites,
 * push buttons or on/off switches. onEvent closes the dialog, or saves a switch to GamePrefs and
 * applies it to SoundManager. The music and sound switch fields are set while the map loads,
 * before onEvent reads them.
 */
package game.stage;

import game.GamePrefs;
import jjx.game.commn.AnimSprite;
import jjx.game.commn.ImageSprite;
import jjx.game.input.EventListener;
import jjx.game.input.InputEvent;
import jjx.game.map.MapLayer;
import jjx.game.map.MapLoader;
import jjx.game.map.MapScene;
import jjx.game.map.Sprite;
import jjx.game.widget.StateButton;
import jjx.game.widget.SwitchButton;
import app.game2d.BitmapTexture;

public final class MenuScreen extends MapScene implements EventListener
{
  private SwitchButton musicSwitch;
  private SwitchButton soundSwitch;
  
  public MenuScreen()
  {
    MapLoader.loadMap("set", this);
    setModal(true);
    centerOnScreen();
    // Starts at alpha 0.1 and fades toward 1.0.
    setAlpha(0.1f);
    fadeTo(0, 1.0f, 0.05f);
  }
  
  @Override
  public final void onEvent(InputEvent ev)
  {
    if (ev.getName().equals("button_fnh"))
    {
      getSceneManager().removeScene(this, true);
    }
    else if (ev.getName().equals("button_kaiguan"))
    {
      // The event type is matched against the same ids 4 and 5 that addSprite uses for the music
      // and sound switches.
      if (4 == ev.getType())
      {
        // The switch state is read from isFlipped(). The runtime flag is only changed when the
        // preference save returns true.
        boolean musicOn = musicSwitch.isFlipped();
        GamePrefs.getInstance();
        if (GamePrefs.setBackPlayerMusic(musicOn))
        {
          SoundManager.musicEnabled = musicOn;
          if (musicOn)
          {
            SoundManager.getInstance().resumeMusic();
          }
          else
          {
            SoundManager.getInstance().pauseMusic();
          }
        }
      }
      else if (5 == ev.getType())
      {
                boolean soundOn = soundSwitch.isFlipped();
                GamePrefs.getInstance();
                if (GamePrefs.setPlayerSound(soundOn )) {
                  SoundManager.soundEnabled  = soundOn ;
                }
              }
    }
    // Runs after any event, including close, and soundEnabled is updated first, so switching sound
    // off already silences this click.
    SoundManager.getInstance().playSound(SoundManager.buttonClickSound, 1);
  }
  
  @Override
  public final String[] getSpriteNames()
  {
    return null;
  }      

  @Override
  public final void addMapLayer(MapLayer layer)
  {
   // Each map layer becomes one image sprite whose bitmap is looked up by the layer's name.
   final ImageSprite sprite = new ImageSprite(layer.layerName, (BitmapTexture)layerBitmaps.get(layer.layerName));
    sprite.applyParams(layer);
    addChild(sprite);
  }
    
  @Override
  public final void addSprite(Sprite template)
  {
    // Any template name containing "button_" becomes a button, and only the exact name
    // "button_kaiguan" becomes a switch.
    if (template.imageName.contains("button_"))
    {
      if (template.imageName.equals("button_kaiguan"))
      {
        SwitchButton switchButton = new SwitchButton(template.imageName, this);
        switchButton.applyInfo(template);
        switchButton.pressListener = this;
        // A switch starts flipped when its stored preference is off: music stored off gives
        // setFlipped(true). A switch with another id is added but kept in no field.
        if (switchButton.getId() == 4)
        {
          GamePrefs.getInstance();
          if (GamePrefs.isBackPlayerMusic())
          {
            switchButton.setFlipped(false);
          }
          else
          {
            switchButton.setFlipped(true);
          }
          musicSwitch = switchButton;
        }
        else if (switchButton.getId() == 5)
        {
          GamePrefs.getInstance();
          if (GamePrefs.isPlayerSound())
          {
            switchButton.setFlipped(false);
          }
          else
          {
            switchButton.setFlipped(true);
          }
          soundSwitch = switchButton;
        }
        addChild(switchButton);
      }
      else
      {
        StateButton button = new StateButton(template.imageName, this);
        button.applyInfo(template);
        button.pressListener = this;
        addChild(button);
      }
    }
    else
    {
      AnimSprite sprite = new AnimSprite(template.imageName, this);
      sprite.applyInfo(template);
      sprite.useAbsolutePosition();
      addChild(sprite);
    }
  }
}
