/*
 * Creates a 16 by 16 animated sprite of one of three random kinds at a random x from 10 to 160 and
 * y 20, moves it down one pixel per descend call and, through applyTo, calls adjustLives on the
 * player or sets its state to 1 or 2 according to the kind. The image is loaded once for all
 * instances and scaled on screens wider than 320 and taller than 500.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FlyingObject extends Sprite {

  /**
   * Each kind animates four frames in a row of the shared image, so it must hold at least twelve
   * 16 by 16 frames.
   */
  private final int[] frameSet0 = { 0, 1, 2, 3 };

  private final int[] frameSet1 = { 4, 5, 6, 7 };

  private final int[] frameSet2 = { 8, 9, 10, 11 };

  private static Image image = null;

  private PlayerSprite target = null;

  private int kind = 0;

  private int x;

  private int y = 20;

  private Random generator = null;

  static {
    try {
      image = Image.createImage("/flyobj.png");
      if ((GameScreen.screenWidth > 320) && (GameScreen.screenHeight > 500)) {
        image = ImageScaler.scaleImage(image, 128, 96);
      }
    } catch (Exception ex) {
    }
  }

  public FlyingObject() {
    super(image, 16, 16);
    this.generator = new Random();
    switch (Math.abs(this.generator.nextInt()) % 3) {
      case 0:
        this.kind = 0;
        setFrameSequence(this.frameSet0);
        break;
      case 1:
        this.kind = 1;
        setFrameSequence(this.frameSet1);
        break;
      case 2:
        this.kind = 2;
        setFrameSequence(this.frameSet2);
        break;
      default:
        this.kind = 0;
        setFrameSequence(this.frameSet0);
    }

    this.x = (10 + Math.abs(this.generator.nextInt()) % 151);
    setPosition(this.x, this.y);
  }

  public final void applyTo(PlayerSprite player) {
    this.target = player;

    switch (this.kind) {
      case 0:
        this.target.adjustLives(false);
        break;
      case 1:
        this.target.setState(1);
        break;
      case 2:
        this.target.setState(2);
    }
  }

  public final void descend() {
    this.y += 1;
    setPosition(this.x, this.y);
  }

  /**
   * Compares the current y with cycleLength on each call; nothing is stored.
   */
  public final boolean isOffScreen() {
    return this.y > GameScreen.cycleLength;
  }
}
