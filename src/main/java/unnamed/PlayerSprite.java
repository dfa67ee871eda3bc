/*
 * Moves a player sprite: it rises after each flap, falls once the flap runs out, drifts sideways
 * and wraps around the screen edges. flap resets a tick count, and update then moves the sprite up
 * 3 pixels per call for a limit of ticks before it falls 3 pixels per call. setState 1 or 2 starts
 * a 150-update timer that update counts down before returning the state to 0. The state and a hit
 * flag set how far drift and driftBack move x, with both wrapping at GameScreen bounds. isDead
 * reads y against GameScreen.cycleLength and the lives count, which adjustLives keeps at no more
 * than 3.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The sprite class for the player
 */


public final class PlayerSprite extends Sprite {

    private int lives;
    private int state = 0;
    private static Image image = null;
    private int x;
    private int y;
    private int[] stillFrames = {0};
    /**
     * Each image index is listed twice, so every image stays on screen for two frames of the
     * sequence.
     */
    private int[] flapFrames = {1, 1, 2, 2, 3, 3, 4, 4};
    private int[] spinFrames = {5, 5, 6, 6, 7, 7, 8, 8};
    private int[] diveFrames = {9, 9, 10, 10, 11, 11, 12, 12};

    /** The highest we could travel, according to the flap */
    private int limit = 15;
    /** How long it's been since we last flapped*/
    private int ticks = 0;
    /** The current set of frames we're using*/
    private int currentFrames = 0;
    /** How long to continue a horizontal movement state*/
    private int timer = 0;
    /** Selects the still frames instead of the dive frames*/
    private boolean flipped = false;
    private static int frameWidth;
    private static int frameHeight;


    static
    {


        try { 
            image = Image.createImage("/char.png");
            frameWidth = 16;
            frameHeight = 17;
        } catch (Exception e) {     }
    }


    public PlayerSprite(int x, int y) {

        super(image, frameWidth, frameHeight);
        // The collision area is a one-pixel strip on the bottom row of the 16 by 17 frame,
        // starting 1 pixel in and 15 pixels wide.
        this.defineCollisionRectangle(1, 16, 15, 1);
        this.lives = 3;
        this.x = x;
        // y starts one frame height above the top, so the sprite begins off screen.
        this.y = -17;
        setFrameSequence(stillFrames);
        setPosition(this.x, this.y);
    }


    public final void raiseLimit(int add) {

        // Each call adds 2 to the limit, so every later flap rises for two more updates, or 6 more
        // pixels.
        limit +=2; 
    }

    public final void setState(int playerState) {

        switch (playerState) { 

        case 0:
            state = 0;
            break;
        case 1:
            state = 1;
            timer = 150;
            break;
        case 2:
            state = 2;
            timer = 150;
            break;
        default:
            break;
        }

    }

    public final int getState() {

        return state;
    }

    public final void adjustLives (boolean got)
    {

        if (got) {

            if(lives < 3)
                lives++;
        } else {

            lives--;
        }

    }

    public final void setY(int coord)
    {

        // Taking away the frame height puts the sprite's bottom edge at coord.
        y = coord - 17;
        setPosition(x, y);
    }

    public final void update() {

        // With limit 15, a flap sets ticks to 0, and the sprite then rises on 16 updates for 48
        // pixels before it starts to fall.
        if (ticks <= limit) {

            ticks++;
            y -=3;

        } else {

            y+=3;
        }

        // When the timer is 0, every update puts the state back to 0, so states 1 and 2 last only
        // while the timer runs.
        if (timer > 0) {

            timer--;

        } else { 

            timer = 0;
            state = 0;
        }

        // The sprite can rise no higher than y of 20.
        if (y <= 20) { 

            y = 20;
        }

        setPosition(x, y);
    }

    public final void drift(boolean hit) {

           // State 1 moves right and states 0 and 2 move left, and a hit makes each step bigger: 3
           // against 2, 7 against 5, 5 against 4.
           if (hit) {

            if (state > 0) { 

                if (state  == 1) { 

                    x+=3;
                } else {

                    x-=7;
                }
            } else { 

                x-=5;
            }

        } else {

            if (state > 0) { 

                if (state  == 1) { 

                    x+=2;
                } else {

                    x-=5;
                }
            } else { 

                x-=4;
            }

        }


        // Going past the left bound wraps to the right edge, and going past the right edge wraps
        // to column1.
        if (x < GameScreen.leftBound) {

            x = GameScreen.rightEdge;
        }

        if (x > GameScreen.rightEdge) { 

            x = GameScreen.column1;
        }

        setPosition(x, y);
    }

    public final void driftBack(boolean hit) {

        // driftBack uses the same step sizes as drift with the signs reversed.
        if (hit) {

            if (state > 0) { 

                if (state  == 1) { 

                    x-=3;
                } else {

                    x+=7;
                }
            } else { 

                x+=5;
            }

        } else {

            if (state > 0) { 

                if (state  == 1) { 

                    x-=2;
                } else {

                    x+=5;
                }
            } else { 

                x+=4;
            }

        }


        if (x < GameScreen.leftBound) {

            x = GameScreen.rightEdge;
        }

        if (x > GameScreen.rightEdge) { 

            x = GameScreen.column1;
        }

        setPosition(x, y);
    }

    public final void flap() { 

        ticks = 0;
        y-=2;
        setPosition(x, y);


    }

    public final void nudge(boolean back) {

        // Only x changes here; the sprite shows the move at the next call that sets its position.
        if (back) { 
            x--;
        } else {
            x++;
        }

    }

    public final  boolean isDead() { 

        // The player is alive only while y is at most cycleLength and at least one life is left.
        if (y <= GameScreen.cycleLength && lives > 0) { 

            return false;
        }


        return true;
    }

    public final void setAnimation(int animation, boolean hit) {

        // animation: 0. flap, 1. spin, 2. still or dive

        switch(animation) { 

        case 0:

            // The frame sequence is set only when the animation changes, because setFrameSequence
            // restarts the sequence at its first frame.
            if (this.currentFrames != animation) { 

                setFrameSequence(flapFrames);
                currentFrames = animation;
            }

            break;
        case 1:

            if (this.currentFrames != animation) { 

                setFrameSequence(spinFrames);
                currentFrames = animation;
            }

            break;
        case 2:

            // Case 2 also switches frames when hit changes; a hit selects the still
            // frames.
            if (this.currentFrames != animation || flipped != hit) {

                currentFrames = animation;
                flipped = hit;

                setFrameSequence(hit ? stillFrames 
                    :
                    diveFrames);
            }
            break;
        }

    }

}
