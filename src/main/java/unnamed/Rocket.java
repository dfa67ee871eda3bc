/*
 * Sprite from /up.png with 11 by 14 frames, placed 5 pixels right of and 8 above the given point.
 * deflectLeft and deflectRight move it 5 pixels sideways and wrap it when the player is past the
 * play-field bounds, descend drops it 50 pixels, and fire lifts it one pixel, never above y 45,
 * while calling update on the player.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Rocket extends Sprite {

  private static Image image = null;

  private int ammo = 3;

  private int x;

  private int y;

  private boolean offScreen = false;

  static {
    try {
      image = Image.createImage("/up.png");
    } catch (Exception ex) {
    }
  }

  public Rocket(int px, int py) {
    super(image, 11, 14);
    this.x = (px + 5);
    this.y = (py - 8);
    setPosition(this.x, this.y);
  }

  public final void deflectLeft(PlayerSprite player) {
    System.out.println("***************************");
    this.x -= 5;
    if (player.getX() - 5 < GameScreen.leftBound) {
      System.out.println("gcox=" + player.getX());
      System.out.println("rocketx=" + this.x);
      // Here x plus 5 is the x before the move, so the rocket keeps its offset from the player
      // measured from rightEdge: a rocket at 8 with the player at 3 gives offset -5 and a new x of
      // rightEdge plus 5.
      this.x = (GameScreen.rightEdge - (player.getX() - (this.x + 5)));
    } else if (player.getX() - 5 > GameScreen.rightEdge) {
      System.out.println("gcox=" + player.getX());
      System.out.println("rocketx=" + this.x);
      this.x = (8 - (player.getX() - (this.x + 5)));
    }
    setPosition(this.x, this.y);
  }

  public final void deflectRight(PlayerSprite player) {
    System.out.println("***************************");
    this.x += 5;
    if (player.getX() + 5 < GameScreen.leftBound) {
      System.out.println("gcox=" + player.getX());
      System.out.println("rocketx=" + this.x);
      // Here x minus 5 is the x before the move; both wrap cases place the rocket relative to
      // rightEdge.
      this.x = (GameScreen.rightEdge - (player.getX() - (this.x - 5)));
    } else if (player.getX() + 5 > GameScreen.rightEdge) {
      System.out.println("gcox=" + player.getX());
      System.out.println("rocketx=" + this.x);
      this.x = (GameScreen.rightEdge - (player.getX() - (this.x - 5)));
    }
    setPosition(this.x, this.y);
  }

  /**
   * Moves the sprite 50 pixels down. Once y passes GameScreen.cycleLength, isOffScreen returns
   * true.
   */
  public final void descend() {
    this.y += 50;
    if (this.y > GameScreen.cycleLength) {
      this.offScreen = true;
    }
    setPosition(this.x, this.y);
  }

  public final void fire(PlayerSprite player, boolean flag) {
    if (flag) {
      // With flag set, the player's state becomes ammo, which stays 3 in this class.
      player.setState(this.ammo);
    }
    System.out.println("upuupupupupupupupupupupupupup!!!!");

    this.y -= 1;

    System.out.println(this.y);
    // Clamps the upward travel so y never goes below 45.
    if (this.y <= 45) {
      System.out.println("5555555555555555555555");
      this.y = 45;
    }
    setPosition(this.x, this.y);
    player.update();
    setPosition(this.x, this.y);
  }

  public final boolean isOffScreen() {
    return this.offScreen;
  }
}
