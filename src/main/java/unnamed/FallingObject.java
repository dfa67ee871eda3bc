/*
 * Models a falling bar sprite of one of eight kinds that starts at y 20 in one of six columns,
 * moves down one pixel per fall call and, through act, applies a kind-specific effect to the
 * player. chooseKind runs inside the super call, before any field is set, so it leaves its result
 * in the static lastKind, which the constructor reads back on the next line. shift only changes x,
 * and fall is the only method here that calls setPosition, so a shift shows on the next fall.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FallingObject extends Sprite {

  private static Image[] frames = null;

  private static Random generator = new Random();

  private static int lastKind = 0;

  private boolean finished = false;

  /**
   * Shows each of four frames for two steps, forward and then back, so the kind 5 image needs four
   * 50 by 8 frames.
   */
  private int[] frameSequence = { 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 };

  private int kind = 0;

  private int x;

  private int y;

  /**
   * Set by kind 4 in act; 0, as after resetTimer, lets the next act call adjustLives at once.
   */
  private long lastActionTime = 0L;

  private boolean active = true;

  public FallingObject(boolean seed) {
    super(frames[chooseKind(seed)], 50, 8);
    this.kind = lastKind;
    if (this.kind == 5) {
      setFrameSequence(this.frameSequence);
    }
    // Only the top two rows of the bar count for collisions.
    defineCollisionRectangle(0, 0, 50, 2);
    generator = new Random();
    // Math.abs of Integer.MIN_VALUE stays negative, so the remainder can be -2, which the default
    // case maps to column1.
    switch (Math.abs(generator.nextInt()) % 6) {
      case 0:
        this.x = GameScreen.column1;
        break;
      case 1:
        this.x = GameScreen.column2;
        break;
      case 2:
        this.x = GameScreen.column3;
        break;
      case 3:
        this.x = GameScreen.column4;
        break;
      case 4:
        this.x = GameScreen.column5;
        break;
      case 5:
        this.x = GameScreen.rightBound;
        break;
      default:
        this.x = GameScreen.column1;
        break;
    }

    this.y = 20;
  }

  /**
   * With seed true the kind is 0; otherwise a draw out of 26 gives kind 0 for 7 values, kinds 1 to
   * 6 for 3 values each and kind 7 for one, e.g. 20 gives kind 5. A negative remainder matches no
   * case and leaves 0.
   */
  private static int chooseKind(boolean seed) {
    int i = 0;
    if (!seed) {
      switch (Math.abs(generator.nextInt()) % 26) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          i = 0;

          break;

        case 7:
        case 8:
        case 9:
          i = 1;

          break;

        case 10:
        case 11:
        case 12:
          i = 2;

          break;

        case 13:
        case 14:
        case 15:
          i = 3;

          break;

        case 16:
        case 17:
        case 18:
          i = 4;

          break;

        case 19:
        case 20:
        case 21:
          i = 5;

          break;

        case 22:
        case 23:
        case 24:
          System.out.println("move start!");
          i = 6;

          break;

        case 25:
          i = 7;

      }

    }

    lastKind = i;
    return i;
  }

  public final void deactivate(boolean touched) {
    this.active = false;
  }

  public final boolean isActive() {
    return this.active;
  }

  public final void resetTimer() {
    this.lastActionTime = 0L;
  }

  public final void act(PlayerSprite player) {
    switch (this.kind) {
      case 0:
        player.flap();
        break;
      case 1:
        player.setY(this.y);
        player.flap();
        break;
      case 2:
        player.nudge(false);
        player.flap();
        break;
      case 3:
        player.nudge(true);
        player.flap();
        break;
      case 4:
        // Limits kind 4 to one adjustLives call per second while act keeps being called.
        if (System.currentTimeMillis() - this.lastActionTime > 1000L) {
          this.lastActionTime = System.currentTimeMillis();
          player.adjustLives(false);
        }
        player.flap();
        break;
      case 5:
        if (Math.abs(generator.nextInt()) % 10 < 7) {
          player.flap();
          player.flap();
        } else {
          player.update();
          player.flap();
        }
        player.flap();
        break;
      // Kind 6 falls through into kind 7, so kind 6 calls flap twice and kind 7 once.
      case 6:
        player.flap();
      case 7:
        player.flap();
    }
  }

  public final boolean isExpired() {
    return this.finished;
  }

  public final int getKind() {
    return this.kind;
  }

  public final void fall() {
    this.y += 1;
    if (this.y > GameScreen.cycleLength) {
      this.finished = true;
    }
    setPosition(this.x, this.y);
  }

  public final void shift(boolean rightSide) {
    if (rightSide) {
      this.x += 3;
    } else {
      this.x -= 3;
    }
  }

  static {
    // A failed load is only printed, leaving that slot null.
    frames = new Image[8];
    for (int i = 0; i < frames.length; i++) {
      try {
        frames[i] = Image.createImage("/flat" + i + ".png");
        System.out.println("Picture " + (i + 1) + " Loaded");
      } catch (Exception ex) {
        System.out.println("Can't Load pic" + ex);
      }
    }
  }
}
