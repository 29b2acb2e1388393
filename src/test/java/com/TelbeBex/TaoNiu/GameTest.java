/*
 * Plays whole rounds of the game under Robolectric and checks its rules by reading and setting the
 * activity's private fields through Play. Each test builds a fresh game with Play.game, then
 * alternates taps with play.run, which advances the main Looper. The until and throwAt helpers
 * wait, within a time cap, for the state field to reach a given value. Clocks such as gameStart,
 * timeStart and laTimeStart are moved back by hand instead of waited out, so timed steps happen
 * within a few looper runs. The helpers depend on field names in MainActivity, Rope and Horse, and
 * renaming any of them makes these tests fail with NoSuchFieldException.
 */
package com.TelbeBex.TaoNiu;

import static com.TelbeBex.TaoNiu.MainActivity.STATE_HORSE_RUN;
import static com.TelbeBex.TaoNiu.MainActivity.STATE_ROPE_HOLD_OK1;
import static com.TelbeBex.TaoNiu.MainActivity.TYPE_JX;
import static com.TelbeBex.TaoNiu.MainActivity.TYPE_SCORE;
import static com.TelbeBex.TaoNiu.MainActivity.TYPE_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@SuppressWarnings("unchecked")
	private static Vector<Horse> horses(Play play) throws Exception {
		return (Vector<Horse>) play.get("horses");
	}

	private static int state(Play play) throws Exception {
		return (Integer) play.get("state");
	}

	private static int life(Play play) throws Exception {
		return (Integer) play.get("life");
	}

	private static void until(Play play, int state) throws Exception {
		// Advances the game 20 ms at a time for at most 20 s of looper time and stops as soon as
		// the state matches. The assert after the loop fails the test if the cap ran out first, so
		// a state that is never reached cannot hang the run.
		for (int t = 0; t < 20000 && state(play) != state; t += 20) {
			play.run(20);
		}
		assertEquals(state, state(play));
	}

	/**
	 * Throws the rope by tapping the centre of its ready sprite, without waiting for any horse.
	 */
	private static void tapRope(Play play) throws Exception {
		play.tap((BaseSprite) Play.get(play.get("rope"), "animatedRopeReady"));
	}

	/**
	 * Waits until the front horse's left edge is diff px left of x = 400, then throws; returns how
	 * far into the horse the rope fell, as a share of its width, once it has landed.
	 */
	private static float throwAt(Play play, float diff) throws Exception {
		// Only the front horse is measured. The horses move left, so 400 - getX() grows with each
		// run until it reaches diff; with diff 70 and the horse at x = 460, the loop waits until
		// the horse is at 330 or less.
		Horse front = horses(play).get(0);
		while (400 - front.getX() < diff) {
			play.run(20);
		}
		// The share is taken before the tap. With diff 70 and a horse 140 px wide it is 70 / 140 =
		// 0.5.
		float landed = (400 - front.getX()) / front.getWidth();
		tapRope(play);
		// Runs while the state is still 2, 3 or 22, capped at 2 s, so the caller sees the state
		// the throw settled into.
		for (int t = 0; t < 2000 && (state(play) == 2 || state(play) == 3 || state(play) == 22); t += 20) {
			play.run(20);
		}
		return landed;
	}

	/** Taps the hold button until the horse is won, then runs until the next round. */
	private static void win(Play play) throws Exception {
		// The cap of 60 taps bounds the loop. It stops on the tap that wins, so no extra tap
		// reaches the next round.
		for (int i = 0; i < 60 && state(play) != STATE_ROPE_HOLD_OK1; i++) {
			play.tap("spriteHold");
		}
		until(play, STATE_HORSE_RUN);
	}

	/**
	 * Reads the scene's mChildScene, which these tests compare with the menu and overlay scenes;
	 * it is null when none is open.
	 */
	private static Object child(Object scene) throws Exception {
		return Play.get(scene, "mChildScene");
	}

	/**
	 * The horse's visible sprite is taken to be the first entry of animatedSpritesCurrent.
	 */
	private static Object shown(Horse horse) throws Exception {
		return ((Vector<?>) Play.get(horse, "animatedSpritesCurrent")).get(0);
	}

	/**
	 * The horses start in a line, each 40 px into the one before: a horse at x = 0 that is 100 px
	 * wide puts the next at x = 60. In 1000 ms the front horse moves 180 to 210 px, always a
	 * multiple of 10. A throw before any horse arrives misses: every horse jeers, a life is lost,
	 * the rope drops, and the next round begins with a new front horse near x = 800.
	 */
	@Test
	public void horsesRunInLineAndAThrowThatHitsNoHorseCostsALife() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		Vector<Horse> horses = horses(play);
		Horse first = horses.get(0);
		assertEquals(10, horses.size());
		for (int i = 1; i < 10; i++) {
			assertEquals(horses.get(i - 1).getX() + horses.get(i - 1).getWidth() - 40, horses.get(i).getX(), 0);
		}
		float x = horses.get(0).getX();
		play.run(1000);
		float moved = x - horses.get(0).getX();
		assertTrue(moved >= 180 && moved <= 210 && moved % 10 == 0);

		tapRope(play);
		Rope rope = (Rope) play.get("rope");
		AnimatedSprite ropeOut = (AnimatedSprite) Play.get(rope, "animatedRopeOut");
		until(play, MainActivity.STATE_ROPE_OUT_FAILED);
		assertNull(rope.horseHold);
		for (Horse horse : horses) {
			assertSame(Play.get(horse, "animatedSpriteHedgeJeer"), shown(horse));
		}
		assertEquals(2, life(play));
		// Losing the first of three lives turns the icon at index 2 to frame 1.
		assertEquals(1, Play.frame(((Vector<?>) play.get("spritesLifes")).get(2)));
		float ropeY = ropeOut.getY();
		play.run(200);
		assertTrue(ropeOut.getY() > ropeY);
		until(play, STATE_HORSE_RUN);
		assertNotSame(first, horses(play).get(0));
		assertEquals(800, horses(play).get(0).getX(), 30);

		// Once a horse leaves the front it goes to the back of the line, again 40 px into the
		// horse before it.
		Horse front = horses(play).get(0);
		while (horses(play).get(0) == front) {
			play.run(20);
		}
		assertSame(front, horses(play).get(9));
		assertEquals(horses(play).get(8).getX() + front.getWidth() - 40, front.getX(), 0);
	}

	/**
	 * The round timer runs only after the first throw, so setting gameStart 15 s back changes
	 * nothing at first. After a round, setting gameStart (15 - digit) s back shows that countdown
	 * digit; for example, 12 s back shows 3. Each digit sits on child 3 of the game scene, and the
	 * previous digit's field is cleared. At 15 s the rope throws by itself.
	 */
	@Test
	public void onlyAfterTheFirstThrowDoRoundsCountDownAndThrowByThemselves() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		play.set("gameStart", System.currentTimeMillis() - 15000);
		play.run(200);
		assertEquals(STATE_HORSE_RUN, state(play));
		tapRope(play);
		until(play, STATE_HORSE_RUN);
		IEntity ui = ((IEntity) play.get("gameScene")).getChild(3);
		for (int digit = 3; digit >= 1; digit--) {
			play.set("gameStart", System.currentTimeMillis() - (15 - digit) * 1000);
			play.run(100);
			AnimatedSprite shown = (AnimatedSprite) play.get("spriteLastTimeNumber" + digit);
			assertEquals(digit, Play.frame(shown));
			assertSame(ui, shown.getParent());
			if (digit < 3) {
				assertNull(((BaseSprite) play.get("spriteLastTimeNumber" + (digit + 1))));
			}
		}
		play.set("gameStart", System.currentTimeMillis() - 15000);
		until(play, MainActivity.STATE_ROPE_OUT2);
		assertNull(play.get("spriteLastTimeNumber1"));
	}

	/**
	 * A throw made when the front horse is 70 px past x = 400 catches it. The progress bar starts
	 * 280 px high and is empty after exactly holdCounts[number] taps, yet the win comes only on
	 * the next tap, which shows holdScores[number] as moving text. Moving laTimeStart 5 s back
	 * breaks the rope and costs a life, unless the taps have already emptied the bar, in which
	 * case the state still reaches STATE_ROPE_HOLD_OK1.
	 */
	@Test
	public void holdTapsWinTheHorsesScoreOrTheRopeBreaksAfterFiveSeconds() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		Rope rope = (Rope) play.get("rope");
		throwAt(play, 70);
		Horse caught = rope.horseHold;
		assertSame(horses(play).get(0), caught);
		BaseSprite fore = (BaseSprite) play.get("spriteProgressFore");
		assertTrue(((BaseSprite) play.get("spriteHold")).isVisible());
		assertEquals(280, fore.getHeight(), 0);
		for (int i = 0; i < Horse.holdCounts[caught.number]; i++) {
			play.tap("spriteHold");
		}
		assertEquals(0, fore.getHeight(), 0.01);
		assertTrue(state(play) != STATE_ROPE_HOLD_OK1);
		play.tap("spriteHold");
		assertEquals(STATE_ROPE_HOLD_OK1, state(play));
		assertFalse(((BaseSprite) play.get("spriteHold")).isVisible());
		assertEquals(String.valueOf(Horse.holdScores[caught.number]), Play.get(play.get("scoreTextMoving"), "mText"));

		Camera camera = (Camera) play.get("mZoomCamera");
		float top = caught.getY();
		float lowestCentre = 240;
		while (state(play) != STATE_HORSE_RUN) {
			play.run(20);
			top = Math.min(top, caught.getY());
			lowestCentre = Math.min(lowestCentre, camera.getCenterY());
		}
		assertEquals(Horse.holdScores[caught.number], play.get("score"));
		// 240 - 400 is -160, so the won horse rises far above the top of the 480 px high scene.
		// Meanwhile the camera centre dips from 240 to 235 and comes back.
		assertTrue(top < 240 - 400);
		assertEquals(235, lowestCentre, 0);
		assertEquals(240, camera.getCenterY(), 0);

		throwAt(play, 70);
		play.set("laTimeStart", System.currentTimeMillis() - 5000);
		until(play, MainActivity.STATE_ROPE_BREAK_HUANG1);
		assertEquals(2, life(play));
		assertSame(Play.get(horses(play).get(1), "animatedSpriteHedgeJeer"), shown(horses(play).get(1)));
		until(play, STATE_HORSE_RUN);

		throwAt(play, 70);
		for (int i = 0; i < Horse.holdCounts[rope.horseHold.number]; i++) {
			play.tap("spriteHold");
		}
		play.set("laTimeStart", System.currentTimeMillis() - 5000);
		until(play, STATE_ROPE_HOLD_OK1);
	}

	/**
	 * The opening throw misses, so lives stand at 2 before the streak begins. Each catch raises
	 * perfect by one and sets movestep to 10 + perfect / 2, which is 11.5 at the third catch. From
	 * the second catch the banner and digit sprites show; streak 10 shows two digits, with frames
	 * 1 and 0. Each catch adds holdScores times max(1, streak - 1), so the first two catches count
	 * once and the tenth counts nine times. The tenth catch also restores the lost life.
	 */
	@Test
	public void catchesInARowShowTheStreakMultiplyTheScoreAndTheTenthAddsALife() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		tapRope(play);
		until(play, STATE_HORSE_RUN);
		assertEquals(2, life(play));
		AnimatedSprite banner = (AnimatedSprite) play.get("spritePerfect");
		for (int streak = 1; streak <= 10; streak++) {
			int score = (Integer) play.get("score");
			throwAt(play, 70);
			int number = ((Rope) play.get("rope")).horseHold.number;
			for (int i = 0; i < 60 && state(play) != STATE_ROPE_HOLD_OK1; i++) {
				play.tap("spriteHold");
			}
			assertEquals(streak, play.get("perfect"));
			assertEquals(10 + streak / 2f, (Float) play.get("movestep"), 0);
			assertEquals(streak > 1, banner.isVisible());
			Vector<?> digits = (Vector<?>) play.get("spritesNumber1");
			assertEquals(streak == 1 ? 0 : String.valueOf(streak).length(), digits.size());
			for (int i = 0; i < digits.size(); i++) {
				assertEquals(String.valueOf(streak).charAt(i) - '0', Play.frame(digits.get(i)));
			}
			assertEquals(streak == 10 ? 3 : 2, life(play));
			until(play, STATE_HORSE_RUN);
			assertEquals(score + Horse.holdScores[number] * Math.max(1, streak - 1), play.get("score"));
		}
	}

	/**
	 * A prop's icon on the bar is found by using its type as an index into spritesIcon.
	 */
	private static BaseSprite icon(Play play, int type) throws Exception {
		return (BaseSprite) ((Vector<?>) play.get("spritesIcon")).get(type);
	}

	/**
	 * spriteBackgrounds is indexed by game mode, then by 0 for the normal background and 1 for the
	 * slowed one, as the checks after prop 1 show.
	 */
	private static boolean background(Play play, int type, int slow) throws Exception {
		return ((BaseSprite[][]) play.get("spriteBackgrounds"))[type][slow].isVisible();
	}

	/** Catches the front horse with the given prop, wins it and runs to the next round. */
	private static void catchProp(Play play, int type) throws Exception {
		// This writes into the front horse's existing prop, so it needs a round in which the
		// horses carry props. Once one prop is caught, every horse's prop is cleared.
		horses(play).get(0).prop.type = type;
		throwAt(play, 70);
		assertTrue(((Vector<?>) play.get("props")).contains(type));
		for (Horse horse : horses(play)) {
			assertNull(horse.prop);
		}
		win(play);
	}

	/**
	 * Horses carry no props at first. With the streak set to 33, every horse in the next round
	 * carries a prop of type 0 to 2, drawn on layer 1 of the game scene. Prop 0, used from the
	 * bar, scales its icon to 1.5 and makes the next catch win with no hold taps, and is then
	 * spent. Prop 1 sets movestep to 2, shows the slow background and keeps the timer from
	 * throwing at 15 s. The next throw ends it, and movestep returns to 10 + perfect / 2.
	 */
	@Test
	public void horsesCarryPropsByTheStreakAndCaughtPropsAreUsedFromTheBar() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		for (Horse horse : horses(play)) {
			assertNull(horse.prop);
		}
		play.set("perfect", 33);
		throwAt(play, 70);
		win(play);
		IEntity layer = ((IEntity) play.get("gameScene")).getChild(1);
		for (Horse horse : horses(play)) {
			assertTrue(horse.prop.type >= 0 && horse.prop.type <= 2);
			assertSame(layer, horse.prop.sprite.getParent());
		}

		catchProp(play, 0);
		assertTrue(icon(play, 0).isVisible());
		play.tap(icon(play, 0));
		assertEquals(0, play.get("prop"));
		assertEquals(1.5f, Play.get(icon(play, 0), "mScaleX"));
		// Clearing this prop means the next catch adds nothing to the bar, so only prop 0's effect
		// is seen.
		horses(play).get(0).removeProp();
		throwAt(play, 70);
		until(play, STATE_ROPE_HOLD_OK1);
		assertFalse(((BaseSprite) play.get("spriteHold")).isVisible());
		assertEquals(-1, play.get("prop"));
		assertFalse(icon(play, 0).isVisible());
		until(play, STATE_HORSE_RUN);

		catchProp(play, 1);
		play.tap(icon(play, 1));
		assertEquals(2f, (Float) play.get("movestep"), 0);
		assertTrue(background(play, TYPE_SCORE, 1));
		assertFalse(background(play, TYPE_SCORE, 0));
		play.set("gameStart", System.currentTimeMillis() - 15000);
		play.run(500);
		assertEquals(STATE_HORSE_RUN, state(play));
		tapRope(play);
		play.run(100);
		assertEquals(10 + (Integer) play.get("perfect") / 2f, (Float) play.get("movestep"), 0);
		assertEquals(-1, play.get("prop"));
		assertFalse(((Vector<?>) play.get("props")).contains(1));
		assertTrue(background(play, TYPE_SCORE, 0));
	}

	/**
	 * A second prop of the same type is dropped, so adding type 2 twice leaves one entry. Type 2
	 * adds a life: at the full three it is refused and its icon stays, but after a miss it is
	 * accepted. While prop 0 is active, tapping prop 1 changes nothing. During a won hold, prop 1
	 * is refused but kept. In time mode, type 3 moves timeStart 10 s later.
	 */
	@Test
	public void propsAreRefusedWhenTheyCannotTakeEffect() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		play.call("addProp", 2);
		play.call("addProp", 2);
		assertEquals(1, ((Vector<?>) play.get("props")).size());
		play.tap(icon(play, 2));
		assertEquals(3, life(play));
		assertTrue(icon(play, 2).isVisible());
		tapRope(play);
		until(play, STATE_HORSE_RUN);
		play.tap(icon(play, 2));
		assertEquals(3, life(play));
		assertFalse(icon(play, 2).isVisible());

		play.call("addProp", 0);
		play.call("addProp", 1);
		play.tap(icon(play, 0));
		play.tap(icon(play, 1));
		assertEquals(0, play.get("prop"));
		assertEquals(10f, (Float) play.get("movestep"), 0);
		throwAt(play, 70);
		until(play, STATE_ROPE_HOLD_OK1);
		play.tap(icon(play, 1));
		assertEquals(-1, play.get("prop"));
		assertTrue(((Vector<?>) play.get("props")).contains(1));

		play = Play.game(TYPE_TIME);
		long timeStart = (Long) play.get("timeStart");
		play.call("addProp", 3);
		play.tap(icon(play, 3));
		assertEquals(timeStart + 10000, play.get("timeStart"));
		assertFalse(icon(play, 3).isVisible());
	}

	/**
	 * Score mode shows three life icons, JX mode one, and time mode none plus an alarm. A single
	 * miss ends a JX game at once, reaching STATE_IDLE with the game-over scene open, while the
	 * other modes carry on.
	 */
	@Test
	public void modesGiveTheirLivesAndTimeModeEndsAfterTwoMinutes() throws Exception {
		int[][] modes = {{TYPE_SCORE, 3}, {TYPE_JX, 1}, {TYPE_TIME, 0}};
		for (int[] mode : modes) {
			Play play = Play.game(mode[0]);
			Vector<?> lives = (Vector<?>) play.get("spritesLifes");
			for (int i = 0; i < 3; i++) {
				assertEquals(i < mode[1], ((BaseSprite) lives.get(i)).isVisible());
			}
			assertEquals(mode[0] == TYPE_TIME, ((BaseSprite) play.get("spriteAlarm")).isVisible());
			tapRope(play);
			until(play, mode[0] == TYPE_JX ? MainActivity.STATE_IDLE : STATE_HORSE_RUN);
			assertEquals(mode[0] == TYPE_JX, child(play.get("gameScene")) == play.get("gameOverScene"));
		}
		Play play = Play.game(TYPE_TIME);
		Object alarm = play.get("textAlarm");
		play.run(100);
		// The time-mode clock counts down from 2:00. Each pattern allows one tick either side;
		// with 61 s gone the clock reads 00:59 or 00:58, and at 120 s the game ends.
		assertTrue(Play.get(alarm, "mText").toString().matches("0(2:00|1:59)"));
		play.set("timeStart", System.currentTimeMillis() - 61000);
		play.run(100);
		assertTrue(Play.get(alarm, "mText").toString().matches("00:5[89]"));
		play.set("timeStart", System.currentTimeMillis() - 120000);
		play.run(100);
		assertSame(play.get("gameOverScene"), child(play.get("gameScene")));
	}

	/**
	 * A question scene's buttons are the children of its last child. In these tests index 0
	 * confirms and index 1 cancels.
	 */
	private static BaseSprite button(Object question, int index) throws Exception {
		return (BaseSprite) ((IEntity) question).getLastChild().getChild(index);
	}

	/**
	 * Pausing opens the pause scene, stops the music and freezes the horses while wall time
	 * passes. The activity's own pause opens the same scene. Restart asks first: cancel returns to
	 * the pause scene, and confirm restarts the same mode with score 0. Going home saves the score
	 * and then shows the welcome scene.
	 */
	@Test
	public void pauseFreezesTheGameAndItsMenuResumesRestartsOrGoesHome() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		Object game = play.get("gameScene");
		Object pause = play.get("pauseScene");
		Music music = (Music) play.get("musicBack");
		play.tap("spritePause");
		assertSame(pause, child(game));
		assertFalse(music.isPlaying());
		float x = horses(play).get(0).getX();
		long gameStart = (Long) play.get("gameStart");
		// This is a real sleep, because gameStart is compared against the wall clock. Resuming
		// then moves gameStart forward by at least the 200 ms spent paused.
		Thread.sleep(200);
		play.run(500);
		assertEquals(x, horses(play).get(0).getX(), 0);
		play.tap("spriteReturnGame");
		assertNull(child(game));
		assertSame(game, play.currentScene());
		assertTrue(music.isPlaying());
		assertTrue((Long) play.get("gameStart") - gameStart >= 200);
		play.run(200);
		assertTrue(horses(play).get(0).getX() < x);

		play.controller.pause();
		assertSame(pause, child(game));
		play.controller.resume();
		play.tap("spriteRestart2");
		Object restart = play.get("restartQuesScene");
		assertSame(restart, child(pause));
		play.tap(button(restart, 1));
		assertNull(child(pause));
		assertSame(pause, play.currentScene());
		play.set("score", 1234);
		play.tap("spriteRestart2");
		play.tap(button(restart, 0));
		assertNull(child(game));
		assertEquals(0, play.get("score"));
		assertEquals(TYPE_SCORE, play.get("type"));
		assertEquals(STATE_HORSE_RUN, state(play));

		play.set("score", 1234);
		play.tap("spritePause");
		play.tap("spriteReturnHome2");
		Object home = play.get("returnHomeQuesScene");
		assertSame(home, child(pause));
		play.tap(button(home, 0));
		assertSame(play.get("welcomeScene"), play.engineScene());
		assertSame(play.get("welcomeScene"), play.currentScene());
		assertEquals(1234, ((ScoreDB) play.get("db")).getScore(TYPE_SCORE));
	}

	/** Throws at no horse until the lives run out. */
	private static void loseAllLives(Play play) throws Exception {
		while (state(play) != MainActivity.STATE_IDLE) {
			tapRope(play);
			// Each throw is made as soon as a round starts. The inner loop waits up to 5 s for the
			// next round or the end of the game.
			for (int t = 0; t < 5000 && state(play) != STATE_HORSE_RUN && state(play) != MainActivity.STATE_IDLE; t += 20) {
				play.run(20);
			}
		}
	}

	/**
	 * A game over saves the score and shows its stars. A score of 25000 passes the score-mode
	 * bounds 1 and 20000 but not 100000, so two stars show frame 1 and the third shows frame 2.
	 * The result panel slides from near y = 0 to 240 within a second. A restart gives three lives
	 * and score 0, and a later, lower score of 100 leaves the saved 25000 in place.
	 */
	@Test
	public void gameOverSavesTheScoreAndItsPanelRestartsOrGoesHome() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		Object game = play.get("gameScene");
		IEntity over = (IEntity) play.get("gameOverScene");
		play.set("score", 25000);
		loseAllLives(play);
		assertSame(over, child(game));
		assertSame(over, play.currentScene());
		assertEquals(25000, ((ScoreDB) play.get("db")).getScore(TYPE_SCORE));
		assertEquals("Score: 25000", Play.get(play.get("textScore"), "mText"));
		Vector<?> stars = (Vector<?>) play.get("spritesStars");
		assertEquals(1, Play.frame(stars.get(0)));
		assertEquals(1, Play.frame(stars.get(1)));
		assertEquals(2, Play.frame(stars.get(2)));
		assertEquals(0, over.getChild(1).getY(), 20);
		play.run(1000);
		assertEquals(240, over.getChild(1).getY(), 0);

		play.tap("spriteRestart1");
		assertNull(child(game));
		assertSame(game, play.currentScene());
		assertEquals(3, life(play));
		assertEquals(0, play.get("score"));
		assertEquals(STATE_HORSE_RUN, state(play));
		play.set("score", 100);
		loseAllLives(play);
		assertEquals(25000, ((ScoreDB) play.get("db")).getScore(TYPE_SCORE));
		assertEquals("Score: 100", Play.get(play.get("textScore"), "mText"));
		// This lets the panel finish sliding in, so its home button is where the tap aims.
		play.run(1000);
		play.tap("spriteReturnHome1");
		assertSame(play.get("welcomeScene"), play.engineScene());
		assertSame(play.get("welcomeScene"), play.currentScene());
	}

	/**
	 * A throw catches only if the rope's share of the horse is from 0.25 to 0.75 inclusive; for a
	 * horse 160 px wide, diff must be from 40 to 120. The four diffs fall on both sides of those
	 * limits. The closing asserts fix the outcome: two lives gone and perfect at 2.
	 */
	@Test
	public void aCatchNeedsTheRopeInTheMiddleHalfOfTheHorse() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		float[] diffs = {30, 110, 40, 100};
		for (float diff : diffs) {
			Horse front = horses(play).get(0);
			float landed = throwAt(play, diff);
			boolean middle = landed >= 0.25f && landed <= 0.75f;
			assertEquals(middle, ((Rope) play.get("rope")).horseHold == front);
			if (middle) {
				win(play);
			} else {
				until(play, STATE_HORSE_RUN);
			}
		}
		assertEquals(1, life(play));
		assertEquals(2, play.get("perfect"));
	}

	/**
	 * Horse numbers 0 to 9 are forced onto the front horse in turn. Each is won on tap
	 * holdCounts[number] + 1 and never earlier.
	 */
	@Test
	public void eachHorseIsWonOnTheTapAfterItsHoldCount() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		for (int number = 0; number < 10; number++) {
			horses(play).get(0).number = number;
			throwAt(play, 70);
			for (int i = 0; i < Horse.holdCounts[number]; i++) {
				play.tap("spriteHold");
			}
			assertTrue(state(play) != STATE_ROPE_HOLD_OK1);
			play.tap("spriteHold");
			assertEquals(STATE_ROPE_HOLD_OK1, state(play));
			until(play, STATE_HORSE_RUN);
		}
	}

	/**
	 * With perfect at 9 this catch is the tenth in a row, so it scores holdScores times 9. The
	 * lives stay at the score-mode cap of 3.
	 */
	@Test
	public void aTenthCatchAddsNoLifeAtTheModesCap() throws Exception {
		Play play = Play.game(TYPE_SCORE);
		play.set("perfect", 9);
		throwAt(play, 70);
		int number = ((Rope) play.get("rope")).horseHold.number;
		win(play);
		assertEquals(3, life(play));
		assertEquals(Horse.holdScores[number] * 9, play.get("score"));
	}

	/**
	 * The database is replaced by a subclass that counts add calls. At 119 s the game goes on and
	 * nothing is saved. At 120 s the game-over scene opens, and after 2 s more of looper time
	 * there is exactly one save, of 700.
	 */
	@Test
	public void timeModeEndsAtTwoMinutesAndSavesOnce() throws Exception {
		Play play = Play.game(TYPE_TIME);
		final int[] saves = {0};
		play.set("db", new ScoreDB(play.activity) {
			@Override
			public long add(String name, int type, int score) {
				saves[0]++;
				return super.add(name, type, score);
			}
		});
		play.set("score", 700);
		play.set("timeStart", System.currentTimeMillis() - 119000);
		play.run(200);
		assertNull(child(play.get("gameScene")));
		assertEquals(0, saves[0]);
		play.set("timeStart", System.currentTimeMillis() - 120000);
		play.run(200);
		assertSame(play.get("gameOverScene"), child(play.get("gameScene")));
		play.run(2000);
		assertEquals(1, saves[0]);
		assertEquals(700, ((ScoreDB) play.get("db")).getScore(TYPE_TIME));
	}
}
