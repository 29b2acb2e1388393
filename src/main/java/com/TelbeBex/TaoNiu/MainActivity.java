/*
 * Runs a roping game inside one AndEngine activity: horses run across the screen, the rope is
 * thrown at one, and the player taps to finish the capture before the time runs out. assetsToLoad
 * fills the atlases, fonts and sounds, and onAssetsLoaded then builds every scene. Play is driven
 * by a 50 ms timer on the game scene, which switches on the shared state field. Touch handlers,
 * this class and the Rope and Horse objects (which are handed the listener) all change that field,
 * and each state does one tick of an animation before moving on. Overlays such as pause, confirm
 * and game over are shown as child scenes, with currentScene2 remembering what lies beneath them.
 * Best scores go to ScoreDB and the music setting to default shared preferences.
 */
package com.TelbeBex.TaoNiu;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.IOException;
import java.util.Vector;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector.IPinchZoomDetectorListener;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

import wdac.iotyo.fwx.vbr.a;
import wdac.iotyo.fwx.vbr.hffi;

/**
 * Touches that reach the scene listener are consumed. Play is advanced by the game scene's timer
 * and by touch areas, not by this listener.
 */
public class MainActivity extends LoadingGameActivity implements IOnSceneTouchListener, IPinchZoomDetectorListener, IScrollDetectorListener {
	/**
	 * Values of the state field read by the game timer's switch. The numbers do not follow the
	 * order of play. ROPE_OUT2, ROPE_HOLD_FAILED, ROPE_HOLDING2, ROPE_BREAK and
	 * ROPE_BREAK_HUANG1's neighbours that have no case below are left alone by the timer, so
	 * something else must move state on, for example a setState call through the listener.
	 */
	public static final int STATE_HORSE_RUN = 1;
	public static final int STATE_ROPE_OUT = 2;
	public static final int STATE_ROPE_HOLD = 3;
	public static final int STATE_ROPE_HOLDING1 = 4;
	public static final int STATE_ROPE_HOLD_FAILED = 5;
	public static final int STATE_ROPE_OUT_FAILED = 6;
	public static final int STATE_ROPE_HOLDING2 = 7;
	public static final int STATE_ROPE_HOLDING3 = 8;
	public static final int STATE_ROPE_BREAK_HUANG1 = 9;
	public static final int STATE_ROPE_BREAK_OVER = 10;
	public static final int STATE_ROPE_BREAK_HUANG_OVER = 11;
	public static final int STATE_ROPE_BREAK = 12;
	public static final int STATE_ROPE_HOLDING2_3 = 13;
	public static final int STATE_ROPE_BREAK_HUANG2 = 14;
	public static final int STATE_ROPE_HOLD_OK1 = 16;
	public static final int STATE_ROPE_HOLD_OK2 = 17;
	public static final int STATE_ROPE_HOLD_OK3 = 18;
	public static final int STATE_ROPE_HOLD_OK1_2 = 19;
	public static final int STATE_ROPE_OUT_FAILED1 = 20;
	public static final int STATE_GAME_OVER = 21;
	public static final int STATE_ROPE_OUT2 = 22;
	/**
	 * Starting state. It falls to the switch's default case, so the timer does nothing until
	 * startGame sets STATE_HORSE_RUN.
	 */
	public static final int STATE_IDLE = 0;

	/**
	 * Game modes. Each value is the first index into spriteBackgrounds and the key for
	 * db.getScore. The three select-scene boards start them with lifeCount set to 3, 0 and 1.
	 */
	public static final int TYPE_SCORE = 0;
	public static final int TYPE_TIME = 1;
	public static final int TYPE_JX = 2;

	/**
	 * Set by the constructor, so it refers to the most recently constructed activity.
	 */
	public static MainActivity inst;
	public static AssetManager assetManager;
	/**
	 * The HORSE_RUN countdown runs only while this is true. onPauseGame clears it.
	 */
	public static boolean firstHold;
	/**
	 * Maximum lives for the current mode. It is static and is rewritten by each select board
	 * before initGameData, which copies it into life. useProp refuses an extra life at this value,
	 * and updateLife hides life icons at or above this index.
	 */
	private static int lifeCount = 3;
	public static Font fontQuestion;

	private boolean showInputDialog;
	private SharedPreferences sp;
	private long newScoreId;
	private ScoreDB db;
	/**
	 * Music preference under key "music", true by default. The music button toggles it and writes
	 * it back, and every sound play is gated on it.
	 */
	private boolean music;
	/**
	 * True only when this code paused the background music. Each resume path restarts the music
	 * only in that case, so music the player turned off stays off.
	 */
	private boolean backPause;
	private boolean runPause;

	private BitmapTextureAtlas textureBack1;
	/**
	 * Indexed [mode][variant]. Variant 0 is the normal background and variant 1 is shown while the
	 * slow prop is active.
	 */
	private TextureRegion regionBackgrounds[][];

	private BitmapTextureAtlas textureBack2;

	private TextureRegion regionTitle;

	private BitmapTextureAtlas texturePerfect;
	private TiledTextureRegion regionPerfect;

	private TiledTextureRegion regionHoldStruggles[];
	private BitmapTextureAtlas textureRopeOut;

	private BitmapTextureAtlas textureCommon;
	private TiledTextureRegion regionRopeLooks[];
	private TiledTextureRegion regionHoldLooks[];
	private TiledTextureRegion regionHoldFaileds[];
	private TiledTextureRegion regionHorseHolds[];
	private TiledTextureRegion regionHedgeJeers[];
	private TiledTextureRegion regionHorseRuns[];
	/**
	 * One 1024x1024 atlas per horse type. Each holds the seven tile sheets for that type.
	 */
	private BitmapTextureAtlas textureHorses[];
	private TextureRegion regionTimeMode;
	private TextureRegion regionJxMode;
	private TextureRegion regionScoreMode;
	private TiledTextureRegion regionLifeRope;
	private TiledTextureRegion regionPropBar;
	private TextureRegion regionPyramid;
	private TextureRegion regionAlarm;
	private TextureRegion regionNewScoreB;
	private TextureRegion regionChengJiuW;
	private TextureRegion regionTitleBackground;
	private TextureRegion regionReturnButton;
	private TextureRegion regionNewScoreW;
	private TextureRegion regionNoScoreB;
	private TextureRegion regionNoScoreW;
	private TextureRegion regionQuestionBack;
	private TextureRegion regionChengJiuB;
	private TextureRegion regionWelcomeBackground;
	private TiledTextureRegion regionGameMenu;
	private TiledTextureRegion regionNumber3;
	private TiledTextureRegion regionNumber2;
	public TiledTextureRegion regionProps;
	private TiledTextureRegion regionPauseMenu;
	private TiledTextureRegion regionPause;
	private TextureRegion regionX;
	private TiledTextureRegion regionStar;
	private TextureRegion regionFist;
	private TextureRegion regionGameOver;
	private BitmapTextureAtlas textureUI1;
	private TiledTextureRegion regionMusic;
	private TextureRegion regionGameNames;
	private TextureRegion regionBoard;
	private TiledTextureRegion regionBoard2;
	private BitmapTextureAtlas textureUI2;
	private TiledTextureRegion regionImpact;
	private TiledTextureRegion regionSweat;
	private TiledTextureRegion regionSweatSingle;
	private TiledTextureRegion regionNumber1;
	private TextureRegion regionProgressBack;
	private BitmapTextureAtlas textureUI3;

	private MyScene selectScene;
	private BitmapTextureAtlas textureSmallBlack;
	private BitmapTextureAtlas textureSmallWhite;
	private MyScene aboutScene;

	/**
	 * Single callback object handed to every Horse and to the Rope. It exposes the state field and
	 * the horse list so those objects can read and steer the round.
	 */
	private IGameListener listener = new IGameListener() {

		@Override
		public void setState(int state) {
			MainActivity.this.state = state;
		}

		@Override
		public int getState() {
			return state;
		}

		@Override
		public void stopAllHorseAnimation() {
			for (Horse h : horses) {
				h.stopAnimation();
			}
		}

		@Override
		public void initHorses() {

			MainActivity.this.initHorses();
		}

		@Override
		public void changeHorses() {
			// Recycles the front horse instead of creating a new one. It is detached, appended to
			// the end, and re-initialised with the list it now ends.
			Horse h = horses.remove(0);
			h.removeFromScene();
			horses.add(h);
			h.init(horses);
		}

		@Override
		public int getHorseCount() {
			return horses.size();
		}

		@Override
		public Vector<Horse> getHorses() {
			return horses;
		}

		@Override
		public void startGame() {
			MainActivity.this.startGame();
		}

	};
	private TextureRegion regionNumber4;
	/**
	 * The three star sprites on the game-over scene. initGameOverScene restyles and places them
	 * each time.
	 */
	private Vector<AnimatedSprite> spritesStars;
	private TiledTextureRegion regionButtons;
	private StrokeFont fontStrokeBig;
	private StrokeFont fontStrokeMiddle;
	private Font fontSmallBlack;
	private Font fontSmallWhite;
	private BitmapTextureAtlas textureStrokeBig;
	private BitmapTextureAtlas textureStrokeMiddle;
	private BitmapTextureAtlas textureQuestion;
	private Sprite spriteBoard;
	private TiledTextureRegion[] otherTextureRegions;
	/**
	 * Seven arrays of per-type tile regions in the order filled by assetsToLoad. The same arrays
	 * are passed to every new Horse.
	 */
	private TiledTextureRegion[][] tiledTextureRegions;
	private Sound musicTimeUp;
	private Sound musicBing;
	private AnimatedSprite spriteArrowUp;
	private TiledTextureRegion regionArrowUp;
	private Sprite spriteProgressBack;
	private Sprite spriteProgressFore;
	private Sprite spriteProgressHead;
	private TextureRegion regionProgressFore;
	private TextureRegion regionProgressHead;
	private TiledTextureRegion regionArrowDown;
	private AnimatedSprite spriteArrowDown;

	private AnimatedSprite spriteRestart1;
	private AnimatedSprite spriteRestart2;
	private AnimatedSprite spriteReturnHome1;
	private AnimatedSprite spriteReturnHome2;
	private AnimatedSprite spriteReturnGame;
	private Sprite spriteX;
	private AnimatedSprite spritePerfect;
	private AnimatedSprite sprite1;
	private AnimatedSprite sprite2;
	private AnimatedSprite sprite3;
	private Sound musicHold;
	private Sound musicSuccess1;
	private Sound musicFailed1;
	private Sound musicAddLife;
	private Sound musicRopeOut;
	private Sound musicSuccess2;
	private TextureRegion regionXhxSmallW;
	private TextureRegion regionXhxSmallB;
	private TextureRegion regionXhxBigW;
	private TextureRegion regionXhxBigB;
	private Sound musicGameover;
	private Sprite spriteWelcomeBackground1;
	private Sprite spriteWelcomeBackground2;
	private AnimatedSprite spritePause;
	private Sprite spriteHold;
	private Sprite spriteGameover;
	private Music musicBack;

	private int score;

	/**
	 * Points from the latest capture. The value is held while the flying score text moves and is
	 * added to score by addFlyingScore.
	 */
	private int scoreCurrent;
	/**
	 * Consecutive captures. Misses and breaks reset it to 0. ropeSuccess uses it as the score
	 * multiplier and to raise horse speed, and every tenth one can restore a life.
	 */
	public int perfect;
	private ChangeableText textScore;
	private Sprite spriteNumber4;
	private Sprite spriteTitleBackground;

	private Sprite spriteBackgroundGray1;
	private Sprite spriteBackgroundGray2;
	private AnimatedSprite spriteStartGame;
	private AnimatedSprite spriteContinue;
	private AnimatedSprite spriteHelp;
	private AnimatedSprite spriteExit;
	private AnimatedSprite spriteMusic;
	private Sprite spriteGameName;
	private Sprite spriteReturn;
	private Vector<AnimatedSprite> spriteScores = new Vector<AnimatedSprite>();
	private Vector<AnimatedSprite> spritesLifes = new Vector<AnimatedSprite>();
	private AnimatedSprite spritePropBar;
	private ChangeableText scoreText;

	private Vector<AnimatedSprite> spritesIcon;
	private ChangeableText scoreTextMoving;

	private Sprite spriteAlarm;

	private ChangeableText textAlarm;

	private Vector<AnimatedSprite> spritesNumber1 = new Vector<AnimatedSprite>();

	private TextureRegion regionHold;

	private Sprite spriteTitleImage;
	private Sprite spriteBackgroundGray3;
	private Sprite spriteQuestionBack1;
	private Sprite spriteBackgroundGray4;
	private Sprite spriteBackgroundGray5;
	private Sprite spriteBackgroundGray6;
	private Sprite spriteQuestionBack2;
	private Sprite spriteQuestionBack3;
	private Sprite spriteHelpArrow;
	private Sprite spriteHelpReturn;

	private Vector<Sprite> spritesHelp = new Vector<Sprite>();
	private TextureRegion regionHelp1;
	private TextureRegion regionHelp3;
	private TextureRegion regionHelp2;
	private TextureRegion regionHelp4;
	private TextureRegion regionHelpArrow;
	private BitmapTextureAtlas textureHelp1;
	private BitmapTextureAtlas textureHelp2;
	private BitmapTextureAtlas textureHelp3;
	/**
	 * Index of the help page attached to the help scene. It wraps from the last page back to 0.
	 */
	private int helpIndex = 0;

