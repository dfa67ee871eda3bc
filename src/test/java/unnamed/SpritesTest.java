/*
 * Checks the movement, lives and timing rules of PlayerSprite, FallingObject, Rocket and
 * FlyingObject one sprite at a time, with the static GameScreen bounds set once before any test.
 * Random outcomes, such as a falling object's kind and a power-up's effect, are sampled by making
 * new objects until each case appears.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import mainapp.Phone;

/** The rules of the player, the platforms, the rockets and the power-ups. */
public class SpritesTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        Phone.boot();
        // These fields are static, so the values set here hold for every test in the class.
        GameScreen.cycleLength = 200;
        GameScreen.leftBound = 5;
        GameScreen.rightEdge = 150;
        GameScreen.column1 = 10;
    }

    @Test
    public void thePlayerRisesAfterAFlapThenFallsAndDiesBelowTheBottomOrWithoutLives()
    {
        PlayerSprite player = new PlayerSprite(50, 0);
        for (int i = 0; i < 16; i++)
        {
            player.update();
        }
        assertEquals("it never goes above 20", 20, player.getY());
        // After 16 updates the rise is spent, and the next update moves the player from 20 down to
        // 23.
        player.update();
        assertEquals(23, player.getY());
        player.flap();
        player.update();
        assertEquals("a flap makes it rise again", 20, player.getY());
        assertFalse(player.isDead());
        while (player.getY() <= 200)
        {
            player.update();
        }
        assertTrue(player.isDead());

        PlayerSprite lives = new PlayerSprite(50, 0);
        lives.adjustLives(true);
        lives.adjustLives(false);
        lives.adjustLives(false);
        assertFalse("no more than three lives", lives.isDead());
        lives.adjustLives(false);
        assertTrue(lives.isDead());
    }

    @Test
    public void thePlayersStateLastsItsTimeAndItsDriftWrapsAtTheBounds()
    {
        PlayerSprite player = new PlayerSprite(8, 0);
        player.setState(2);
        for (int i = 0; i < 150; i++)
        {
            player.update();
        }
        assertEquals(2, player.getState());
        player.update();
        // State 2 lasts 150 updates and falls back to 0 on the 151st.
        assertEquals(0, player.getState());
        player.drift(false);
        assertEquals("past the left bound it comes in at the right", 150, player.getX());
        player.driftBack(true);
        // driftBack(true) then puts the player at 10, the value set for column1.
        assertEquals(10, player.getX());
    }

    @Test
    public void platformsFallToTheirEndAndOnlyTheHurtingKindCostsALifeEachSecond()
    {
        FallingObject seed = new FallingObject(true);
        assertEquals(0, seed.getKind());
        seed.shift(true);
        seed.fall();
        // After one shift and one fall the seed is at y 21.
        assertEquals(21, seed.getY());
        int x = seed.getX();
        while (!seed.isExpired())
        {
            seed.fall();
        }
        assertEquals(201, seed.getY());

        FallingObject hurting = seed;
        // Kinds of unseeded objects vary, so up to 1000 are made until one of kind 4, the kind
        // that costs lives, appears.
        for (int i = 0; i < 1000 && hurting.getKind() != 4; i++)
        {
            hurting = new FallingObject(false);
        }
        assertEquals(4, hurting.getKind());
        PlayerSprite player = new PlayerSprite(x, 0);
        hurting.act(player);
        hurting.act(player);
        player.adjustLives(false);
        assertFalse("one life lost within the second", player.isDead());
        hurting.resetTimer();
        hurting.act(player);
        // Three losses kill a fresh player: the two acts within the same second take one life,
        // adjustLives takes another and, with the timer reset, the next act takes the last.
        assertTrue(player.isDead());
    }

    @Test
    public void aFiredRocketRisesToItsStopAndAscendsOffTheScreen()
    {
        PlayerSprite player = new PlayerSprite(50, 0);
        Rocket rocket = new Rocket(50, 54);
        rocket.fire(player, true);
        // The first fire moves the rocket from y 54 up to 45.
        assertEquals(45, rocket.getY());
        rocket.fire(player, false);
        assertEquals("it stops at 45", 45, rocket.getY());
        for (int i = 0; i < 3; i++)
        {
            assertFalse(rocket.isOffScreen());
            rocket.descend();
        }
        assertFalse(rocket.isOffScreen());
        rocket.descend();
        // The rocket is off screen only after the fourth descend.
        assertTrue(rocket.isOffScreen());
    }

    @Test
    public void aPowerUpCostsALifeOrGivesAState()
    {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 200; i++)
        {
            PlayerSprite player = new PlayerSprite(50, 0);
            FlyingObject powerUp = new FlyingObject();
            powerUp.applyTo(player);
            player.adjustLives(false);
            player.adjustLives(false);
            if (player.isDead())
            {
                // Two more losses kill a player whom the power-up cost a life, and that player's
                // state is still 0.
                assertEquals(0, player.getState());
                seen[0] = true;
            }
            else
            {
                seen[player.getState()] = true;
            }
        }
        assertTrue(seen[0] && seen[1] && seen[2]);

        FlyingObject powerUp = new FlyingObject();
        while (!powerUp.isOffScreen())
        {
            powerUp.descend();
        }
        // Descending ends at y 201, as it does for falling objects.
        assertEquals(201, powerUp.getY());
    }
}
