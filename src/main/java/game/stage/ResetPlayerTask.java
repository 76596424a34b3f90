package game.stage;

import java.util.TimerTask;

import app.game2d.GameEngine;
import game.menu.ReplayScreen;

final class ResetPlayerTask extends TimerTask
{
  final Player player;

  ResetPlayerTask(Player player)
  {
    this.player = player;
  }

  @Override
  public final void run()
  {
    // This runs on the Timer thread; holding the engine keeps the game loop out of its frame
    // while the player and world state change.
    synchronized (GameEngine.getInstance())
    {
      this.player.setOffset(0.0F);
      // Moving the player to y 700 takes it out of the play area before the replay screen is added.
      this.player.setY(700.0F);
      this.player.chasing = false;
      this.player.world.setPaused(true);
      this.player.world.countdownBar4.setVisible(false);
      this.player.world.countdownBar3.setVisible(false);
      this.player.world.topLayer.addChild(new ReplayScreen(this.player.world));
    }
  }
}
