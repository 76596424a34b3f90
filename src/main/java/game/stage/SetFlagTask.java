/*
 * Timer task that sets specialPending, so the next trap StageScene reveals gets a jiancijin
 * hazard.
 */
package game.stage;

import java.util.TimerTask;

final class SetFlagTask extends TimerTask
{
  final StageScene scene;

  SetFlagTask(StageScene stageScene)
  {
    this.scene = stageScene;
  }

  @Override
  public final void run()
  {
    this.scene.specialPending = true;
  }
}
