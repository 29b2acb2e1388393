/*
 * Checks the menus around the game: the title, welcome, help, about, exit and select scenes, plus
 * Tools.getStar and ScoreDB. It taps through Play and reads the activity's private fields. Scene
 * changes are checked both by the child scene a scene holds and by the activity's or engine's
 * current scene. The select scene replaces the engine's scene, while the other menus open as child
 * scenes.
 */
package com.TelbeBex.TaoNiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.Vector;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static Object child(Object scene) throws Exception {
		return Play.get(scene, "mChildScene");
	}

	/**
	 * Pressing down on the title does nothing; only the release opens the welcome scene and starts
	 * the background music.
	 */
	@Test
	public void titleOpensTheWelcomeMenuOnReleaseAndPlaysMusic() throws Exception {
		Play play = Play.start();
		Object title = play.get("titleScene");
		play.touch(MotionEvent.ACTION_DOWN, 100, 400);
		assertNull(child(title));

		play.touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(play.get("welcomeScene"), child(title));
		assertEquals(play.get("welcomeScene"), play.currentScene());
		assertTrue(((Music) play.get("musicBack")).isPlaying());
	}

	/**
	 * On the music button, frame 1 means on and frame 0 off. Turning it off writes false under the
	 * key "music" in the default preferences. A second Play.welcome, a new activity, then starts
	 * with music off until the button is tapped again.
	 */
	@Test
	public void musicButtonFlipsMusicAndTheNextLaunchKeepsIt() throws Exception {
		Play play = Play.welcome();
		Object music = play.get("spriteMusic");
		assertEquals(1, Play.frame(music));

		play.tap("spriteMusic");
		assertFalse(((Music) play.get("musicBack")).isPlaying());
		assertEquals(0, Play.frame(music));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(play.activity).getBoolean("music", true));

		Play next = Play.welcome();
		assertEquals(0, Play.frame(next.get("spriteMusic")));
		assertFalse(((Music) next.get("musicBack")).isPlaying());
		next.tap("spriteMusic");
		assertTrue(((Music) next.get("musicBack")).isPlaying());
		assertEquals(1, Play.frame(next.get("spriteMusic")));
	}

	/**
	 * The help scene's first child holds one page at a time. The arrow cycles through the four
	 * pages and wraps from 3 back to 0, and reopening help starts again at page 0.
	 */
	@Test
	public void helpShowsItsFourPagesInTurnAndReturns() throws Exception {
		Play play = Play.welcome();
		IEntity help = (IEntity) play.get("helpScene");
		Vector<?> pages = (Vector<?>) play.get("spritesHelp");
		play.tap("spriteHelp");
		assertEquals(help, play.currentScene());
		assertEquals(help, child(play.get("welcomeScene")));
		for (int page : new int[] {0, 1, 2, 3, 0, 1}) {
			assertEquals(1, help.getFirstChild().getChildCount());
			assertEquals(pages.get(page), help.getFirstChild().getChild(0));
			play.tap("spriteHelpArrow");
		}

		play.tap("spriteHelpReturn");
		assertEquals(play.get("welcomeScene"), play.currentScene());
		assertNull(child(play.get("welcomeScene")));
		play.tap("spriteHelp");
		assertEquals(pages.get(0), help.getFirstChild().getChild(0));
	}

	/**
	 * spriteContinue shows frame 3 and opens the about scene. Its last child holds the board at
	 * index 1 and the return button at index 2.
	 */
	@Test
	public void continueButtonOpensTheAboutBoardAndItsReturnCloses() throws Exception {
		Play play = Play.welcome();
		IEntity about = (IEntity) play.get("aboutScene");
		assertEquals(3, Play.frame(play.get("spriteContinue")));
		play.tap("spriteContinue");
		assertEquals(about, play.currentScene());
		assertEquals(about, child(play.get("welcomeScene")));
		assertEquals(play.get("spriteBoard"), about.getLastChild().getChild(1));

		play.tap((BaseSprite) about.getLastChild().getChild(2));
		assertEquals(play.get("welcomeScene"), play.currentScene());
		assertNull(child(play.get("welcomeScene")));
	}

	/**
	 * The exit question opens from its button, or during a game from the back key; a second back
	 * press leaves it open. While it is shown the horses stay still. Cancelling with child 1 of
	 * its last child moves gameStart forward by at least the 300 ms slept.
	 */
	@Test
	public void exitQuestionFromBackOrExitButtonAndCancelShiftsTheClocks() throws Exception {
		Play play = Play.welcome();
		Object welcome = play.get("welcomeScene");
		Object question = play.get("exitQuesScene");
		assertEquals(1, Play.frame(play.get("spriteExit")));
		play.tap("spriteExit");
		assertEquals(question, play.currentScene());
		assertEquals(question, child(welcome));
		play.tap((BaseSprite) ((IEntity) question).getLastChild().getChild(1));
		assertEquals(welcome, play.currentScene());
		assertNull(child(welcome));

		play.tap("spriteStartGame");
		play.tap("sprite1");
		Object game = play.get("gameScene");
		play.back();
		assertEquals(question, play.currentScene());
		assertEquals(question, child(game));
		play.back();
		assertEquals(question, play.currentScene());
		long gameStart = (Long) play.get("gameStart");
		float horseX = ((Vector<Horse>) play.get("horses")).get(0).getX();
		Thread.sleep(300);
		play.run(500);
		assertEquals(horseX, ((Vector<Horse>) play.get("horses")).get(0).getX(), 0);

		play.tap((BaseSprite) ((IEntity) question).getLastChild().getChild(1));
		assertEquals(game, play.currentScene());
		assertNull(child(game));
		assertTrue((Long) play.get("gameStart") - gameStart >= 300);
	}

	/**
	 * Only a mode with a saved score gets the best-score image, line and number. Score mode's
	 * 20000 gives star frames 1, 1 and 2, while the next mode shows three frame-2 stars and the
	 * no-score image. After type 2 gets 40000, its entry grows from four children to six, and
	 * child 10 shows frame 0. Each mode's card then starts a game of that mode, with its lives and
	 * the running state.
	 */
	@Test
	public void selectSceneShowsEachModesBestAndItsCardsStartTheModes() throws Exception {
		Play play = Play.welcome();
		((ScoreDB) play.get("db")).add("", 0, 20000);
		play.tap("spriteStartGame");
		Object select = play.get("selectScene");
		assertEquals(select, play.engineScene());
		IEntity entries = ((IEntity) select).getChild(2);
		// score mode: three stars, the best-score image, its line and its number; the others: three
		// stars and the no-score image
		assertEquals(6 + 4 + 4, entries.getChildCount());
		assertEquals(1, Play.frame(entries.getChild(0)));
		assertEquals(1, Play.frame(entries.getChild(1)));
		assertEquals(2, Play.frame(entries.getChild(2)));
		assertEquals("20000", Play.get(entries.getChild(5), "mText"));
		for (int i = 6; i < 9; i++) {
			assertEquals(2, Play.frame(entries.getChild(i)));
		}

		// Child 1 of the select scene's first child leads back to the welcome scene.
		play.tap((BaseSprite) ((IEntity) select).getChild(0).getChild(1));
		assertEquals(play.get("welcomeScene"), play.engineScene());
		((ScoreDB) play.get("db")).add("", 2, 40000);
		play.tap("spriteStartGame");
		assertEquals(6 + 4 + 6, entries.getChildCount());
		assertEquals(0, Play.frame(entries.getChild(10)));

		int[][] modes = {{MainActivity.TYPE_SCORE, 3}, {MainActivity.TYPE_TIME, 0}, {MainActivity.TYPE_JX, 1}};
		for (int[] mode : modes) {
			play = Play.game(mode[0]);
			assertEquals(play.get("gameScene"), play.engineScene());
			assertEquals(mode[0], play.get("type"));
			assertEquals(mode[1], play.get("life"));
			assertEquals(MainActivity.STATE_HORSE_RUN, play.get("state"));
		}
	}

	/**
	 * Dragging moves the card layers, children 1 and 2, by the drag distance while child 0 stays
	 * put, and the offset is kept between -843 and 0. A release after a 5 px move counts as a tap
	 * and starts a game; after 6 px it does not.
	 */
	@Test
	public void selectDragScrollsTheCardsWithinBoundsAndOnlyASmallMoveIsATap() throws Exception {
		Play play = Play.welcome();
		play.tap("spriteStartGame");
		IEntity select = (IEntity) play.get("selectScene");
		play.drag(400, -100);
		assertEquals(-100, select.getChild(1).getX(), 0);
		assertEquals(-100, select.getChild(2).getX(), 0);
		assertEquals(0, select.getChild(0).getX(), 0);
		assertEquals(select, play.engineScene());
		play.drag(400, -2000);
		assertEquals(-843, select.getChild(1).getX(), 0);
		play.drag(100, 2000);
		assertEquals(0, select.getChild(1).getX(), 0);

		play.drag(400, 6);
		assertEquals(select, play.engineScene());
		play.drag(400, 5);
		assertEquals(play.get("gameScene"), play.engineScene());
	}

	/**
	 * Tools.getStar gives 0 for a score of 0 and adds a star exactly at each of a mode's bounds:
	 * in mode 1, 3999 gives 1 star and 4000 gives 2.
	 */
	@Test
	public void starsFollowEachModesBounds() {
		int[][] bounds = {{1, 20000, 100000}, {1, 4000, 10000}, {1, 8000, 30000}};
		for (int mode = 0; mode < 3; mode++) {
			assertEquals(0, Tools.getStar(mode, 0));
			for (int stars = 1; stars <= 3; stars++) {
				assertEquals(stars - 1, Tools.getStar(mode, bounds[mode][stars - 1] - 1));
				assertEquals(stars, Tools.getStar(mode, bounds[mode][stars - 1]));
			}
		}
	}

	/**
	 * A version-1 database with a score table is created first, so ScoreDB opens over an existing
	 * file. add returns -1 and leaves the best unchanged for a zero, equal or lower score, and
	 * returns a positive id for a new best. getScore is 0 for a mode with no rows.
	 */
	@Test
	public void scoreDbKeepsOnlyAHigherNonZeroScorePerMode() throws Exception {
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(ScoreDB.DB_NAME, 0, null);
		old.execSQL("create table score(_id integer primary key autoincrement, type integer not null, name text not null, score integer not null)");
		old.setVersion(1);
		old.close();
		ScoreDB db = new ScoreDB(Play.start().activity);
		assertEquals(-1, db.add("", 0, 0));
		assertEquals(0, db.getScore(0));
		assertTrue(db.add("", 0, 500) > 0);
		assertEquals(-1, db.add("", 0, 500));
		assertEquals(-1, db.add("", 0, 499));
		assertEquals(500, db.getScore(0));
		assertTrue(db.add("", 0, 501) > 0);
		assertEquals(501, db.getScore(0));
		assertTrue(db.add("", 1, 7) > 0);
		assertEquals(7, db.getScore(1));
		assertEquals(501, db.getScore(0));
		assertEquals(0, db.getScore(2));
	}
}