	/**
	 * Scale of the countdown digit on screen. It grows by 0.1 each tick and is reset to 1 whenever
	 * a new digit appears.
	 */
	private float lastTimeNumberScale = 1.0f;
	private Rope rope;
	private Vector<Horse> horses = new Vector<Horse>();
	private int state = STATE_IDLE;
	private SurfaceScrollDetector mScrollDetector;
	private PinchZoomDetector mPinchZoomDetector;
	private float mPinchZoomStartedCameraZoomFactor;
	private AnimatedSprite spriteLastTimeNumber1;
	private AnimatedSprite spriteLastTimeNumber2;
	private AnimatedSprite spriteLastTimeNumber3;

	private int life = lifeCount;
	/**
	 * currentScene is the scene the logic treats as on top. currentScene2 keeps the scene under
	 * the latest overlay, so resume and cancel can return to it.
	 */
	private MyScene currentScene;
	private MyScene currentScene2;
	/**
	 * Start of the tapping phase in ms. HOLDING3 measures its 3500 ms warning and 5000 ms limit
	 * from here.
	 */
	private long laTimeStart = 0;
	/**
	 * Taps counted against the horse's hold count in hold() and HOLDING3.
	 */
	private int clickCount = 0;
	private int moveCount = 0;
	private int laMoveCount = 0;
	/**
	 * Shared by several animation states: ticks spent in the current direction, a 0/1 direction
	 * flag, and the number of direction reversals. Each state resets the three before handing
	 * over.
	 */
	private int breakMoveCount = 0;
	private int breakMoveDir = 0;
	private int breakMoveDirChangeCount = 0;
	/**
	 * Vertical step for the STATE_ROPE_HOLD_OK1 bounce. ropeSuccess sets it to 80 and it changes
	 * by 8 per tick.
	 */
	private int successMoveY = 0;
	private long okTimeStart = 0;
	/**
	 * Start of the current run in ms. The 12–15 s countdown (72–75 s with the slow prop) is
	 * measured from it, and jsPauseTime pushes it forward by the paused time.
	 */
	private long gameStart = 0;
	/**
	 * Start of a timed-mode game. The 120000 ms limit counts from here, and the add-time prop
	 * pushes it 10000 ms later.
	 */
	private long timeStart = 0;
	/**
	 * Pixels each horse moves left per tick. It is 10 at base, 2 while the slow prop is active,
	 * and 10 + perfect/2 after a capture; for example, perfect 6 gives 13.
	 */
	private float movestep = 10;
	/**
	 * Time the last overlay opened, consumed by jsPauseTime.
	 */
	private long pauseTime = 0;
	/**
	 * Bar height in pixels and the amount one tap removes. progressMax / progressValue rounds back
	 * to the horse's hold count.
	 */
	private float progressMax;
	private float progressValue;
	private Vibrator vibrator;

	private MyScene titleScene, helpScene;
	private MyScene welcomeScene;
	private MyScene gameScene;
	private MyScene pauseScene;
	private MyScene gameOverScene;
	private MyScene exitQuesScene;
	private MyScene restartQuesScene;
	private MyScene returnHomeQuesScene;

	/**
	 * Prop types the player holds. addProp keeps them free of duplicates.
	 */
	private Vector<Integer> props = new Vector<Integer>();
	/**
	 * Prop types. Each is also the tile of propIcons and the index into spritesIcon for that prop.
	 */
	private static final int TYPE_SPEED = 0;
	private static final int TYPE_SLOW = 1;
	private static final int TYPE_ADD_LIFE = 2;
	private static final int TYPE_ADD_TIME = 3;

	/**
	 * Active prop type, or -1. useProp allows only one active prop at a time.
	 */
	public int prop = -1;
	public int type;
	private Sprite[][] spriteBackgrounds;
	/**
	 * moveSelectSceneXCount is the total horizontal drag in pixels since the last touch down. A
	 * board starts its mode only when this is at most 5, so a swipe does not count as a tap.
	 */
	private float moveSelectSceneX = 0;
	private float moveSelectSceneXCount = 0;

	public MainActivity() {
		inst = this;
	}

	@Override
	public Engine onLoadEngine() {
		return super.onLoadEngine();
	}

	@Override
	public void onLoadResources() {
		super.onLoadResources();
	}

	@Override
	public Scene onLoadScene() {
		return super.onLoadScene();
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.disableAccelerometerSensor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener has an empty callback, so readings are discarded while the sensor stays
		// registered between resume and pause.
		this.enableAccelerometerSensor(new IAccelerometerListener() {

			@Override
			public void onAccelerometerChanged(
					AccelerometerData pAccelerometerData) {

			}
		});
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		if (currentScene==gameScene) {
			pause();
		}
		if (music) { 
			if (musicBack.isPlaying())
			{
				musicBack.pause();
				backPause=true;
			}
		}
		firstHold=false;
	}

	/**
	 * Opens the pause overlay over whatever scene is current.
	 */
	private void pause() {
		showAdView();
		// The pause scene's buttons are built in onAssetsLoaded, so a pause arriving before that
		// returns here.
		if (spriteReturnGame==null) {
			return;
		}
		// Recorded so jsPauseTime can add the paused span to both game clocks when play resumes.
		pauseTime = System.currentTimeMillis();
		initPauseScene();
		currentScene2=currentScene;
		
		// The child scene is set with modal update, so the game scene's timer stops ticking while
		// paused.
		currentScene.setChildScene(pauseScene, true, true, true);
		currentScene = pauseScene;

		if (music) {
			if (musicBack.isPlaying()) {
				musicBack.pause();
				backPause=true;
			}
		}
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		if (music && backPause) { 
			musicBack.play();
			backPause=false;
		}
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		a.t(this);
		hffi.tb();
		assetManager = this.getAssets();
		// The vibrator is used for the 50 ms buzz on misses, breaks and captures.
		vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
		db = new ScoreDB(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Read before onAssetsLoaded, which sets the music button's frame from this value.
		music = sp.getBoolean("music", true);
	}

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean quitGame = false;
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (currentScene==exitQuesScene
					|| currentScene==returnHomeQuesScene
					|| currentScene==restartQuesScene|| currentScene==pauseScene) { 
				return true;
			}
			quitGame = true;
		}
		return quitGame ? quit() : super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Raises the exit question over the current scene. It returns true, so callers report the
	 * event as handled.
	 */
	private boolean quit() {
		pauseTime = System.currentTimeMillis();
		currentScene.setChildScene(exitQuesScene, true, true, true);
		// Remembered so that OK saves the score only when the game was underneath, and so that
		// Cancel can return here.
		currentScene2=currentScene;
		currentScene = exitQuesScene;
		showAdView();
		return true;
	}

