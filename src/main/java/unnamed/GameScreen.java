/*
 * Runs a falling-object game on a full-screen canvas with two states: state 1 paints a scrolling
 * intro text once per run, and state 0 runs the frame loop on gameThread until the player dies.
 * Key presses, pointer presses and soft key bar actions move between the states through
 * keyPressed(-7) and restart. restart starts gameThread and also a GameLoop helper thread, which
 * reads the running flag and calls handleKeys through the static accessors. The frame loop and the
 * key handling share the player, carriedItem, hit, running and pressedButton fields, and the loop
 * saves the level reached to a record store when the player dies.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import mainapp.Config;
import mainapp.GameState;
import mainapp.RunOnLineMidlet;
import obsatra.MenuListener;
import obsatra.SoftKeyBar;

public final class GameScreen extends GameCanvas implements Runnable, MenuListener {

    /**
     * Record store name for scores; openRecordStore returns null for names over 32 characters.
     */
    private String recordName = "myresult";
    private int level = 1;
    private int frameDelay = 10;
    private int maxEnemies = 100;
    private int spawnInterval = 30;
    /**
     * Frames since restart; the level, spawn and enemy-removal timings are all taken modulo this
     * counter.
     */
    private int frameCount = 0;
    /**
     * Background draw offset; the loop moves it from -20 up to 0 one pixel per frame, then jumps
     * back to -20, a 21-frame scroll cycle.
     */
    private int backgroundY = -20;
    /**
     * Set when an enemy touches the player in the current frame; it blocks player.update, is
     * passed to the movement calls, and is cleared at the end of each frame.
     */
    private boolean hit = false;
    private boolean running = false;
    private PlayerSprite player = null;
    private FallingObject enemy = null;
    private Rocket bullet = null;
    private Rocket carriedItem = null;
    private FlyingObject powerUp = null;
    private Image background;
    private Image gameOverImage;
    private Image pausedImage;
    private Image backImage;
    private Image skipImage;
    private Vector enemies;
    private Vector bullets;
    private Graphics graphics;
    private Thread gameThread = null;
    private boolean started = false;
    /**
     * Lowered by 2 per level and settles at 0: 10, 8, 6, 4, 2, 0, then the <=2 clamp to 2 minus 2
     * keeps it at 0.
     */
    private int cooldown = 10;
    private SoftKeyBar softKeyBar;
    /**
     * Layout values shared statically, so the GameScreen constructed last sets them for every
     * reader.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Frames per level; the constructor sets it twice, and the loop resets it every frame to the
     * screen height minus the soft key bar height.
     */
    public static int cycleLength;
    public static int rightEdge;
    public static int leftBound;
    public static int column1;
    public static int rightBound;
    public static int column3;
    public static int column2;
    public static int column5;
    public static int column4;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int buttonSize = 0;
    private ScrollingText introText;
    /**
     * 1 shows the intro text, 0 plays the game; run, pointerPressed, handleKeys and keyPressed all
     * branch on it.
     */
    private int state = 1;
    /**
     * Static, so only the first onResume of the whole application keeps the intro state.
     */
    private static boolean firstRun = true;
    private static Image[] keypadImages = new Image[5];
    /**
     * On-screen keypad button held by the pointer, 1 to 5, or -1 for none; it stays set until
     * pointerReleased, so the loop applies a held button again on each frame.
     */
    private int pressedButton = -1;

    public GameScreen() {
        super(true);
        this.setFullScreenMode(true);
        this.enemies = new Vector();
        this.bullets = new Vector();
        this.introText = new ScrollingText();
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        // The intro text box is the screen size less a scaled margin, and is placed at a scaled
        // offset from the top-left corner.
        int boxWidth = screenWidth - ImageScaler.scale(screenWidth, 9);
        int boxHeight = screenHeight - ImageScaler.scale(screenHeight, 20);
        this.introText.setDimension(boxWidth, boxHeight);
        this.introText.setLocation(ImageScaler.scale(screenWidth, 7), ImageScaler.scale(screenHeight, 11));
        this.introText.setText(Config.supportMessage);
        this.graphics = this.getGraphics();
        leftBound = ImageScaler.scale(screenWidth, 3);
        cycleLength = ImageScaler.scale(screenHeight, 90);
        rightEdge = ImageScaler.scale(screenWidth, 89);
        column1 = ImageScaler.scale(screenWidth, 6);
        column2 = ImageScaler.scale(screenWidth, 18);
        column3 = ImageScaler.scale(screenWidth, 31);
        rightBound = ImageScaler.scale(screenWidth, 68);
        column5 = ImageScaler.scale(screenWidth, 56);
        column4 = ImageScaler.scale(screenWidth, 43);
        // A single try covers all image loads, so a failing load leaves that image and every image
        // after it unloaded; drawScene reloads only the background.
        try {
            this.background = Image.createImage("/bg.png");
            this.background = ImageScaler.scaleImage(this.background, screenWidth, screenHeight);
            this.gameOverImage = Image.createImage("/res/game/gameover.png");
            this.pausedImage = Image.createImage("/res/game/paused.png");
            this.backImage = Image.createImage("/res/game/Sback.png");
            this.backImage = ImageScaler.scaleImage(this.backImage, ImageScaler.scale(screenWidth, 30), ImageScaler.scale(screenHeight, 15));
            this.skipImage = Image.createImage("/res/game/skip.png");
            this.skipImage = ImageScaler.scaleImage(this.skipImage, ImageScaler.scale(screenWidth, 30), ImageScaler.scale(screenHeight, 15));
            keypadImages[0] = Image.createImage("/res/keypad/up.png");
            keypadImages[1] = Image.createImage("/res/keypad/down.png");
            keypadImages[2] = Image.createImage("/res/keypad/left.png");
            keypadImages[3] = Image.createImage("/res/keypad/right.png");
            keypadImages[4] = Image.createImage("/res/keypad/ok.png");
            this.buttonSize = ImageScaler.scale(screenWidth, 15);
            keypadImages[0] = ImageScaler.scaleImage(keypadImages[0], this.buttonSize, this.buttonSize);
            keypadImages[1] = ImageScaler.scaleImage(keypadImages[1], this.buttonSize, this.buttonSize);
            keypadImages[2] = ImageScaler.scaleImage(keypadImages[2], this.buttonSize, this.buttonSize);
            keypadImages[3] = ImageScaler.scaleImage(keypadImages[3], this.buttonSize, this.buttonSize);
            keypadImages[4] = ImageScaler.scaleImage(keypadImages[4], this.buttonSize, this.buttonSize);
        } catch (Exception e) {
        }
        this.flushGraphics();
        System.out.println(System.currentTimeMillis());
        this.softKeyBar = SoftKeyBar.getInstance(RunOnLineMidlet.midlet, this.getWidth(), this.getHeight(), this, this, "Yes");
        // Replaces the scaled value set above once the soft key bar exists, tying the level length
        // to the screen height above the bar.
        cycleLength = screenHeight - this.softKeyBar.getBottomHeight();
    }

    /**
     * Runs on gameThread from restart; in state 1 it paints the intro a single time and returns,
     * in state 0 it runs until gameLoop ends.
     */
    public void run() {
        if (this.state == 1) {
            this.graphics.setColor(0);
            this.graphics.fillRect(0, 0, screenWidth, screenHeight);
            this.drawScene();
            this.repaint();
        } else if (this.state == 0) {
            System.out.println("draw Game Screen " + GameState.touchMode);
            this.gameLoop();
        }

    }

    protected void pointerReleased(int x, int y) {
        this.pressedButton = -1;
    }

    protected void pointerPressed(int x, int y) {
        int barHeight;
        System.out.println("");
        // Keypad hit tests apply only in state 0, when the loop draws and reads the keypad.
        if (this.state == 0) {
            barHeight = this.softKeyBar.getBottomHeight();
            // Hit zones lie where the game loop draws the keypad: zone 1 is the lowest centred
            // button, right on the soft key bar, zone 2 the centre one above it, zones 3 and 4
            // the left and right buttons, one font height higher, and zone 5 the top one; x
            // ranges are open intervals, so the exact edges count as no button.
            if (x > screenWidth / 2 - this.buttonSize / 2 && x < screenWidth / 2 + this.buttonSize / 2 && y < screenHeight - barHeight && y > screenHeight - (barHeight + this.buttonSize)) {
                this.pressedButton = 1;
            } else if (x > screenWidth / 2 - this.buttonSize / 2 && x < screenWidth / 2 + this.buttonSize / 2 && y < screenHeight - (barHeight + keypadImages[1].getHeight()) && y > screenHeight - (barHeight + keypadImages[1].getHeight() + this.buttonSize)) {
                this.pressedButton = 2;
            } else if (x > screenWidth / 2 - (this.buttonSize / 2 + this.buttonSize) && x < screenWidth / 2 - this.buttonSize / 2 && y < screenHeight - (barHeight + this.font.getHeight() + keypadImages[1].getHeight()) && y > screenHeight - (barHeight + this.font.getHeight() + keypadImages[1].getHeight() + this.buttonSize)) {
                this.pressedButton = 3;
            } else if (x > screenWidth / 2 + this.buttonSize / 2 && x < screenWidth / 2 + this.buttonSize / 2 + this.buttonSize && y < screenHeight - (barHeight + this.font.getHeight() + keypadImages[1].getHeight()) && y > screenHeight - (barHeight + this.font.getHeight() + keypadImages[1].getHeight() + this.buttonSize)) {
                this.pressedButton = 4;
            } else if (x > screenWidth / 2 - this.buttonSize / 2 && x < screenWidth / 2 + this.buttonSize / 2 && y < screenHeight - (barHeight + (keypadImages[1].getHeight() << 1)) && y > screenHeight - (barHeight + keypadImages[1].getHeight() * 3)) {
                this.pressedButton = 5;
            }
        }

        // Back button in the bottom-right corner returns to the main canvas
        if (y > screenHeight - this.backImage.getHeight() && y < screenHeight) {
            System.out.println("inside y");
            // Besides lying in the bottom-right strip as wide as the back image, x must not fall
            // within that width of the left edge. For example, with a 240-pixel screen and a
            // 72-pixel image, x must be 169 to 239. The second test only narrows the range when
            // the image is wider than half the screen.
            if ((x <= 0 || x >= this.backImage.getWidth()) && x > screenWidth - this.backImage.getWidth() && x < screenWidth) {
                this.gameThread = null;
                this.running = true;
                // Setting running true ends the key polling of the intro or game-over screen; the
                // helper thread started before leaving for the main canvas then ends at once.
                this.startThread();
                this.softKeyBar.setFullScreenActive(false);
                RunOnLineMidlet.midlet.callMainCanvas();
                return;
            }
        }

        // Presses outside the back button reach the soft key bar, including keypad presses, which
        // also set pressedButton above.
        this.softKeyBar.onPointerPressed(x, y);
        this.repaint();
    }

    /**
     * Paints the intro screen: background, optional shared overlay, intro text, bar ad and the
     * skip control in the bottom-right corner.
     */
    private void drawScene() {
        if (this.background != null) {
            this.graphics.drawImage(this.background, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // A background that failed to load in the constructor is reloaded here but only drawn
            // on the next call.
            try {
                this.background = Image.createImage("/bg.png");
                this.background = ImageScaler.scaleImage(this.background, screenWidth, screenHeight);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (GameState.overlayImage != null) {
            this.graphics.drawImage(GameState.overlayImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        this.introText.paint(this.graphics);
        // Restores the full-screen clip before the bar ad and skip control are drawn, so that no
        // clip set earlier by the intro text painting limits them.
        this.graphics.setClip(0, 0, screenWidth, screenHeight);
        this.softKeyBar.setFullScreenActive(false);
        this.softKeyBar.paintAd(this.graphics, 0, 0);
        // In touch mode a tappable image is drawn; otherwise the text shows which key to press.
        if (GameState.touchMode) {
            this.graphics.drawImage(this.skipImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            this.graphics.drawString("Skip", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }

    }

    /**
     * Runs on gameThread until the player dies, then saves the level reached as the score and
     * shows the game over image; a game left for the menu (gameThread cleared) just ends.
     */
    private void gameLoop() {
        // Running must be true for the loop to start; restart clears it and the loop sets it here,
        // once gameThread has started.
        this.running = true;
        boolean moveRight = true;
        while (this.running && this.gameThread == Thread.currentThread()) {
            this.frameCount++;
            // Level up once per cycle
            if (this.frameCount % cycleLength == 0) {
                if (this.powerUp == null) {
                    this.powerUp = new FlyingObject();
                }
                this.player.adjustLives(true);
                this.level++;
                if (this.cooldown <= 2) {
                    this.cooldown = 2;
                }
                this.cooldown -= 2;
                // Every tenth level allows one enemy fewer, down to 7, and raises spawnInterval by
                // 10 up to 60 (30, 40, 50, 60 at levels 10, 20 and 30). raiseLimit(2) is called
                // only while spawnInterval still grows.
                if (this.level % 10 == 0) {
                    if (this.maxEnemies > 7) {
                        this.maxEnemies--;
                    }
                    if (this.spawnInterval < 60) {
                        this.spawnInterval += 10;
                        this.player.raiseLimit(2);
                    }
                }
            }
            try {
                // frameDelay adds 10 ms to every frame on top of the drawing work.
                Thread.sleep(this.frameDelay);
            } catch (Exception e) {
            }
            this.graphics.drawImage(this.background, 0, this.backgroundY, 0);
            // At the start, spawnInterval 30 adds an enemy on frames 30, 60, 90 and so on, while
            // fewer than maxEnemies exist.
            if (this.frameCount % this.spawnInterval == 0 && this.enemies.size() < this.maxEnemies) {
                this.enemies.addElement(new FallingObject(false));
            }
            if (this.softKeyBar != null) {
                cycleLength = screenHeight - this.softKeyBar.getBottomHeight();
            }
            for (int i = 0; i < this.enemies.size(); i++) {
                this.enemy = (FallingObject) this.enemies.elementAt(i);
                this.enemy.fall();
                // All kind-6 enemies share one moveRight flag, so any of them crossing rightBound
                // or leftBound turns the direction for those handled after it.
                if (this.enemy.getKind() == 6) {
                    if (this.enemy.getX() > rightBound) {
                        moveRight = false;
                    } else if (this.enemy.getX() < leftBound) {
                        moveRight = true;
                    }
                    this.enemy.shift(moveRight);
                }
                // The player is created lazily at the first enemy's x; restart always adds one
                // enemy, so the player exists after the first pass of this loop.
                if (this.player == null) {
                    this.player = new PlayerSprite(this.enemy.getX(), 0);
                }
                // An active kind-7 enemy creates a new Rocket at its position on each frame. A
                // rocket that touches the player becomes carriedItem, and its enemy is deactivated
                // so it stops firing.
                if (this.enemy.getKind() == 7) {
                    if (this.enemy.isActive()) {
                        this.bullet = new Rocket(this.enemy.getX(), this.enemy.getY());
                        this.bullets.addElement(this.bullet);
                        this.bullet.paint(this.graphics);
                    }
                    if (this.bullet != null && this.bullet.collidesWith(this.player, false)) {
                        this.carriedItem = this.bullet;
                        this.enemy.deactivate(false);
                        this.bullet.fire(this.player, true);
                        this.bullet.paint(this.graphics);
                    }
                }
                // A carried item follows the player with fire(player, false) while they overlap;
                // once apart, it descends and is dropped from bullets and cleared when off screen.
                if (this.carriedItem != null) {
                    if (this.carriedItem.collidesWith(this.player, false)) {
                        this.carriedItem.fire(this.player, false);
                        this.carriedItem.paint(this.graphics);
                    } else {
                        this.carriedItem.descend();
                        this.carriedItem.paint(this.graphics);
                        if (this.carriedItem.isOffScreen()) {
                            this.bullets.removeElement(this.carriedItem);
                            this.carriedItem = null;
                        }
                    }
                }
                // While the player is in state 3, enemy contact is ignored and each enemy's timer
                // is reset as if there were no contact.
                if (this.enemy.collidesWith(this.player, false) && this.player.getState() != 3) {
                    this.hit = true;
                    this.enemy.act(this.player);
                } else {
                    this.enemy.resetTimer();
                }
                if (this.enemy.getKind() > 1) {
                    this.enemy.nextFrame();
                }
                this.enemy.paint(this.graphics);
            }
            // The bar ad is painted after the enemies, so it covers them, while the power-up,
            // player and keypad drawn later appear over it.
            this.graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            this.softKeyBar.setFullScreenActive(false);
            this.softKeyBar.paintAd(this.graphics, 0, 0);
            // A power-up is applied on contact, or drops and animates until it leaves the screen;
            // either way the field is cleared so the next level-up can create one.
            if (this.powerUp != null) {
                if (this.powerUp.collidesWith(this.player, false)) {
                    this.powerUp.applyTo(this.player);
                    this.powerUp = null;
                } else {
                    this.powerUp.descend();
                    this.powerUp.nextFrame();
                    this.powerUp.paint(this.graphics);
                    if (this.powerUp.isOffScreen()) {
                        this.powerUp = null;
                    }
                }
            }
            this.handleKeys();
            // Apply the on-screen keypad button held down by the pointer
            int button = this.pressedButton;
            System.out.println("");
            if (this.state == 0) {
                if (button == 1) {
                    System.out.println("click on down");
                    this.softKeyBar.setDisplayFlags(false, true);
                } else if (button == 3) {
                    if (this.player != null) {
                        if (this.player.getState() == 3) {
                            this.carriedItem.deflectLeft(this.player);
                        }
                        this.player.setAnimation(0, this.hit);
                        this.player.drift(this.hit);
                    }
                    this.softKeyBar.setDisplayFlags(false, false);
                } else if (button == 4) {
                    if (this.player != null) {
                        if (this.player.getState() == 3) {
                            this.carriedItem.deflectRight(this.player);
                        }
                        this.player.setAnimation(1, this.hit);
                        this.player.driftBack(this.hit);
                    }
                    this.softKeyBar.setDisplayFlags(false, false);
                } else if (button == 5) {
                    this.softKeyBar.setDisplayFlags(true, false);
                }
            }
            // A frame with an enemy contact, or with the player in state 3, skips the player's own
            // update.
            if (!this.hit && this.player.getState() != 3) {
                this.player.update();
            }
            this.hit = false;
            if (this.backgroundY < 0) {
                this.backgroundY++;
            } else {
                this.backgroundY = -20;
            }
            this.player.nextFrame();
            this.player.paint(this.graphics);
            // The keypad and back button are drawn only in touch mode, laid out at the same points
            // that pointerPressed tests.
            if (GameState.touchMode) {
                this.graphics.setClip(0, 0, screenWidth, screenHeight);
                try {
                    // Each image's bottom-centre is placed on the point, stacking the keypad upward
                    // from the soft key bar.
                    this.graphics.drawImage(keypadImages[1], screenWidth / 2, screenHeight - this.softKeyBar.getBottomHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                    this.graphics.drawImage(keypadImages[4], screenWidth / 2, screenHeight - (this.softKeyBar.getBottomHeight() + keypadImages[1].getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
                    this.graphics.drawImage(keypadImages[0], screenWidth / 2, screenHeight - (this.softKeyBar.getBottomHeight() + (keypadImages[1].getHeight() << 1)), Graphics.BOTTOM | Graphics.HCENTER);
                    this.graphics.drawImage(keypadImages[2], screenWidth / 2 - keypadImages[0].getWidth(),
                            screenHeight - (this.softKeyBar.getBottomHeight() + this.font.getHeight() + keypadImages[1].getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
                    this.graphics.drawImage(keypadImages[3], screenWidth / 2 + keypadImages[0].getWidth(),
                            screenHeight - (this.softKeyBar.getBottomHeight() + this.font.getHeight() + keypadImages[1].getHeight()), Graphics.BOTTOM | Graphics.HCENTER);
                } catch (Exception e) {
                }
                this.graphics.drawImage(this.backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
            this.flushGraphics();
            // Expired enemies are removed only after the frame is flushed, so they are drawn one
            // last time.
            for (int i = 0; i < this.enemies.size(); i++) {
                this.enemy = (FallingObject) this.enemies.elementAt(i);
                if (this.enemy.isExpired()) {
                    this.enemies.removeElementAt(i);
                }
            }
            if (this.player.isDead()) {
                this.running = false;
            }
        }
        // A game left through keyPressed or the back button clears gameThread, so it ends here
        // without a game-over screen or a saved score.
        if (this.gameThread != Thread.currentThread()) {
            return;
        }
        this.softKeyBar.setFullScreenActive(true);
        this.softKeyBar.paintFullScreenAd(this.graphics);
        this.graphics.setColor(127, 0, 85);
        this.graphics.drawImage(this.gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        // The score is the level as decimal text; for example, level 12 is stored as the two bytes
        // of "12", added as a new record each game.
        String score = Integer.toString(this.level);
        byte[] bytes = score.getBytes();
        RecordStore store = openRecordStore(this.recordName);
        if (store != null) {
            try {
                store.addRecord(bytes, 0, bytes.length);
            } catch (Exception e) {
            } finally {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        // Starts another helper thread so that keys are polled on the game-over screen while
        // running is false.
        this.startThread();
        this.flushGraphics();
    }

    private void clearEnemies() {
        for (int i = 0; i < enemies.size(); i++) {
            this.enemy = (FallingObject) enemies.elementAt(i);
            this.enemy = null;
        }
    }

    /**
     * Each call starts a new thread for a GameLoop bound to this screen; restart, the back button,
     * keyPressed and the game-over path call it.
     */
    private void startThread() {
        new Thread(new GameLoop(this)).start();
    }

    /**
     * Resets the level, spawn limits, counters and enemies to their starting values, then starts
     * the helper and a new gameThread. The old gameThread's loop stops, because it no longer
     * equals gameThread.
     */
    public final void restart() {
        System.out.println("inside reStart " + this.gameThread);

        try {
            if (this.gameThread != null) {
                this.running = false;
                this.cooldown = 10;
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        this.gameThread = new Thread(this);
        this.clearEnemies();
        this.player = null;
        this.enemies.removeAllElements();
        // The seed enemy makes sure the first frame creates the player.
        this.enemies.addElement(new FallingObject(true));
        this.level = 1;
        this.frameDelay = 10;
        this.maxEnemies = 100;
        this.spawnInterval = 30;
        this.frameCount = 0;
        this.backgroundY = -20;
        this.hit = false;
        // Cleared so that the helper thread started next sees the game as not running until
        // gameLoop sets the flag.
        this.running = false;
        this.startThread();
        this.gameThread.start();
    }

    protected void keyPressed(int keyCode) {
        switch (keyCode) {
        // -7 is the left soft key here; onAction also routes the skip action to this case.
        case -7:
            // From the intro, the key starts a game; during a game, it clears gameThread and sets
            // running so the loop and helper end, then returns to the main canvas.
            if (this.state == 1) {
                this.state = 0;
                this.restart();
            } else if (this.state == 0) {
                this.gameThread = null;
                this.running = true;
                this.startThread();
                this.softKeyBar.setFullScreenActive(false);
                RunOnLineMidlet.midlet.callMainCanvas();
            }

            this.softKeyBar.setDisplayFlags(false, false);
        default:
        }
    }

    /**
     * Called each frame by gameLoop and by the helper thread through pollKeys.
     */
    private void handleKeys() {
        int keyStates = this.getKeyStates();
        // Only the first key set is handled, in the order left, right, up, down and fire.
        if ((keyStates & LEFT_PRESSED) != 0) {
            // While running, left and right move the player and return early, skipping the idle
            // animation below; otherwise they go to the soft key bar as codes -3 and -4 and
            // repaint its full-screen ad.
            if (this.running) {
                if (this.player != null) {
                    if (this.player.getState() == 3) {
                        this.carriedItem.deflectLeft(this.player);
                    }

                    this.player.setAnimation(0, this.hit);
                    this.player.drift(this.hit);
                }

                this.softKeyBar.setDisplayFlags(false, false);
                return;
            } else {
                this.softKeyBar.onKeyPressed(-3);
                this.softKeyBar.setFullScreenActive(true);
                this.softKeyBar.paintFullScreenAd(this.graphics);
                this.repaint();
            }
        } else if ((keyStates & RIGHT_PRESSED) != 0) {
            if (this.running) {
                if (this.player != null) {
                    if (this.player.getState() == 3) {
                        this.carriedItem.deflectRight(this.player);
                    }

                    this.player.setAnimation(1, this.hit);
                    this.player.driftBack(this.hit);
                }

                this.softKeyBar.setDisplayFlags(false, false);
                return;
            } else {
                this.softKeyBar.onKeyPressed(-4);
                this.softKeyBar.setFullScreenActive(true);
                this.softKeyBar.paintFullScreenAd(this.graphics);
                this.repaint();
            }
        } else if ((keyStates & UP_PRESSED) != 0) {
            if (this.state == 1) {
                this.introText.scrollUp();
                this.drawScene();
                this.repaint();
            }

            this.softKeyBar.setDisplayFlags(true, false);
        } else if ((keyStates & DOWN_PRESSED) != 0) {
            if (this.state == 1) {
                this.introText.scrollDown();
                this.drawScene();
                this.repaint();
            }

            this.softKeyBar.setDisplayFlags(false, true);
        } else if ((keyStates & FIRE_PRESSED) != 0) {
            this.softKeyBar.onKeyPressed(-5);
        }

        // Every path that does not return early sets the player to animation 2.
        if (this.player != null) {
            this.player.setAnimation(2, this.hit);
        }

    }

    /**
     * The skip action behaves exactly like the -7 key.
     */
    public final void onAction(int action) {
        if (action == SoftKeyBar.ACTION_SKIP) {
            this.keyPressed(-7);
        }

    }

    /**
     * After the first resume, every resume sets state 0, so a later run() goes straight to the
     * game loop.
     */
    public final void onResume() {
        if (firstRun) {
            firstRun = false;
        } else {
            this.state = 0;
        }
    }

    /**
     * Opens the named store, creating it if needed; names over the 32-character record store
     * limit, and any exception, give null, and the caller then skips saving.
     */
    private static RecordStore openRecordStore(String name) {
        if (name.length() > 32) {
            return null;
        } else {
            RecordStore store;
            try {
                store = RecordStore.openRecordStore(name, true);
            } catch (Exception e) {
                return null;
            }

            return store;
        }
    }

    /**
     * Static access for GameLoop, which polls keys while the game loop does not run.
     */
    static boolean isRunning(GameScreen screen) {
        return screen.running;
    }

    /**
     * Runs handleKeys on the calling thread, so while running is false the arrow and fire keys go
     * to the soft key bar.
     */
    static void pollKeys(GameScreen screen) {
        screen.handleKeys();
    }

}
