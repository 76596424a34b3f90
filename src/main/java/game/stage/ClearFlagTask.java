/*
 * Timer task that ends the scene's cooldown by clearing StageScene.cooldownActive once its delay
 * expires.
 */
package game.stage;

import java.util.TimerTask;

final class ClearFlagTask extends TimerTask
{
  final StageScene scene;

  ClearFlagTask(StageScene stageScene)
  {
    this.scene = stageScene;
  }

  @Override
  public final void run()
  {
    this.scene.cooldownActive = false;
  }
}