	@Override
	public void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		mZoomCamera.getZoomFactor();
	}

	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent) {

	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {

	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {

	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return true;
	}

	/**
	 * Begins one run of horses. It is called for a new game and also after every capture, miss or
	 * break that does not end the game.
	 */
	private void startGame() {
		hideAdView();
		
		// Clears the tapping UI, the perfect banner and any countdown digits left by the previous
		// run before the new one starts.
		removeUI1();
		removePerfect();
		removeNumber123(spriteLastTimeNumber1);
		spriteLastTimeNumber1 = null;
		removeNumber123(spriteLastTimeNumber2);
		spriteLastTimeNumber2 = null;
		removeNumber123(spriteLastTimeNumber3);
		spriteLastTimeNumber3 = null;
		

		spriteArrowUp.animate(70);
		spriteArrowUp.setVisible(true);
		rope.ropeReadyAnimation();
		initHorses();
		// Resetting the start time restarts the 12–15 s countdown for this run.
		gameStart = System.currentTimeMillis();
		state = STATE_HORSE_RUN;
	}

	private void initGameData(int type) {
		// Starts a mode with full lives. The select boards set lifeCount first because this call
		// reads it.
		initGameData(type, lifeCount, 0, 0);
	}

	/**
	 * Resets every per-game counter and flag, then redraws the HUD. initGameScene runs last
	 * because it reads type, prop and life.
	 */
	private void initGameData(int type, int life, int score, int perfect) {
		state = STATE_IDLE;
		gameover = false;
		laTimeStart = 0;
		clickCount = 0;
		moveCount = 0;
		laMoveCount = 0;
		breakMoveCount = 0;
		breakMoveDir = 0;
		breakMoveDirChangeCount = 0;
		successMoveY = 0;
		okTimeStart = 0;
		gameStart = 0;
		pauseTime = 0;
		this.type = type;
		this.prop = -1;
		this.life = life;
		this.score = score;
		this.perfect = perfect;
		movestep = 10;
		timeStart = System.currentTimeMillis();
		scoreTextMoving.setVisible(false);
		
		initGameScene();
	}

	private void initWelcomeScene() {
	}
	/**
	 * Lays out the game-over overlay off-screen, and the overlay's own 50 ms timer slides it into
	 * place. The title starts above the top, restart left of the screen and home right of it.
	 */
	private void initGameOverScene() {
		showAdView();
		
		showInputDialog=false;
		spriteGameover	.setPosition((CAMERA_WIDTH-spriteGameover.getWidth())/2,-spriteGameover.getHeight());
		spriteRestart1	.setPosition(-spriteRestart1	.getWidth(),CAMERA_HEIGHT-spriteRestart1.getHeight()*2);
		spriteReturnHome1.setPosition(CAMERA_WIDTH,CAMERA_HEIGHT-spriteReturnHome1.getHeight()*2);
		
		textScore.setText("Score: " + score);
		// Centres the text together with 137 px to its right, and the stars start 20 px after the
		// text.
		textScore.setPosition((CAMERA_WIDTH - (textScore.getWidth()+117+20)) / 2, spriteGameover.getY()+spriteGameover.getHeight()+20);
		
		// Tools.getStar gives the star rating for this mode and score, and the loop below shows
		// it.
		int stars = Tools.getStar(type, score);
		float x11 = textScore.getX() + textScore.getWidth() + 20;
		float y1 = textScore.getY() + 5;
		AnimatedSprite sprite;

		for (int i=0;i<3;i++)
		{
			sprite = spritesStars.get(i);
			// Star frames: three stars show frame 0 on every star. Otherwise the first `stars`
			// stars show frame 1 and the rest frame 2. Zero stars shows frame 2 on all three.
			if (stars==0) {
				sprite.animate(new long[] { 100 }, new int[] { 2 }, -1);
			} else if (stars == 3) {
				sprite.animate(new long[] { 100 }, new int[] { 0 }, -1);
			} else {
				if (i < stars) {
					sprite.animate(new long[] { 100 }, new int[] { 1 }, -1);
				} else {
					sprite.animate(new long[] { 100 }, new int[] { 2 }, -1);
				}
			}
			sprite. setPosition(x11, y1);
			x11 += sprite.getWidth();
		}
		// Puts layer 1 back at y 0 so the timer slides it down again, 20 px per tick, until it
		// reaches half the screen height.
		gameOverScene.getChild(1).setPosition(gameOverScene.getChild(1).getX(), 0);
	}

	private void initPauseScene() {
		// Centres the three pause buttons at fixed heights of 77, 183 and 288.
		spriteReturnGame.setPosition((CAMERA_WIDTH-spriteReturnGame.getWidth())/2, 77);
		spriteRestart2	.setPosition((CAMERA_WIDTH-spriteRestart2.getWidth())/2, 183);
		spriteReturnHome2.setPosition((CAMERA_WIDTH-spriteReturnHome2.getWidth())/2, 288);
	}

	private void initHelpScene() {
		// Always reopens help on the first page, replacing whatever page was left attached.
		helpIndex=0;
		helpScene.getFirstChild().detachChildren();
		helpScene.getFirstChild().attachChild(spritesHelp.get(0));
		
	}
	/**
	 * Rebuilds layer 2 of the select scene with one column per mode: three stars, a score label,
	 * and the best score if there is one. Each call reads the database again.
	 */
	private void initSelectScene() {
		IEntity layer = selectScene.getChild(2);
		Text t ;
		BaseSprite s;
		// release the buffers of the score entries before they are rebuilt
		for (int i=0;i<layer.getChildCount();i++ )
		{
			IEntity e = layer.getChild(i);
			if (BaseSprite.class.isAssignableFrom(e.getClass())) {
				s = (BaseSprite) e;
				BufferObjectManager.getActiveInstance().unloadBufferObjects(s.getVertexBuffer(),s.getTextureRegion().getTextureBuffer());
			}else if (e.getClass().isAssignableFrom(Text.class)) {
				t = (Text) e;
				BufferObjectManager.getActiveInstance().unloadBufferObjects(t.getVertexBuffer());
			}
		}
		layer.detachChildren();

		Sprite sprite;
		// Column 0 starts 40 px inside the first board. Each next column moves by board width +
		// 100, the same spacing used for the boards, so each column sits on its board.
		float x1 = sprite1.getX()+40;
		float y1,x2 ,y2,y3;
		float x11;
		AnimatedSprite sprite0;
		x2=x1+20;
		// Puts the bottom of the star row at the board's vertical centre, the label 5 px below it,
		// and the score 10 px below the label.
		y1=sprite1.getY()+sprite1.getHeight()/2-regionStar.getHeight();
		y2=y1+regionStar.getHeight()+5;
		y3=y2+regionNewScoreB.getHeight()+10;
		int stars,score;
		TextureRegion regionScore;
		for (int type=0;type<3;type++)
		{
			score = db.getScore(type);
			// A best of 0 means no game was recorded, so the column shows the no-score label and
			// all three stars use frame 2.
			if (score==0) {
				regionScore = this.regionNoScoreW.deepCopy();
				stars=0;
			}else{ 
				regionScore =  this.regionNewScoreW.deepCopy();
				stars = Tools.getStar(type, score);
			}
			x11=x1;
			for (int i=0;i<3;i++)
			{
				// Each star gets a deepCopy of the region so it keeps its own tile frame. The
				// rules match the existing frame comment in initGameOverScene.
				sprite0 = new AnimatedSprite(x11,y1,regionStar.deepCopy());
				if (stars==0)
				{
					sprite0.animate(new long[] { 100 }, new int[] {2}, -1);
				}else if (stars==3){
					sprite0.animate(new long[] { 100 }, new int[] {0}, -1);
				}else{
					if (i<stars) {
						sprite0.animate(new long[] { 100 }, new int[] {1}, -1);
					}else{
						sprite0.animate(new long[] { 100 }, new int[] {2}, -1);
					}
				}
				selectScene.getChild(2).attachChild(sprite0);
				x11+=sprite0.getWidth();
			}
			sprite = new Sprite(x2, y2,regionScore);
			selectScene.getChild(2).attachChild(sprite);

			if (score!=0) {
				sprite = new Sprite(x2, y3,this.regionXhxSmallW.deepCopy());
				selectScene.getChild(2).attachChild(sprite);

				Text text = new Text(x2+5,y3,this.fontSmallWhite ,String.valueOf(score));
				selectScene.getChild(2).attachChild(text);
			}

			x1 += sprite1.getWidth()+100;
			x2 += sprite1.getWidth()+100;
		}
	}

	private void initBackground() {
		// Shows exactly one of the six backgrounds: row type and column 1 while the slow prop is
		// active. For example, time mode with slow shows [1][1].
		int t = prop==TYPE_SLOW?1:0 ;
		for (int j=0;j<3;j++)
		{
			for (int i=0;i<2;i++)
			{
				spriteBackgrounds[j][i].setVisible(false);
			}
		}
		spriteBackgrounds[type][t].setVisible(true);
	}

	/**
	 * Redraws the HUD for the current mode. The alarm and its countdown text show only in time
	 * mode, where lifeCount 0 already hides the life icons.
	 */
	private void initGameScene() {
		initBackground();
		clearPropBar();
		updateLife();
		updateScore();
		if (type==TYPE_TIME) {
			spriteAlarm.setVisible(true);
			textAlarm.setVisible(true);
		}else{
			spriteAlarm.setVisible(false);
			textAlarm.setVisible(false);
		}
	}

	private void clearPropBar() {
		props.clear();
		initPropBar();
	}

	/**
	 * Syncs the bar and icons with props. The bar uses frame 2 when add-time is held, 1 when only
	 * add-life is held, and 0 otherwise.
	 */
	private void initPropBar() {
		if (props.contains(TYPE_ADD_TIME)) {
			spritePropBar.animate(new long[] { 100 }, new int[] { 2 }, -1);
		}else if (props.contains(TYPE_ADD_LIFE)) {
			spritePropBar.animate(new long[] { 100 }, new int[] { 1 }, -1);
		}else{
			spritePropBar.animate(new long[] { 100 }, new int[1], -1);
		}
		
		// Held props become visible and touchable. The rest are hidden and unregistered, so a
		// hidden icon cannot be used. The scale reset removes the 1.5 highlight of a finished
		// prop.
		for (int i = 0; i < 4; i++) {
			spritesIcon.get(i).setScale(1, 1);
			if (props.contains(i)) {
				spritesIcon.get(i).setVisible(true);
				gameScene.registerTouchArea(spritesIcon.get(i));
			} else {
				spritesIcon.get(i).setVisible(false);
				gameScene.unregisterTouchArea(spritesIcon.get(i));
			}
		}
	}

	private void addProp(int type) {
		// A type already held is ignored, so each prop can be stored once.
		if (!props.contains(type)) {
			props.add(type);
			initPropBar();
		}
	}

	/**
	 * Applies a held prop. Speed and slow become the active prop and stay in props until the timer
	 * ends them. Add-life and add-time take effect at once and are removed.
	 */
	private void useProp(int type) {
		// Refused while another prop is active, when lives are already full for add-life, and for
		// slow once the horses are no longer running.
		if (prop !=-1 ) { 
			return;
		}
		if (type==TYPE_ADD_LIFE && life==lifeCount) {
			return;
		}
		if (type==TYPE_SLOW && state!=STATE_HORSE_RUN) {
			return;
		}
		System.out.println("use: " + type);
		switch (type) {
		case TYPE_SPEED:
			prop = type;
			spritesIcon.get(type).setScale(1.5f, 1.5f);
			break;
		case TYPE_SLOW:
			if (music) {
				musicBing.play();
			}
			prop = type;
			initBackground();
			// Slowing applies to the horses and also changes the countdown thresholds in HORSE_RUN
			// from 12–15 s to 72–75 s, so the run lasts longer.
			movestep = 2;
			spritesIcon.get(type).setScale(1.5f, 1.5f);
			break;
		case TYPE_ADD_LIFE:
			life++;
			updateLife();
			props.remove((Integer) type);
			initPropBar();
			break;
		case TYPE_ADD_TIME:
			// Moving the start later adds time. With 30 s left, the display jumps to 40 s.
			timeStart += 10000;
			props.remove((Integer) type);
			initPropBar();
			break;
		}
	}

	/**
	 * Builds a fresh set of ten horses for a run. The old horses are unloaded and the horse layer
	 * emptied first, so nothing from the last run stays attached.
	 */
	public void initHorses() {
		for (Horse horse : horses) {
			horse.unload();
		}

		gameScene.getChild(LAYER_HORSE).detachChildren();
		horses.clear();
		for (int i = 0; i < 10; i++) {
			Horse horse = new Horse(this.gameScene,this.listener, tiledTextureRegions,
					otherTextureRegions);
			horses.add(horse);
		}
		initHorsesPosition();
	}

	public void initHorsesPosition() {
		// Each horse is initialised in list order with the full list, so later horses can place
		// themselves relative to earlier ones.
		System.out.println("init all: start");
		for (int i = 0; i < horses.size(); i++) {
			Horse horse = horses.get(i);
			horse.init(horses);
		}
		System.out.println("init all: end");
	}

	public void updateScore() {
		scoreText.setText("SCORE:" + score);
	}

	/** The points flying to the score label land: the text hides and they are added to score. */
	private void addFlyingScore() {
		scoreTextMoving.setVisible(false);
		score+=scoreCurrent;
		updateScore();
	}

	/**
	 * Sets each life icon to frame 0 if that life remains and frame 1 if it is lost. For example,
	 * score mode with 2 lives shows two full and one empty icon.
	 */
	public void updateLife() {
		for (int i = 0; i < spritesLifes.size(); i++) {
			AnimatedSprite as = spritesLifes.get(i);
			as.animate(new long[] { 100 }, new int[] { i < life ? 0 : 1 }, -1);

			as.setVisible(i < lifeCount);
		}
		// Only score and JX modes end on lives. The flag is read once the current failure
		// animation finishes, not here.
		if (life == 0) {
			if (type==TYPE_SCORE||type==TYPE_JX) {
				gameover = true;
			}
		}
	}

	/**
	 * Set when lives or time run out. Failure animations check it to choose game over instead of a
	 * new run.
	 */
	private boolean gameover;

	private void hold() {
		if (music) {
			musicHold.play();
		}
		// progressMax / progressValue rounds to the horse's hold count, because addUI1 sets
		// progressValue = 280 / holdCount. With a hold count of 7, each of the first 7 taps
		// shrinks the bar by 40 px and the 8th tap calls ropeSuccess.
		if (clickCount < Math.round(progressMax / progressValue)) {
			spriteProgressFore.setHeight(spriteProgressFore.getHeight()-progressValue);
			clickCount++;
		} else {
			ropeSuccess();
		}
	}

	private void addPerfect() {
		// Plays the banner twice at 100 ms per frame and hides it when done. Meanwhile, the streak
		// is drawn after the X sprite in Number1 digits.
		spritePerfect.animate(100, 2, new IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				removePerfect();
			}
		});
		spritePerfect.setVisible(true);
		spriteX.setVisible(true);
		float x = spriteX.getX() + spriteX.getWidth();
		String sPerfect = String.valueOf(perfect);
		for (int i=0;i<sPerfect.length();i++)
		{
			// Each character of the streak picks a digit frame. For example, perfect 12 draws
			// frames 1 and 2 side by side.
			int number = Integer.valueOf(String.valueOf(sPerfect.charAt(i)));
			AnimatedSprite sprite = new AnimatedSprite(0, 0, this.regionNumber1.deepCopy());
			sprite.setPosition(x,(CAMERA_HEIGHT-sprite.getHeight())/2);
			sprite.animate(new long[] { 100 }, new int[] { number }, -1);

			gameScene.getChild(LAYER_UI).attachChild(sprite);
			spritesNumber1.add(sprite);
			x+=sprite.getWidth();
		}
		
		// Every tenth streak plays a sound and restores a life, up to lifeCount.
		if (perfect % 10 == 0) {
			if (music) {
				if (musicAddLife!=null) {
					musicAddLife.play();
				}
			}
			if (life<lifeCount) {
				life++;
				updateLife();
			}
		}
	}

	private void removePerfect() {
		// Runs on the engine's update thread because it is triggered from an animation callback.
		// There the digit sprites are unloaded and detached.
		this.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				spritePerfect.setVisible(false);
				spriteX.setVisible(false);
				for (AnimatedSprite sprite : spritesNumber1) {
					BufferObjectManager
					.getActiveInstance().unloadBufferObjects(
							sprite.getVertexBuffer(), sprite
							.getTextureRegion().getTextureBuffer());
					gameScene.getChild(LAYER_UI).detachChild(sprite);
				}
				spritesNumber1.clear();
			}
		});
	}

	/**
	 * Completes a capture: scores it, starts the flying score, speeds the horses up, and starts
	 * the success animation chain at STATE_ROPE_HOLD_OK1.
	 */
	public void ropeSuccess() {
		removeUI1();
		int holdScore = Horse.holdScores[rope.horseHold.number];
		// Uses the streak before it is incremented, with 0 treated as 1. If holdScores gives 50
		// and perfect is 3, the player gets 150, then perfect becomes 4 and movestep 12.
		scoreCurrent = holdScore * (perfect ==0 ? 1:perfect);
		
		scoreTextMoving.setPosition((CAMERA_WIDTH-scoreTextMoving.getWidth())/2, (CAMERA_HEIGHT-scoreTextMoving.getHeight())/2);
		scoreTextMoving.setText(scoreCurrent+"");
		scoreTextMoving.setVisible(true);
		
		
		if (music) {
			// Outside time mode a coin flip picks between the two success sounds. Time mode always
			// plays the first one.
			if (type!=TYPE_TIME&&Tools.rdm.nextInt(2)!=0) {
				musicSuccess2.play();
			}else{
				musicSuccess1.play();
			}
		}
		perfect++;
		movestep = 10 + perfect / 2f;
		
		if (perfect>1) {
			addPerfect();
		}
		
		// Horses before the captured one look one way and those after it the other way, while the
		// captured horse plays its hold animation.
		for (int i=0;i<listener.getHorses().size();i++)
		{
			Horse h = listener.getHorses().get(i);
			if (i<rope.horseIndex) {
				h.holdLookAnimation(true);
			}else if(i>rope.horseIndex) {
				h.holdLookAnimation(false);
			}else{
				h.holdAnimation();
			}
		}

		rope.handColor1();
		rope.ropeOK1();
		breakMoveDir=0;
		breakMoveCount = 0;
		breakMoveDirChangeCount = 0;
		// Starting value of the OK1 bounce step. Its travel is traced in that case.
		successMoveY = 80;
		state = STATE_ROPE_HOLD_OK1;
	}

	/**
	 * Hides the tapping UI. It also unregisters the two tap targets, so taps after a capture or
	 * break no longer reach hold().
	 */
	private void removeUI1() {
		spriteArrowDown.stopAnimation();
		gameScene.unregisterTouchArea(spriteArrowDown);
		spriteArrowDown.setVisible(false);
		
		gameScene.unregisterTouchArea(spriteHold);
		spriteHold.setVisible(false);
		
		spriteProgressHead.setVisible(false);
		spriteProgressBack.setVisible(false);
		spriteProgressFore.setVisible(false);
		
	}

	/**
	 * Shows the bar and tap targets for a new capture. Then one tap's share of the bar is worked
	 * out from the captured horse's hold count.
	 */
	private void addUI1() {
		spriteProgressBack.setVisible(true);
		spriteProgressFore.reset();
		spriteProgressFore.setVisible(true);
		spriteProgressHead.setVisible(true);
		
		spriteArrowDown.animate(80);
		spriteArrowDown.setVisible(true);
		gameScene.registerTouchArea(spriteArrowDown);
		
		spriteHold.setVisible(true);
		gameScene.registerTouchArea(spriteHold);
		
		progressMax = 280;
		// With a hold count of 3, each tap removes 93.33 px, and 280 / 93.33 rounds back to 3 in
		// hold().
		progressValue = progressMax / Horse.holdCounts[rope.horseHold.number];
	}

	/**
	 * Child indices of the four-layer game scene, drawn in this order, so UI draws over rope,
	 * horses and background.
	 */
	public static final int LAYER_BACKGROUND = 0;
	public static final int LAYER_HORSE = 1;
	public static final int LAYER_ROPE = 2;
	public static final int LAYER_UI = 3;

	/**
	 * Builds every scene and its handlers from the regions and fonts set in assetsToLoad, then
	 * returns the title scene to show first.
	 */
	@Override
	protected Scene onAssetsLoaded() {
		titleScene
				= new MyScene(1);
		titleScene.setBackground(new ColorBackground(0, 0, 0));
		this.spriteTitleBackground = new Sprite(0, 0, regionTitleBackground);
		titleScene.getLastChild().attachChild(this.spriteTitleBackground);
		this.spriteTitleImage = new Sprite(0, 0, regionTitle);
		spriteTitleImage.setPosition((CAMERA_WIDTH - spriteTitleImage.getWidth())/2, 0);
		
		titleScene.getLastChild().attachChild(this.spriteTitleImage);
		
		titleScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			
			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				// Lifting a finger anywhere on the title opens the welcome menu as its child and
				// starts the music if enabled.
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					currentScene=welcomeScene;
					initWelcomeScene();
					titleScene.setChildScene(welcomeScene, true, true, true);
					if (music) {
						musicBack.play();
					}
					b=true;
				}
				return b;
			}
		});

		welcomeScene = new MyScene(1);
		welcomeScene.setBackground(new ColorBackground(0,0,0));
		this.spriteWelcomeBackground1 = new Sprite(0, 0, regionWelcomeBackground);
		welcomeScene.getLastChild().attachChild(this.spriteWelcomeBackground1);

		spriteStartGame = new AnimatedSprite(0, 0,this.regionGameMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				boolean b=false;
				// Refreshes the best scores before showing the mode select scene.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					initSelectScene();
					mEngine.setScene(selectScene);
					currentScene = selectScene;
					b=true;
				}
				
				return b;
			}
		};		           
		spriteStartGame.setPosition((CAMERA_WIDTH - spriteStartGame.getWidth())/2, 95);
		spriteStartGame.animate(new long[] { 100 }, new int[1], -1);
		welcomeScene.getLastChild().attachChild(this.spriteStartGame);
		welcomeScene.registerTouchArea(this.spriteStartGame);
		spriteContinue = new AnimatedSprite(0, 0,this.regionGameMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				 
				// Opens the about scene as a child of the welcome scene. It returns false, so the
				// touch is not reported as handled.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) { 
					currentScene = aboutScene;
					welcomeScene.setChildScene(aboutScene, true, true, true);
				} 
				
				return false;
			}
		};
		spriteContinue.setPosition((CAMERA_WIDTH - spriteContinue.getWidth())/2, 173);
		spriteContinue.animate(new long[] { 100 }, new int[]{3}, -1);
		welcomeScene.getLastChild().attachChild(this.spriteContinue);
		welcomeScene.registerTouchArea(this.spriteContinue);
		
		spriteHelp = new AnimatedSprite(0, 0,this.regionGameMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				boolean b=false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					initHelpScene();
					currentScene.setChildScene(helpScene, true, true, true);
					currentScene=helpScene;
					b=true;
				}
				
				
				return b;
			}
		};
		spriteHelp.setPosition((CAMERA_WIDTH - spriteHelp.getWidth())/2, 251);
		spriteHelp.animate(new long[] { 100 }, new int[]{2}, -1);
		welcomeScene.getLastChild().attachChild(this.spriteHelp);
		welcomeScene.registerTouchArea(this.spriteHelp);
		
		spriteExit  = new AnimatedSprite(0, 0,this.regionGameMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// The && means quit() runs only on finger lift.
				return pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP && quit();
			}
		};
		
		spriteExit.setPosition((CAMERA_WIDTH - spriteExit.getWidth())/2, 329);
		spriteExit.animate(new long[] { 100 }, new int[]{1}, -1);
		welcomeScene.getLastChild().attachChild(this.spriteExit);
		welcomeScene.registerTouchArea(this.spriteExit);

		spriteMusic = new AnimatedSprite(0, 0, this.regionMusic) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				boolean b = false;
				// Turning music off pauses the track and turning it on plays it. The new value is
				// then saved and shown as frame 1 for on and 0 for off.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					if (music) {
						if (musicBack.isPlaying()) {
							musicBack.pause();
						}
					}else{
						musicBack.play();
					}					
					music=!music;
					sp.edit().putBoolean("music", music).commit();
					spriteMusic.animate(new long[] { 100 }, new int[]{music?1:0}, -1);
					b=true;
				}
				return b;
			}
		};
		spriteMusic.setPosition(10, CAMERA_HEIGHT-spriteMusic.getHeight()-10);
		spriteMusic.animate(new long[] { 100 }, new int[]{music?1:0}, -1);
		welcomeScene.getLastChild().attachChild(this.spriteMusic);
		welcomeScene.registerTouchArea(this.spriteMusic);

		// Each overlay gets its own backdrop sprite over the same welcome region.
		spriteBackgroundGray1 = new Sprite(0, 0, regionWelcomeBackground);
		spriteBackgroundGray2 = new Sprite(0, 0, regionWelcomeBackground);
		spriteBackgroundGray3 = new Sprite(0, 0, regionWelcomeBackground);
		spriteBackgroundGray4 = new Sprite(0, 0, regionWelcomeBackground);
		spriteBackgroundGray5 = new Sprite(0, 0, regionWelcomeBackground);
		spriteBackgroundGray6 = new Sprite(0, 0, regionWelcomeBackground);

		// Three layers: 0 holds the backdrop, 1 the title, score and stars that slide down, and 2
		// the buttons that slide in from the sides.
		gameOverScene = new MyScene(3);
		gameOverScene.setBackgroundEnabled(false);
		gameOverScene.getFirstChild().attachChild(this.spriteBackgroundGray1);

		spriteGameover = new Sprite(0, 0, regionGameOver);
		gameOverScene.getChild(1).attachChild(this.spriteGameover);
		
		textScore = new ChangeableText(0, 0, fontStrokeMiddle, "Score:",
				"Score:XXXXXX".length());
		gameOverScene.getChild(1).attachChild(this.textScore);
		
		
		spritesStars = new Vector<AnimatedSprite>();
		AnimatedSprite sprite;
		for (int i=0;i<3;i++)
		{
			sprite = new AnimatedSprite(0,0,regionStar.deepCopy());
			spritesStars.add(sprite);
			gameOverScene.getChild(1).attachChild(sprite);
		}

		this.spriteRestart1 = new AnimatedSprite(0, 0, this.regionPauseMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b=false;
				// Restarts the same mode with full lives straight from game over.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					currentScene = gameScene;
					gameScene.clearChildScene();
					initGameData(MainActivity.this.type);
					startGame();
					
					b=true;
				}
				
				return b;
			}
		};
		

		
		this.spriteRestart1.animate(new long[] { 100 }, new int[]{1}, -1);
		gameOverScene.getLastChild().attachChild(this.spriteRestart1);
		gameOverScene.registerTouchArea(this.spriteRestart1);

		this.spriteReturnHome1= new AnimatedSprite(0, 0, this.regionPauseMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b=false;
				// The pause branch asks for confirmation first. From game over, currentScene is
				// the game-over scene, so the else branch goes straight to the welcome menu.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					if (MainActivity.this.currentScene == MainActivity.this.pauseScene) {
						MainActivity.this.currentScene.setChildScene(MainActivity.this.returnHomeQuesScene,true, true, true);
						MainActivity.this.currentScene = returnHomeQuesScene;
						b=true;
					}else
					{ 
						currentScene = welcomeScene;
						initWelcomeScene();
						mEngine.setScene(welcomeScene);
						gameScene.clearChildScene();
					}
					b=true;
				}
				
				return b;
			}
		};

		this.spriteReturnHome1.animate(new long[] { 100 }, new int[] { 0 }, -1);
		gameOverScene.getLastChild().attachChild(this.spriteReturnHome1);
		gameOverScene.registerTouchArea(this.spriteReturnHome1);
		// Slides the overlay in: layer 1 moves 20 px down per tick until half the screen height.
		// Restart moves 30 px right until it reaches a quarter of its width, and home moves 30 px
		// left, level with restart.
		gameOverScene.registerUpdateHandler(new TimerHandler(0.05f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						IEntity l = gameOverScene.getChild(1);
						if (l.getY()<CAMERA_HEIGHT/2) {
							l.setPosition(l.getX(), l.getY()+20);
						}
						if (spriteRestart1.getX()<spriteRestart1.getWidth()/4 ) {
							spriteRestart1.setPosition(spriteRestart1.getX()+30, spriteRestart1.getY());
						}
						if (spriteReturnHome1.getX()>CAMERA_WIDTH-spriteReturnHome1.getWidth()-spriteReturnHome1.getWidth()/4 ) {
							spriteReturnHome1.setPosition(spriteReturnHome1.getX()-30, spriteRestart1.getY());
						}
					}
				}));

		// Pause overlay with a backdrop and three buttons. initPauseScene places them.
		this.pauseScene = new MyScene(1);
		pauseScene.setBackgroundEnabled(false);
		pauseScene.getLastChild().attachChild(this.spriteBackgroundGray2);

		this.spriteRestart2 = new AnimatedSprite(0, 0, this.regionPauseMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b=false;
				// Asks before restarting, stacking the question over the pause scene.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					currentScene.setChildScene(restartQuesScene,true, true, true);
					currentScene = restartQuesScene;
					b=true;
				}
				return b;
			}
		};
		
		
		this.spriteRestart2.animate(new long[] { 100 }, new int[]{1}, -1);
		pauseScene.getLastChild().attachChild(this.spriteRestart2);
		pauseScene.registerTouchArea(this.spriteRestart2);
		
		this.spriteReturnHome2= new AnimatedSprite(0, 0, this.regionPauseMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b=false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					// Reached from the pause scene, so it stacks the return-home question over it.
					if (MainActivity.this.currentScene == MainActivity.this.pauseScene) {
						MainActivity.this.currentScene.setChildScene(MainActivity.this.returnHomeQuesScene,true, true, true);
						MainActivity.this.currentScene = returnHomeQuesScene;
						b=true;
					}else
					{ 
						currentScene = welcomeScene;
						initWelcomeScene();
						mEngine.setScene(welcomeScene);
						gameScene.clearChildScene();
					}
					b=true;
				}
				return b;
			}
		};
		
		
		this.spriteReturnHome2.animate(new long[] { 100 }, new int[] { 0 }, -1);
		pauseScene.getLastChild().attachChild(this.spriteReturnHome2);
		pauseScene.registerTouchArea(this.spriteReturnHome2);
		
		this.spriteReturnGame = new AnimatedSprite(0, 0, this.regionPauseMenu.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b=false;
				// Leaves pause: the game clocks skip the paused time, and the scene under the
				// overlay becomes current and loses its child.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					hideAdView();
					
					jsPauseTime();
					currentScene = currentScene2;
					currentScene2.clearChildScene();
					
					if (music && backPause) {
						musicBack.play();
						backPause=false;
					}
					b=true;
				}
				return b;
			}
		};
		
		
		this.spriteReturnGame.animate(new long[] { 100 }, new int[]{2}, -1);
		pauseScene.getLastChild().attachChild(this.spriteReturnGame);
		pauseScene.registerTouchArea(this.spriteReturnGame);
		// Board at (5, 32). The about scene moves it before showing it.
		spriteBoard= new Sprite(5, 32, this.regionBoard);

		// Four layers, LAYER_BACKGROUND to LAYER_UI. Front-to-back traversal lets later, topmost
		// sprites take a touch first.
		gameScene = new MyScene(4);
		gameScene.setOnAreaTouchTraversalFrontToBack();
		gameScene.setBackground(new ColorBackground(0, 0, 0));

		// All six backgrounds are attached hidden. initBackground shows one.
		this.spriteBackgrounds = new Sprite[3][2];
		for (int j=0;j<3;j++)
		{
			for (int i=0;i<2;i++)
			{
				spriteBackgrounds[j][i] = new Sprite(0, 0, regionBackgrounds[j][i]);
				spriteBackgrounds[j][i].setVisible(false);
				gameScene.getChild(LAYER_BACKGROUND).attachChild(spriteBackgrounds[j][i]);
			}
		}
		
		this.mScrollDetector = new SurfaceScrollDetector(this);
		// A pinch-zoom detector is made only where multitouch is supported. Otherwise, or if
		// creation throws, the field is null.
		if (MultiTouch.isSupportedByAndroidVersion()) {
			try {
				this.mPinchZoomDetector = new PinchZoomDetector(this);
			} catch (final MultiTouchException e) {
				this.mPinchZoomDetector = null;
			}
		} else {
			this.mPinchZoomDetector = null;
		}

		gameScene.setOnSceneTouchListener(this);

		this.gameScene.setTouchAreaBindingEnabled(true);

		// Main game loop, every 0.05 s (20 ticks a second). All per-tick distances and counts
		// below are per 50 ms.
		gameScene.registerUpdateHandler(new TimerHandler(0.05f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						// Time mode ends 120000 ms after timeStart. The check comes before the
						// switch, so game over is handled on the same tick.
						if (type==TYPE_TIME) { 
							if (System.currentTimeMillis()-timeStart>=120000) {
								gameover = true;
								state = STATE_GAME_OVER;
							}
							if (!gameover) {
								// Shows the time left as mm:ss. For example, 95000 ms after the
								// start it shows 00:25.
								textAlarm.setText(Tools.sdfMMSS
										.format(120000 - (System.currentTimeMillis() - timeStart)));
							}
						}
						if (scoreTextMoving.isVisible()) {
							// The gained points fly 10 px up and 11 px right per tick toward the
							// score label. They are added to score when the text reaches the
							// label's height, or at game over if it comes first.
							if ((scoreTextMoving.getY()-10)>scoreText.getY()) {
								scoreTextMoving.setPosition(scoreTextMoving.getX()+11, scoreTextMoving.getY()-10);
							}else{
								addFlyingScore();
							}
						}

						switch (state) {
						// Horses move left by movestep. Once the front horse is wholly off the
						// left edge (x + width < 0), it is recycled to the back.
						case STATE_HORSE_RUN:
							for (Horse h : horses) {
								h.move(-movestep,0);
							}
							if (horses.size()>0) {
								if (horses.get(0).getWidth() + horses.get(0).getX() < 0) {
									listener.changeHorses();
								}
								
							}
							

							// Countdown while firstHold is set. Digit 3 appears at 12 s with a
							// sound, 2 at 13 s, 1 at 14 s, and at 15 s the rope is thrown. The
							// slow prop gives 72–75 s. The largest threshold is tested first, so
							// one branch runs per tick.
							if (firstHold) {
								if (System.currentTimeMillis() - gameStart >= (prop == TYPE_SLOW?75000:15000)) {
									removeNumber123(spriteLastTimeNumber1);
									spriteLastTimeNumber1 = null;
									
									state = STATE_ROPE_OUT;
								} else if (System.currentTimeMillis() - gameStart >= (prop == TYPE_SLOW?74000:14000)) {
									if (spriteLastTimeNumber1 == null) {
										removeNumber123(spriteLastTimeNumber2);
										spriteLastTimeNumber2 = null;
										
										spriteLastTimeNumber1 = new AnimatedSprite(0, 0, regionNumber1.deepCopy());
										spriteLastTimeNumber1.setPosition((CAMERA_WIDTH-spriteLastTimeNumber1.getWidth())/2,(CAMERA_HEIGHT-spriteLastTimeNumber1.getHeight())/2);
										spriteLastTimeNumber1.animate(new long[] { 100 }, new int[]{1}, -1);
										gameScene.getChild(LAYER_UI).attachChild(spriteLastTimeNumber1);
										
										lastTimeNumberScale = 1.0f;
									}
								} else if (System.currentTimeMillis() - gameStart >= (prop == TYPE_SLOW?73000:13000)) {
									if (spriteLastTimeNumber2 == null) {
										removeNumber123(spriteLastTimeNumber3);
										spriteLastTimeNumber3 = null;
										
										spriteLastTimeNumber2 = new AnimatedSprite(0, 0, regionNumber1.deepCopy());
										spriteLastTimeNumber2.setPosition((CAMERA_WIDTH-spriteLastTimeNumber2.getWidth())/2,(CAMERA_HEIGHT-spriteLastTimeNumber2.getHeight())/2);
										spriteLastTimeNumber2.animate(new long[] { 100 }, new int[]{2}, -1);
										gameScene.getChild(LAYER_UI).attachChild(spriteLastTimeNumber2);
										
										lastTimeNumberScale = 1.0f;
									}
								} else if (System.currentTimeMillis() - gameStart >= (prop == TYPE_SLOW?72000:12000)) {
									if (spriteLastTimeNumber3 == null) { 
										if (music && musicTimeUp!=null) {
											musicTimeUp.play();
										}
										spriteLastTimeNumber3 = new AnimatedSprite(0, 0, regionNumber1.deepCopy());
										spriteLastTimeNumber3.setPosition((CAMERA_WIDTH-spriteLastTimeNumber3.getWidth())/2,(CAMERA_HEIGHT-spriteLastTimeNumber3.getHeight())/2);
										spriteLastTimeNumber3.animate(new long[] { 100 }, new int[]{3}, -1);
										gameScene.getChild(LAYER_UI).attachChild(spriteLastTimeNumber3);
										
										lastTimeNumberScale = 1.0f;
									}
								}
								// Only the latest digit grows. After 10 ticks its scale is 2.0.
								AnimatedSprite sprite = null;
								if (spriteLastTimeNumber3 != null) {
									sprite = spriteLastTimeNumber3;
								} else if (spriteLastTimeNumber2 != null) {
									sprite = spriteLastTimeNumber2;
								} else if (spriteLastTimeNumber1 != null) {
									sprite = spriteLastTimeNumber1;
								}
								if (sprite!=null) {
									sprite.setScale(lastTimeNumberScale, lastTimeNumberScale);
									lastTimeNumberScale+=0.1f;
								}
							}
							break;
						// Lasts one tick. The slow prop ends here, restoring streak speed, its
						// icon and the normal background, before the rope goes out and the
						// countdown UI is removed.
						case STATE_ROPE_OUT:
							if (music) {
								musicRopeOut.play();
							}
							if (prop==TYPE_SLOW) { 
								movestep = 10 + perfect / 2f;
								props.remove((Integer) prop);
								runOnUpdateThread(new Runnable() {
									
									@Override
									public void run() {
										initPropBar();
									}
								});
								prop = -1;
								initBackground();
							}
							rope.ropeOutDo();
							removeNumber123(spriteLastTimeNumber1);
							spriteLastTimeNumber1 = null;
							removeNumber123(spriteLastTimeNumber2);
							spriteLastTimeNumber2 = null;
							removeNumber123(spriteLastTimeNumber3);
							spriteLastTimeNumber3 = null;
							spriteArrowUp.stopAnimation();
							spriteArrowUp.setVisible(false);
							
							moveCount = 0;
							state = STATE_ROPE_OUT2;
							break;
						// Runs once when the rope catches a horse. An active speed prop wins the
						// capture with no tapping and is used up. Otherwise the tapping UI opens
						// and the 5 s clock starts.
						case STATE_ROPE_HOLD: 
							boolean quiet = false;
							if (prop == TYPE_SPEED) {
								quiet = true;
								props.remove((Integer) prop);
								prop = -1;
								initPropBar();
							}
							// A prop carried by the caught horse goes to the player, and every
							// horse loses its prop.
							if (rope.horseHold.prop!=null) {
								addProp(rope.horseHold.prop.type);
								rope.horseHold.removeProp();
							}
							for (Horse h : horses) {
								h.removeProp();
							}
							if (quiet) {
								ropeSuccess();
							}else {
								addUI1();
								laTimeStart = System.currentTimeMillis();
								clickCount = 0;
								laMoveCount = 0;
								state = STATE_ROPE_HOLDING1;
							}
							
							break;
						// The missed rope drops 20 px a tick. After 31 ticks (about 1.55 s) it is
						// removed, and then a new run or game over begins.
						case STATE_ROPE_OUT_FAILED:
							rope.moveDown(20);
							moveCount++;
							if (moveCount > 30) {
								rope.removeFromScene();
								if (!gameover) {
									startGame();
								} else {
									state = STATE_GAME_OVER;
								}
							}
							break;
						// One-tick penalty for a miss: it buzzes, costs a life and resets streak
						// and speed. updateLife may set gameover here, before the next state reads
						// it.
						case STATE_ROPE_OUT_FAILED1:
							for (Horse h : horses) {
								h.removeProp();
							}
							vibrator.vibrate(50);
							if (music) {
								musicFailed1.play();
							}
							life--;
							perfect = 0;
							movestep = 10;
							updateLife();
							
							state=STATE_ROPE_OUT_FAILED;
							break;
						// Pulls rope and horse down 1 px a tick for 7 ticks, then starts the
						// struggle animation.
						case STATE_ROPE_HOLDING1:
							rope.laMoveDown(1);
							rope.horseHold.move(0, 1);
							laMoveCount++;
							if (laMoveCount >= 7) {
								state = STATE_ROPE_HOLDING2;
								rope.horseHold.struggleAnimation2();
							}
							break;
						case STATE_ROPE_HOLDING3:
							// Keeps dragging rope and horse downward while the player taps.
							rope.laMoveDown2(1,0.2f);
							rope.horseHold.move(0, 1);
							
							// The player has 5000 ms from the start of the hold to finish tapping,
							// or the rope breaks; a bar emptied by then wins the horse. From
							// 3500 ms the hand colour changes as a warning.
							if (System.currentTimeMillis() - laTimeStart >= 5000) {
								if (clickCount < Math.round(progressMax / progressValue)) {
									rope.ropeBreak();
									state = STATE_ROPE_BREAK;
									removeUI1();
								} else {
									ropeSuccess();
								}
							} else if (System.currentTimeMillis() - laTimeStart >= 3500) {
								rope.handColor2();
							}
							break;

						// One-tick step that resets the hand colour, starts the third struggle
						// animation and moves to HOLDING3.
						case STATE_ROPE_HOLDING2_3:
							rope.handColor1();
							rope.horseHold.struggleAnimation3();
							listener.setState(STATE_ROPE_HOLDING3);

							break;

						// One tick after a break: horses on each side jeer toward the caught one,
						// which plays its failure animation. The player also loses a life, and
						// streak and speed reset.
						case STATE_ROPE_BREAK_OVER:
							vibrator.vibrate(50);
							for (int i = 0; i < listener.getHorses().size(); i++) {
								Horse h = listener.getHorses().get(i);
								if (i<rope.horseIndex) {
									h.jeerAnimation(true);
								}else if(i>rope.horseIndex) {
									h.jeerAnimation(false);
								}else{
									h.holdFailedAnimation();
								}
							}
							if (music) {
								musicFailed1.play();
							}
							life--;
							perfect = 0;
							movestep = 10;
							updateLife();
							breakMoveCount = 0;
							breakMoveDir = 0;
							breakMoveDirChangeCount = 0;
							state = STATE_ROPE_BREAK_HUANG1;
							break;
						// Shakes the broken rope 25 px down for 7 ticks, then 25 px up for 7.
						// After two reversals (14 ticks) it is back where it started.
						case STATE_ROPE_BREAK_HUANG1:

							if (breakMoveDir == 0) {
								rope.moveBreak(0,25);
							} else if (breakMoveDir == 1) {
								rope.moveBreak(0,-25);
							}
							breakMoveCount++;
							if (breakMoveCount >= 7) {
								breakMoveDir = breakMoveDir == 0 ? 1 : 0;
								breakMoveCount = 0;
								breakMoveDirChangeCount++;
								rope.handColor1();
							}

							if (breakMoveDirChangeCount >= 2) {
								breakMoveCount = 0;
								breakMoveDir = 0;
								breakMoveDirChangeCount = 0;
								state = STATE_ROPE_BREAK_HUANG2;
							}
							break;
						// Shakes by (12, -4) for 3 ticks, then back. After 8 reversals, 24 ticks,
						// the rope returns to its start.
						case STATE_ROPE_BREAK_HUANG2:

							if (breakMoveDir == 0) {
								rope.moveBreak(12, -4);
							} else if (breakMoveDir == 1) {
								rope.moveBreak(-12, 4);
							}
							breakMoveCount++;
							if (breakMoveCount >= 3) {
								breakMoveDir = breakMoveDir == 0 ? 1 : 0;
								breakMoveCount = 0;
								breakMoveDirChangeCount++;
							}
							if (breakMoveDirChangeCount >= 8) {
								state = STATE_ROPE_BREAK_HUANG_OVER;
							}
							break;
						case STATE_ROPE_BREAK_HUANG_OVER:
							rope.removeFromScene();
							if (!gameover) {
								startGame();
							} else {
								state = STATE_GAME_OVER;
							}
							break;
						// Bounce after a capture. Direction 0 lifts rope and horse by 80, 72 … 0
						// over 11 ticks (440 px), and direction 1 lowers them by 0, 8 … 80 (440
						// px), ending where they began. Meanwhile, the hand moves (0, 10) each
						// tick.
						case STATE_ROPE_HOLD_OK1:
							if (successMoveY==0) {
								rope.changeRopeLongAnimation(0);
							}else if (successMoveY==8) {
								rope.changeRopeLongAnimation(1);
							}
							if (breakMoveDir == 0) {
								rope.successMoveRope(0,-successMoveY);
								rope.horseHold.move(0,-successMoveY);
								successMoveY-=8;
							} else if (breakMoveDir == 1) {
								rope.successMoveRope(0,successMoveY);
								rope.horseHold.move(0,successMoveY);
								successMoveY+=8;
							}
							breakMoveCount++;
							if (breakMoveCount >= 11) {
								breakMoveDir = breakMoveDir == 0 ? 1 : 0;
								breakMoveCount = 0;
								breakMoveDirChangeCount++;
								successMoveY = 0;
							}
							rope.successMoveHand(0, 10);
							if (breakMoveDirChangeCount >= 2) {
								moveCount = 0;
								breakMoveCount = 0;
								breakMoveDir = 0;
								breakMoveDirChangeCount = 0;
								state = STATE_ROPE_HOLD_OK1_2;
							}
							break;
						// Camera centre moves 5 px up and down on alternate ticks. After 4 ticks
						// it is back where it was, with a buzz each tick. Time mode skips the hand
						// animation and starts the next run.
						case STATE_ROPE_HOLD_OK1_2:
							vibrator.vibrate(50);
							
							// shake the camera up and down
							if (breakMoveDir == 0) {
								MainActivity.this.mZoomCamera.setCenter(
										MainActivity.this.mZoomCamera.getCenterX(),
										MainActivity.this.mZoomCamera.getCenterY()-5);
							}
							else{
								MainActivity.this.mZoomCamera.setCenter(
										MainActivity.this.mZoomCamera.getCenterX(),
										MainActivity.this.mZoomCamera.getCenterY()+5);
							}
							breakMoveCount++;
							if (breakMoveCount >= 1) {
								breakMoveDir = breakMoveDir == 0 ? 1 : 0;
								breakMoveCount = 0;
								breakMoveDirChangeCount++;
							}
							if (breakMoveDirChangeCount >= 2*2) {
								rope.ropeOK2();
								if (type==TYPE_TIME) {
									startGame();
								}else{
									state = STATE_ROPE_HOLD_OK2;
								}
							}
							break;
						// Moves the hand by -27.5 px a tick for 4 ticks, 110 px in all.
						case STATE_ROPE_HOLD_OK2:
							rope.successMoveHand2(0, -27.5f);
							moveCount++;
							if (moveCount >= 4) {
								moveCount = 0;
								breakMoveDir = 0;
								breakMoveCount = 0;
								breakMoveDirChangeCount = 0;
								state = STATE_ROPE_HOLD_OK3;
							}
							break;
						// Hand swings 15 px for 5 ticks, then reverses. Seven legs (four one way,
						// three back) leave it 75 px from where OK3 began, and then the next run
						// starts.
						case STATE_ROPE_HOLD_OK3:
							if (breakMoveDir==0) {
								rope.successMoveHand2(0, 15);
							}else{
								rope.successMoveHand2(0, -15);
							}
							moveCount++;
							if (moveCount >= 5) {
								breakMoveDir = breakMoveDir == 0 ? 1 : 0;
								moveCount = 0;
								breakMoveDirChangeCount++;
							}
							if (breakMoveDirChangeCount >= 7) {
								startGame();
							}
							break;
						// Adds any score still in flight before saving it, shows the game-over
						// overlay, and goes idle. The overlay's modal update stops this timer
						// until restart or return home.
						case STATE_GAME_OVER:
							if (music) {
								if (musicGameover!=null) {
									musicGameover.play();
								}
							}
							if (scoreTextMoving.isVisible()) {
								addFlyingScore();
							}
							newScoreId=db.add("",type, score);
							initGameOverScene();
							
							currentScene2 = currentScene;
							currentScene = gameOverScene;
							gameScene.setChildScene(gameOverScene,true,true,true);
							
							state = STATE_IDLE;
							break;

						default:
							break;
						}

					}
				}));

		

		this.spriteArrowUp= new AnimatedSprite(0, 0, regionArrowUp);
		spriteArrowUp.setPosition((CAMERA_WIDTH-spriteArrowUp.getWidth())/2, 200);
		gameScene.getChild(LAYER_UI).attachChild(spriteArrowUp);
		spriteArrowUp.setVisible(false);

		
		// Reacts on touch down so each press counts at once. It is a touch area only between
		// addUI1 and removeUI1.
		this.spriteHold = new Sprite(0, 0, regionHold){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					hold();
					b=true;
				}
				return b;
			}
		};
		spriteHold.setPosition(CAMERA_WIDTH-spriteHold.getWidth()-40,CAMERA_HEIGHT-spriteHold.getHeight()-20);
		gameScene.getChild(LAYER_UI).attachChild(spriteHold);
		spriteHold.setVisible(false);
		
		
		// Second tap target with the same effect as the hold button, placed above it.
		this.spriteArrowDown= new AnimatedSprite(0, 0, regionArrowDown){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
					hold();
					b=true;
				}
				return b;
			}
		};
		spriteArrowDown.setPosition(spriteHold.getX()+40,spriteHold.getY()-spriteArrowDown.getHeight()-10);
		gameScene.getChild(LAYER_UI).attachChild(spriteArrowDown);
		spriteArrowDown.setVisible(false);

		spriteProgressHead = new Sprite(0, 0, regionProgressHead);
		spriteProgressBack = new Sprite(0, 96, regionProgressBack);
		spriteProgressFore = new Sprite(0, 96, regionProgressFore);
		
		
		gameScene.getChild(LAYER_UI).attachChild(this.spriteProgressBack);
		spriteProgressBack.setVisible(false);
		gameScene.getChild(LAYER_UI).attachChild(this.spriteProgressFore);
		spriteProgressFore.setVisible(false);
		gameScene.getChild(LAYER_UI).attachChild(this.spriteProgressHead);
		spriteProgressHead.setVisible(false);

		// Prop bar at x 105, with its three frames selected by initPropBar.
		this.spritePropBar = new AnimatedSprite(5+100, 0, regionPropBar);
		spritePropBar.animate(new long[] { 100 }, new int[1], -1);
		gameScene.getChild(LAYER_UI).attachChild(this.spritePropBar);
		
		// Score label right of the prop bar. The flying score moves up until it reaches this
		// label's y.
		scoreText= new ChangeableText(spritePropBar.getX()+spritePropBar.getWidth()+5, 10, fontStrokeMiddle, "SCORE: ", "SCORE:XXXXXX".length());
		this.gameScene.getChild(LAYER_UI).attachChild(scoreText);
		
		// Flying score text, room for six characters, hidden until a capture.
		scoreTextMoving= new ChangeableText(0, 0, fontStrokeMiddle, "XXXXXX", "XXXXXX".length());
		scoreTextMoving.setVisible(false);
		
		this.gameScene.getChild(LAYER_UI).attachChild(scoreTextMoving);

		this.spritesIcon = new Vector<AnimatedSprite>();
		AnimatedSprite spriteIcon;
		// One icon per prop type, 20 px inside the bar and side by side, each showing frame i.
		// initPropBar registers them as touch areas only while held.
		float x11 = spritePropBar.getX()+20;
		float y1 = spritePropBar.getY()+20;
		for (int i=0;i<4;i++)
		{
			final int propType = i;
			spriteIcon = new AnimatedSprite(x11, y1, regionProps.deepCopy()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					boolean b = false;
					// Finger lift uses this icon's prop type. Other actions go to the default
					// handler.
					if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
						useProp(propType);
						b=true;
					}else{
						b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
					return b;
				}
			};
			spriteIcon.animate(new long[] { 100 }, new int[]{i}, -1);
			
			this.gameScene.getChild(LAYER_UI).attachChild(spriteIcon);
			this.spritesIcon.add(spriteIcon);
			x11 += spriteIcon.getWidth();
		}

		this.spritePause = new AnimatedSprite(0, 0, this.regionPause) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b=false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					spritePause.animate(new long[] { 100 }, new int[1], -1);
					pause();
					b=true;
				}
				
				return b;
			}
		};
		
		spritePause.setPosition(CAMERA_WIDTH - this.spritePause.getWidth() - 10, 10);
		gameScene.getChild(LAYER_UI).attachChild(this.spritePause);
		gameScene.registerTouchArea(this.spritePause);

		// One life icon per starting life. life begins at lifeCount's initial 3, so three icons
		// exist for every mode.
		for (int i = 0; i < life; i++) {
			AnimatedSprite as = new AnimatedSprite(0, 0, regionLifeRope.deepCopy());
			as.setPosition(10 + i * as.getWidth(), CAMERA_HEIGHT - as.getHeight() - 10);
			as.animate(new long[] { 100 }, new int[1], -1);
			gameScene.getChild(LAYER_UI).attachChild(as);
			spritesLifes.add(as);
		}

		// Placed on the same spot as the life icons. Time mode shows it, and there the life icons
		// are hidden.
		spriteAlarm = new Sprite(0, 0, regionAlarm);
		spriteAlarm.setPosition(10, CAMERA_HEIGHT - spriteAlarm.getHeight() - 10);
		spriteAlarm.setVisible(false);
		gameScene.getChild(LAYER_UI).attachChild(spriteAlarm);
		
		textAlarm= new ChangeableText(spriteAlarm.getX()+spriteAlarm.getWidth()+5, spriteAlarm.getY()+30, fontStrokeBig, "", "00:00".length());
		this.gameScene.getChild(LAYER_UI).attachChild(textAlarm);
		textAlarm.setVisible(false);
		
		// Two layers: backdrop and panel on 0, and buttons and text on 1.
		this.exitQuesScene = new MyScene(2);
		exitQuesScene.setBackgroundEnabled(false);
		exitQuesScene.getFirstChild().attachChild(this.spriteBackgroundGray3);
		this.spriteQuestionBack1 = new Sprite(0,0,this.regionQuestionBack);
		spriteQuestionBack1.setPosition((CAMERA_WIDTH-spriteQuestionBack1.getWidth())/2,(CAMERA_HEIGHT-spriteQuestionBack1.getHeight())/2);
		exitQuesScene.getFirstChild().attachChild(this.spriteQuestionBack1);
		
		AnimatedSprite spriteOk = new AnimatedSprite(0,0,this.regionButtons.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					// Saves the score only if the question was raised over the game, then closes
					// the activity and ends the process.
					if (currentScene2 == gameScene)
					{
						saveGame();
					}
					
					MainActivity.this.finish();
	                System.exit(0);
	                
					b=true;
					
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		spriteOk.animate(new long[] { 100 }, new int[1], -1);
		spriteOk.setPosition(spriteQuestionBack1.getX()+5, spriteQuestionBack1.getY()+spriteQuestionBack1.getHeight()-spriteOk.getHeight()-5);
		AnimatedSprite spriteCancel = new AnimatedSprite(0,0,this.regionButtons.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					// The paused time is credited to the clocks, and back() detaches this overlay,
					// uncovering the scene under it.
					jsPauseTime();
					currentScene = currentScene2;
					exitQuesScene.back();
					
					hideAdView();
					b=true;
					
				}else {
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		
		spriteCancel.animate(new long[] { 100 }, new int[]{1}, -1);
		spriteCancel.setPosition(spriteQuestionBack1.getX()+spriteQuestionBack1.getWidth()-spriteCancel.getWidth()-5, spriteQuestionBack1.getY()+spriteQuestionBack1.getHeight()-spriteCancel.getHeight()-5);
		exitQuesScene.getLastChild().attachChild(spriteOk);
		exitQuesScene.getLastChild().attachChild(spriteCancel);
		exitQuesScene.registerTouchArea(spriteOk);
		exitQuesScene.registerTouchArea(spriteCancel);
		
		Text textExitGameQues= new Text(0, 0, this.fontQuestion, this.getResources().getString(R.string.exitGameQues));
		textExitGameQues.setPosition((CAMERA_WIDTH - textExitGameQues.getWidth())/2, (CAMERA_HEIGHT - textExitGameQues.getHeight())/2);
		exitQuesScene.getLastChild().attachChild(textExitGameQues);
		
		this.restartQuesScene = new MyScene(2);
		restartQuesScene.setBackgroundEnabled(false);
		restartQuesScene.getFirstChild().attachChild(this.spriteBackgroundGray4);
		this.spriteQuestionBack2 = new Sprite(0,0,this.regionQuestionBack);
		spriteQuestionBack2.setPosition((CAMERA_WIDTH-spriteQuestionBack2.getWidth())/2,(CAMERA_HEIGHT-spriteQuestionBack2.getHeight())/2);
		restartQuesScene.getFirstChild().attachChild(this.spriteQuestionBack2);
		
		AnimatedSprite spriteOk1 = new AnimatedSprite(0,0,this.regionButtons.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					
					// The question sits over pause, which sits over the game. Both child scenes
					// are cleared before the same mode restarts with full lives.
					currentScene = gameScene;
					pauseScene.clearChildScene();
					gameScene.clearChildScene();
					
					initGameData(MainActivity.this.type);
					startGame();
					
					if (music && backPause ) {
						musicBack.play();
						backPause=false;
					}
					
					b=true;
					
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		spriteOk1.animate(new long[] { 100 }, new int[]{0}, -1);
		spriteOk1.setPosition(spriteQuestionBack2.getX()+5, spriteQuestionBack2.getY()+spriteQuestionBack2.getHeight()-spriteOk1.getHeight()-5);
		AnimatedSprite spriteCancel1 = new AnimatedSprite(0,0,this.regionButtons.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					// Returns to the pause overlay underneath.
					currentScene = pauseScene;
					restartQuesScene.back();
					b=true;
					
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		spriteCancel1.animate(new long[] { 100 }, new int[]{1}, -1);
		spriteCancel1.setPosition(spriteQuestionBack2.getX()+spriteQuestionBack2.getWidth()-spriteCancel1.getWidth()-5, spriteQuestionBack2.getY()+spriteQuestionBack2.getHeight()-spriteCancel1.getHeight()-5);
		restartQuesScene.getLastChild().attachChild(spriteOk1);
		restartQuesScene.getLastChild().attachChild(spriteCancel1);
		restartQuesScene.registerTouchArea(spriteOk1);
		restartQuesScene.registerTouchArea(spriteCancel1);
		
		Text textRestartGameQues= new Text(0, 0, this.fontQuestion, this.getResources().getString(R.string.restartGameQues));
		textRestartGameQues.setPosition((CAMERA_WIDTH - textRestartGameQues.getWidth())/2, (CAMERA_HEIGHT - textRestartGameQues.getHeight())/2);
		restartQuesScene.getLastChild().attachChild(textRestartGameQues);
		
		this.returnHomeQuesScene = new MyScene(2);
		returnHomeQuesScene.setBackgroundEnabled(false);
		returnHomeQuesScene.getFirstChild().attachChild(this.spriteBackgroundGray5);
		this.spriteQuestionBack3 = new Sprite(0,0,this.regionQuestionBack);
		spriteQuestionBack3.setPosition((CAMERA_WIDTH-spriteQuestionBack3.getWidth())/2,(CAMERA_HEIGHT-spriteQuestionBack3.getHeight())/2);
		returnHomeQuesScene.getFirstChild().attachChild(this.spriteQuestionBack3);
		
		AnimatedSprite spriteOk2 = new AnimatedSprite(0,0,this.regionButtons.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					// Saves the running score before leaving the game for the welcome menu.
					saveGame();
					
					initWelcomeScene();
					mEngine.setScene(welcomeScene);
					currentScene = welcomeScene;
					
					pauseScene.clearChildScene();
					gameScene.clearChildScene();
					
					if (music && backPause) {
						musicBack.play();
						backPause=false;
					}
					
					b=true;
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		spriteOk2.animate(new long[] { 100 }, new int[]{0}, -1);
		spriteOk2.setPosition(spriteQuestionBack3.getX()+5, spriteQuestionBack3.getY()+spriteQuestionBack3.getHeight()-spriteOk2.getHeight()-5);
		AnimatedSprite spriteCancel2 = new AnimatedSprite(0,0,this.regionButtons.deepCopy()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					currentScene = pauseScene;
					returnHomeQuesScene.back();
					b=true;
					
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		spriteCancel2.animate(new long[] { 100 }, new int[]{1}, -1);
		spriteCancel2.setPosition(spriteQuestionBack3.getX()+spriteQuestionBack3.getWidth()-spriteCancel2.getWidth()-5, spriteQuestionBack3.getY()+spriteQuestionBack3.getHeight()-spriteCancel2.getHeight()-5);
		returnHomeQuesScene.getLastChild().attachChild(spriteOk2);
		returnHomeQuesScene.getLastChild().attachChild(spriteCancel2);
		returnHomeQuesScene.registerTouchArea(spriteOk2);
		returnHomeQuesScene.registerTouchArea(spriteCancel2);
		
		Text textReturnHomeQues= new Text(0, 0, this.fontQuestion, this.getResources().getString(R.string.returnHomeQues));
		textReturnHomeQues.setPosition((CAMERA_WIDTH - textReturnHomeQues.getWidth())/2, (CAMERA_HEIGHT - textReturnHomeQues.getHeight())/2);
		returnHomeQuesScene.getLastChild().attachChild(textReturnHomeQues);
		
		// Two layers: the current help page on 0, and the return and next buttons on 1.
		this.helpScene = new MyScene(2);
		spriteHelpReturn = new Sprite(0, 0, this.regionReturnButton){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					initWelcomeScene();
					currentScene=welcomeScene;
					helpScene.back();
				}
				return false;
			}
		};
		spriteHelpReturn.setPosition(CAMERA_WIDTH-spriteHelpReturn.getWidth(), 5);
		helpScene.getLastChild().attachChild(spriteHelpReturn);
		helpScene.registerTouchArea(spriteHelpReturn);
		spriteHelpArrow = new Sprite(0, 0, this.regionHelpArrow){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Swaps in the next page, wrapping from the fourth back to the first.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{	
					helpScene.getFirstChild().detachChild(spritesHelp.get(helpIndex));
					helpIndex++;
					if (helpIndex==spritesHelp.size()) {
						helpIndex=0;
					}
					helpScene.getFirstChild().attachChild(spritesHelp.get(helpIndex));
				}
				return false;
			}
		};
		spriteHelpArrow.setPosition(spriteHelpReturn.getX()-spriteHelpArrow.getWidth(),5);
		helpScene.getLastChild().attachChild(spriteHelpArrow);
		helpScene.registerTouchArea(spriteHelpArrow);
		spritesHelp.add(new Sprite(0,0,this.regionHelp1));
		spritesHelp.add(new Sprite(0,0,this.regionHelp2));
		spritesHelp.add(new Sprite(0,0,this.regionHelp3));
		spritesHelp.add(new Sprite(0,0,this.regionHelp4));
		initHelpScene();
		
		//*********************SelectScene******************
		
		this.selectScene = new MyScene(3); 
		// Layer 0 holds the fixed backdrop and return button. Layers 1 (boards) and 2 (score
		// columns) scroll together through moveSelectScene.
		selectScene.setBackgroundEnabled(false); 
		spriteWelcomeBackground2 = new Sprite(0, 0, regionWelcomeBackground);
		selectScene.getChild(0).attachChild(this.spriteWelcomeBackground2);

		// Score-mode board. It starts only when the finger moved 5 px or less, so a swipe over the
		// board does not select it.
		sprite1 = new AnimatedSprite(0,0, this.regionBoard2){
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					System.out.println(moveSelectSceneXCount);
					if (moveSelectSceneXCount<=5) {
						currentScene = gameScene;
						mEngine.setScene(gameScene);
						// Set before initGameData because that call copies it into life.
						lifeCount=3;
						initGameData(TYPE_SCORE);
						startGame();
					}
				} 
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY); 
			}
		};
		sprite1.setPosition((CAMERA_WIDTH-sprite1.getWidth())/2,(CAMERA_HEIGHT-sprite1.getHeight())/2);
		sprite1.animate(new long[] { 100 }, new int[]{1}, -1);
		selectScene.getChild(1).attachChild(sprite1);
		selectScene.registerTouchArea(sprite1);
		Sprite spriteMt1 = new Sprite(0,0,regionScoreMode);
		spriteMt1.setPosition(sprite1.getX()+sprite1.getWidth()/2-spriteMt1.getWidth()/2,sprite1.getY()+20);
		selectScene.getChild(1).attachChild(spriteMt1);
		Sprite spriteMi1 = new Sprite(0,0,regionPyramid);
		spriteMi1.setPosition(sprite1.getX()+sprite1.getWidth()-spriteMi1.getWidth()-20,sprite1.getY()+sprite1.getHeight()-spriteMi1.getHeight()-20);
		selectScene.getChild(1).attachChild(spriteMi1);

		// Time-mode board, with no lives. Its deepCopy gives it its own tile frame (0), while the
		// two boards sharing regionBoard2 both show frame 1.
		sprite2 = new AnimatedSprite(0,0,this.regionBoard2.deepCopy()){
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (moveSelectSceneXCount<=5) {
						currentScene = gameScene;
						mEngine.setScene(gameScene);
						lifeCount = 0;
						initGameData(TYPE_TIME);
						startGame();
					}
				} 
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY); 
			}
		};
		sprite2.setPosition(sprite1.getX()+sprite1.getWidth()+100,sprite1.getY());
		sprite2.animate(new long[] { 100 }, new int[]{0}, -1);
		selectScene.getChild(1).attachChild(sprite2);
		selectScene.registerTouchArea(sprite2);
		Sprite spriteMt2 = new Sprite(0,0,regionTimeMode);
		spriteMt2.setPosition(sprite2.getX()+sprite2.getWidth()/2-spriteMt2.getWidth()/2,sprite2.getY()+20);
		selectScene.getChild(1).attachChild(spriteMt2);
		Sprite spriteMi2 = new Sprite(0,0,regionAlarm);
		spriteMi2.setPosition(sprite2.getX()+sprite2.getWidth()-spriteMi2.getWidth()-40,sprite2.getY()+sprite2.getHeight()-spriteMi2.getHeight()-30);
		selectScene.getChild(1).attachChild(spriteMi2);
		

		// JX-mode board with one life.
		sprite3 = new AnimatedSprite(0,0,this.regionBoard2){
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					if (moveSelectSceneXCount<=5) {
						currentScene = gameScene;
						mEngine.setScene(gameScene);
						lifeCount=1;
						initGameData(TYPE_JX);
						startGame();
					}
				} 
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY); 
			}
		};
		sprite3.setPosition(sprite2.getX()+sprite2.getWidth()+100,sprite1.getY());
		sprite3.animate(new long[] { 100 }, new int[]{1}, -1);
		selectScene.getChild(1).attachChild(sprite3);
		selectScene.registerTouchArea(sprite3);
		Sprite spriteMt3 = new Sprite(0,0,regionJxMode);
		spriteMt3.setPosition(sprite3.getX()+sprite3.getWidth()/2-spriteMt3.getWidth()/2,sprite3.getY()+20);
		selectScene.getChild(1).attachChild(spriteMt3);
		Sprite spriteMi3 = new Sprite(0,0,regionFist);
		spriteMi3.setPosition(sprite3.getX()+sprite3.getWidth()-spriteMi3.getWidth()-40,sprite3.getY()+sprite3.getHeight()-spriteMi3.getHeight()-30);
		selectScene.getChild(1).attachChild(spriteMi3);
		
		Sprite spriteSelectReturnButton = new Sprite(0, 0, regionReturnButton) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					mEngine.setScene(welcomeScene);
					currentScene = welcomeScene;
					b=true;
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		spriteSelectReturnButton.setPosition(CAMERA_WIDTH - spriteSelectReturnButton.getWidth()-15, 15);
		selectScene.getChild(0).attachChild(spriteSelectReturnButton);
		selectScene.registerTouchArea(spriteSelectReturnButton);
		
		selectScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			private float xd;
			private boolean moveSelectScene;

			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				float x = pSceneTouchEvent.getX();
				
				// Touch down resets the drag total. The first move only records the start x, so
				// the scene starts moving on the second move.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					moveSelectScene=false;
					moveSelectSceneXCount=0;
				}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE){
					if (!moveSelectScene) {
						xd = x;
						moveSelectScene = true;
					}else{

						// The delta is horizontal. xd follows the finger, so each move event applies
						// only the new part of the drag.
						moveSelectSceneX = x - xd;
						moveSelectScene(moveSelectSceneX,0);
						moveSelectSceneXCount+=Math.abs(moveSelectSceneX);
						xd+=moveSelectSceneX;
					}
				}else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					moveSelectScene=false;
				}
				return true;
			}
		});
		
		// About screen: the board sprite on a backdrop, with a return button that uncovers the
		// welcome menu.
		aboutScene = new MyScene(1);
		aboutScene.getLastChild().attachChild(spriteBackgroundGray6);
		this.spriteBoard.setPosition(10,(CAMERA_HEIGHT-spriteBoard.getHeight())/2);
		aboutScene.getLastChild().attachChild(this.spriteBoard);
		
		Sprite spriteReturn = new Sprite(0, 0, this.regionReturnButton) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean b = false;
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
					currentScene = welcomeScene;
					aboutScene.back();
					b=true;
				}else{
					b=super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return b;
			}
		};
		
		spriteReturn.setPosition(CAMERA_WIDTH-spriteReturn.getWidth()-10, 10);
		aboutScene.getLastChild().attachChild(spriteReturn);
		aboutScene.registerTouchArea(spriteReturn);
		
		// Perfect banner centred, with the X sprite placed from its right edge. addPerfect draws
		// the digits after X.
		spritePerfect = new AnimatedSprite(0, 0, regionPerfect);
		spritePerfect.setPosition((CAMERA_WIDTH-spritePerfect.getWidth())/2,(CAMERA_HEIGHT-spritePerfect.getHeight())/2);
		gameScene.getChild(LAYER_UI).attachChild(this.spritePerfect);
		spritePerfect.setVisible(false);
		spriteX = new Sprite(0,0,regionX);
		spriteX.setPosition(spritePerfect.getX()+spritePerfect.getWidth()-spriteX.getWidth()*2-68,(CAMERA_HEIGHT-spriteX.getHeight())/2);
		
		gameScene.getChild(LAYER_UI).attachChild(this.spriteX);
		spriteX.setVisible(false);
				
		// The rope is built last, once the game scene and listener exist.
		rope = new Rope(gameScene, MainActivity.this, listener,textureCommon,textureRopeOut);

		currentScene = titleScene;
		return titleScene;
	}
	
	@Override
	protected void assetsToLoad() {
		textureCommon = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureRopeOut = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		textureUI1= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureUI2= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureUI3= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texturePerfect= new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		textureHelp1= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureHelp2= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureHelp3= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		textureBack1= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureBack2= new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		textureStrokeBig = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureStrokeMiddle = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureQuestion = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		textureSmallBlack = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureSmallWhite= new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		

		FontFactory.setAssetBasePath("font/");
		// Stroke fonts from assets/font: 48 px black with a white 2 px outline, and 35 px yellow
		// with a red outline.
		fontStrokeBig = FontFactory.createStrokeFromAsset(textureStrokeBig, this,
				"Droid.ttf", 48, true, Color.BLACK, 2, Color.WHITE);
		fontStrokeMiddle = FontFactory.createStrokeFromAsset(textureStrokeMiddle, this,
				"UnrealTournament.ttf", 35, true, Color.YELLOW, 2, Color.RED);
		
		fontQuestion = FontFactory.create(textureQuestion, Typeface.DEFAULT, 25, true, Color.BLACK);
		fontSmallBlack = FontFactory.create(textureSmallBlack, Typeface.DEFAULT, 18, true, Color.BLACK);
		fontSmallWhite = FontFactory.create(textureSmallWhite, Typeface.DEFAULT, 18, true, Color.WHITE);
		
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		// An exception prints and abandons the remaining loads, leaving those sounds null. The
		// time-up, game-over and add-life plays check for null.
		try {
			musicBack = MusicFactory
					.createMusicFromAsset(mEngine.getMusicManager(), this,
							"back.mp3");
			musicBack.setLooping(true);
			
			musicHold = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "hold.ogg");
			musicSuccess1 = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "success1.ogg");
			musicSuccess2 = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "success2.ogg");
			musicFailed1 = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "failed1.ogg");
			musicRopeOut = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "ropeOut.ogg");
			
			musicTimeUp = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "timeUp.ogg");

			musicGameover = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "gameover.ogg");
			musicAddLife = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "addlife.ogg");
			
			musicBing = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "bing.ogg");

		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// 设置位图区域工厂的参考路径
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Help pages on two atlases, each at y 0 and 481.
		this.regionHelp1 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureHelp1, this, "help1.png", 0, 0);
		this.regionHelp2 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureHelp1, this, "help2.png", 0, 481);
		this.regionHelpArrow = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureHelp1, this, "helpArrow.png", 801, 0);
		this.regionHelp3 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureHelp2, this, "help3.png", 0, 0);
		this.regionHelp4 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureHelp2, this, "help4.png", 0, 481);
		
		// Background images for [mode][variant], spread over four atlases.
		this.regionBackgrounds = new TextureRegion[3][2];
		this.regionBackgrounds[0][0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureCommon, this,"background_00.jpg", 0, 0);
		this.regionBackgrounds[0][1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureHelp3, this,"background_01.jpg", 0, 481);
		this.regionBackgrounds[1][0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureBack1, this, "background_10.jpg", 0, 0);
		this.regionBackgrounds[1][1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureBack1, this, "background_11.jpg", 0, 481);
		this.regionBackgrounds[2][0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureBack2, this, "background_20.jpg", 0, 0);
		this.regionBackgrounds[2][1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureBack2, this, "background_21.jpg", 0, 481);
	 

		this.regionTitleBackground = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI1, this,"TitleBackground.jpg", 0, 0);
		this.regionProgressHead = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI1, this,"ProgressHead.png", 854, 0);
		this.regionProgressBack = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI1, this,"ProgressBack.png", 854, 109);
		
		this.regionProgressFore= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI2, this,"ProgressFore.png", 854, 109);
		// Three-row menu sheet. Frame 0 is return home, 1 restart, and 2 return to game, as the
		// pause buttons use them.
		this.regionPauseMenu = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureUI1, this, "PausedMenu.png", 0,
						481, 1, 3);
		this.regionTitle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureUI1,
				this, "biaoti.png", 296, 481); 
		this.regionArrowUp = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureUI1, this, "arrow_up.png", 0,
						712, 5, 1);
		this.regionArrowDown = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureUI1, this, "arrow_down.png",
						505, 712, 2, 1);
		this.regionMusic = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureUI1, this, "Music.png",
						701, 712, 2, 1);
		this.regionGameNames = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI1, this, "GameNames.png",
						701,798);
		this.regionNumber1 = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureUI1, this, "Number1.png",
						0,849,10,1);
		this.regionHold = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI1, this, "hold.png",
						502,849);
 
		this.regionWelcomeBackground = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI2, this, "WelcomeBackground.jpg", 0,
						0);
	 
		this.regionNumber4 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(textureUI2, this, "Number4.png", 977,
						0);
		
		this.regionGameMenu= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(textureUI2, this, "GameMenu.png", 0,
						481, 1, 5);
		 
		 this.regionGameOver= BitmapTextureAtlasTextureRegionFactory
		 		.createFromAsset(textureUI2, this, "GameOver.png", 585, 481);
		 
		 this.regionReturnButton= BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(textureUI2, this, "ReturnButton.png", 585, 730);
		 this.regionNumber2= BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(textureUI2, this, "Number2.png", 123, 871,10,1);

		 this.regionNumber3= BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(textureUI2, this, "Number3.png", 0,922,10,1);
		 this.regionLifeRope= BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(textureUI2, this, "LifeRope.png", 304,871,2,1);

		this.regionX = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI2, this, "X.png", 361, 922);
		
		this.regionPause = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureUI2, this, "Pause.png", 395, 922,2,1);
		
		this.regionButtons = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureUI2, this, "buttons.png", 586, 792,2,1);
		 
		this.regionBoard2= BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureUI3, this, "Board2.png", 0, 0,2,1);
		
		this.regionQuestionBack= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "questionBack.png", 661, 0);
		
		this.regionBoard= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "Board.png", 0, 221);
		this.regionAlarm= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "alarm.png", 621, 317);
		this.regionFist= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "fist.png", 712, 317);
		this.regionStar= BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureUI3, this, "star.png", 820, 317,3,1);
		this.regionPyramid= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "Pyramid.png", 621, 458);
		this.regionPropBar= BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureUI3, this, "PropBar.png", 621, 581,1,3);
		this.regionChengJiuB= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "ChengJiuBlack.png", 223, 639);
		this.regionChengJiuW= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "ChengJiuWhite.png", 414, 639);
		this.regionTimeMode= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "TimeMode.png", 0, 720);
		this.regionJxMode= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "JxMode.png", 191, 720);
		this.regionScoreMode= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "ScoreMode.png", 382, 720);
		this.regionNewScoreB= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "NewScoreBlack.png", 820, 353);
		this.regionNewScoreW= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "NewScoreWrite.png", 820, 374);
		
		this.regionNoScoreB= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "NoScoreBlack.png", 776, 544);
		this.regionNoScoreW= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "NoScoreWrite.png", 776, 565);
		this.regionXhxSmallW= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "XhxSmallWrite.png", 0, 761);
		this.regionXhxSmallB= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "XhxSmallBlack.png", 86, 761);
		this.regionXhxBigW= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "XhxBigWrite.png", 172, 761);
		this.regionXhxBigB= BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(textureUI3, this, "XhxBigBlack.png", 303, 761);
		this.regionProps= BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureUI3, this, "propIcons.png", 0, 797,4,1);
		
		this.regionPerfect = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(texturePerfect, this, "Perfect.png", 0, 0, 1, 5);
		this.regionSweat = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureCommon, this, "Horse_sweat.png", 0,
				630, 6, 1);

		this.regionSweatSingle = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureCommon, this, "Horse_sweat2.png", 0,
				806, 2, 1);
		this.regionImpact = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(textureCommon, this, "impact.png", 0, 682,
				10, 1);
	
		
		// One atlas per horse type. Each gets seven sheets named "cow" + type at fixed offsets.
		this.textureHorses = new BitmapTextureAtlas[Horse.HORSE_TYPE_COUNT];
		for (int i = 0; i < this.textureHorses.length; i++) {
			this.textureHorses[i] = new BitmapTextureAtlas(1024, 1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		}
		regionRopeLooks = new TiledTextureRegion[textureHorses.length];
		regionHoldStruggles = new TiledTextureRegion[textureHorses.length];
		regionHoldLooks = new TiledTextureRegion[textureHorses.length];
		regionHoldFaileds = new TiledTextureRegion[textureHorses.length];
		regionHorseHolds = new TiledTextureRegion[textureHorses.length];
		regionHedgeJeers = new TiledTextureRegion[textureHorses.length];
		regionHorseRuns = new TiledTextureRegion[textureHorses.length];
 
		for (int i = 0; i < this.textureHorses.length; i++) {
			regionHoldStruggles[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this,
							"cow" + i + "_hold_struggle.png", 0, 0, 6, 2);

			regionRopeLooks[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this,
							"cow" + i + "_Rope_look.png", 0, 307, 4, 2);

			regionHoldFaileds[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this,
							"cow" + i + "_hold_failed.png", 569, 307, 5, 1);

			regionHoldLooks[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this,
							"cow" + i + "_hold_look.png", 0, 514, 4, 1);

			regionHedgeJeers[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this, "cow" + i
							+ "_hedge_jeer.png", 0, 620, 5, 1);

			regionHorseHolds[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this, "cow" + i
							+ "_hold.png", 751, 620, 3, 1);

			regionHorseRuns[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(textureHorses[i], this, "cow" + i
							+ "_run.png", 0, 755, 6, 1);
		}
		// The order here is the order in which each Horse receives the arrays.
		this.tiledTextureRegions = new TiledTextureRegion[7][]; 
		this.tiledTextureRegions[0] = regionRopeLooks;
		this.tiledTextureRegions[1] = regionHoldStruggles;
		this.tiledTextureRegions[2] = regionHoldLooks;
		this.tiledTextureRegions[3] = regionHoldFaileds;
		this.tiledTextureRegions[4] = regionHorseHolds;
		this.tiledTextureRegions[5] = regionHedgeJeers;
		this.tiledTextureRegions[6] = regionHorseRuns;

		this.otherTextureRegions = new TiledTextureRegion[4];
		otherTextureRegions[0] = regionImpact;
		otherTextureRegions[1] = regionSweat;
		otherTextureRegions[2] = regionSweatSingle;
		otherTextureRegions[3] = regionNumber3;

		// Every atlas above must be loaded here before its regions can draw.
		this.getEngine().getTextureManager().loadTexture(this.textureCommon);
		this.getEngine().getTextureManager().loadTexture(this.textureRopeOut);
		for (final BitmapTextureAtlas texture : this.textureHorses) {
			this.getEngine().getTextureManager().loadTexture(texture);
		}
		this.getEngine().getTextureManager().loadTexture(this.textureUI1);
		this.getEngine().getTextureManager().loadTexture(this.textureUI2);
		this.getEngine().getTextureManager().loadTexture(this.textureUI3);
		this.getEngine().getTextureManager().loadTexture(this.texturePerfect);
		this.getEngine().getTextureManager().loadTexture(this.textureStrokeBig);
		this.getEngine().getTextureManager().loadTexture(this.textureStrokeMiddle);
		this.getEngine().getTextureManager().loadTexture(this.textureQuestion);
		
		this.getEngine().getTextureManager().loadTexture(this.textureSmallBlack);
		this.getEngine().getTextureManager().loadTexture(this.textureSmallWhite);

		this.getEngine().getFontManager().loadFont(fontStrokeBig);
		this.getEngine().getFontManager().loadFont(fontStrokeMiddle);
		this.getEngine().getFontManager().loadFont(fontQuestion);
		this.getEngine().getFontManager().loadFont(fontSmallBlack);
		this.getEngine().getFontManager().loadFont(fontSmallWhite);
		this.getEngine().getTextureManager().loadTexture(this.textureHelp1);
		this.getEngine().getTextureManager().loadTexture(this.textureHelp2);
		this.getEngine().getTextureManager().loadTexture(this.textureHelp3);
		this.getEngine().getTextureManager().loadTexture(this.textureBack1);
		this.getEngine().getTextureManager().loadTexture(this.textureBack2);

	}

	private static final int MSG_OPEN_INPUT_DIALOG = 1;

	/**
	 * Created with the activity, so messages posted from engine threads are handled on the main
	 * thread, where dialogs can be built.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OPEN_INPUT_DIALOG:

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("请输入您的姓名");

				final EditText et = new EditText(MainActivity.this);
				builder.setView(et);

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								et.getText().toString().trim().equals("");
							}
						});

				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();

				break;

			}

		}
	};

    /**
     * Callback that Rope and Horse objects receive. The listener field implements it over this
     * activity's state and horse list.
     */
    public interface IGameListener {
		public void setState(int state);
		public int getState();
		public void stopAllHorseAnimation();
		public void initHorses();
		public void changeHorses();
		public int getHorseCount();
		public Vector<Horse> getHorses();
		public void startGame();
	}

	/**
	 * Drags the select layers from index 1 up, keeping x between -843 and 0. For example, a -100
	 * drag at x -800 stops at -843.
	 */
	private void moveSelectScene(float moveX,float moveY) {
		IEntity layer;
		for (int i = 1; i < selectScene.getChildCount(); i++) {
			layer = selectScene.getChild(i);
			layer.setPosition(layer.getX()+moveX, layer.getY()+moveY);
			if (layer.getX()>0) {
				layer.setPosition(0, layer.getY());
			}else if (layer.getX()<-843) {
				layer.setPosition(-843, layer.getY());
			}
		}
	}

	/**
	 * Adds the paused span to both clocks. A 4000 ms pause at 10 s into a run still shows digit 3
	 * at 12 s of play.
	 */
	private void jsPauseTime() {
		gameStart+=(System.currentTimeMillis() - pauseTime);
		timeStart+=(System.currentTimeMillis() - pauseTime);
		pauseTime=0;
	}
	private void saveGame() {
		// Stores the current score for this mode.
		newScoreId=db.add("",type, score);
	}
	/**
	 * Accepts null. It unloads the digit's buffers and then detaches it from the UI layer.
	 */
	private void removeNumber123(AnimatedSprite sprite) {
		if (sprite!=null) {
			BufferObjectManager
			.getActiveInstance().unloadBufferObjects(
					sprite.getVertexBuffer(), sprite
					.getTextureRegion().getTextureBuffer());
			gameScene.getChild(LAYER_UI).detachChild(sprite);
		}
	}
	
	/**
	 * Only posts a message, so it can be called from engine touch and update callbacks.
	 */
	private void showAdView() {
		handler.sendEmptyMessage(3);
	}
	
	private void hideAdView() {
		handler.sendEmptyMessage(2);
	}
	
	
}
