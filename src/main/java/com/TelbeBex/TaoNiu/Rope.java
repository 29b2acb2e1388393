/*
 * Builds the lasso's texture regions and animated sprites once, then shows them in phases: ready,
 * throw, pull, break, and the two success poses. Each phase method calls removeFromScene, fills
 * animatedSpritesCurrent in draw order, then calls addToScene. The game state changes through the
 * listener in three places: the ready sprite's touch handler, the end of the throw animation, and
 * the end of the break animation. The throw callback sets horseHold and horseIndex, which ropeOK1
 * reads later. The move methods shift sprites by offsets, and each one that moves animatedHand1
 * resets animatedHand2 to match it.
 */
package com.TelbeBex.TaoNiu;

import android.content.Context;

import java.util.Vector;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Drives the lasso sprites through each phase (ready, throw, pull, break, success), always on
 * the scene's rope layer; each phase clears that layer and reattaches only the sprites it lists.
 */
public class Rope {
	/**
	 * Supplies the shared game state and the horse list. Every phase change goes through its
	 * setState.
	 */
	private MainActivity.IGameListener listener;
	private MyScene scene;
	
	private TiledTextureRegion regionRopeReady;//准备
	private TiledTextureRegion regionHand;//手
	private TiledTextureRegion regionRopeHold;//圈住马拉
	private TiledTextureRegion regionRopeOut;//扔绳子
	private TiledTextureRegion regionRopeShort;//短绳子
	private TiledTextureRegion regionHandSuccess;//成功手
	private TiledTextureRegion regionRopeLong;//长绳子

	private AnimatedSprite animatedRopeReady;
	private AnimatedSprite animatedRopeOut;
	private AnimatedSprite animatedHand1;
	private AnimatedSprite animatedHand2;
	private AnimatedSprite animatedRopeHold;
	private AnimatedSprite animatedRopeBreak;
	private AnimatedSprite animatedHandSuccess;
	private AnimatedSprite animatedRopeShort;
	private AnimatedSprite animatedRopeLong;

	private Vector<AnimatedSprite> animatedSpritesCurrent = new Vector<AnimatedSprite>();//当前动画

	public int horseIndex;//抓住的马的index
	public Horse horseHold;//抓住的马

	public Rope(MyScene scene, Context context, MainActivity.IGameListener listener,
			BitmapTextureAtlas texAtlasMisc, BitmapTextureAtlas texAtlasRopeOut){
		this.scene = scene;
		this.listener = listener;
		//声明区域
		regionRopeReady = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasMisc, context, "Rope_Ready.png", 0, 480, 4, 1);
		// Six tiles in one strip. animatedHand1 uses frames 0 to 2 and animatedHand2 uses frames 3
		// to 5, paired as 0/3, 1/4 and 2/5 by the constructor, ropeOut and the handColor methods.
		regionHand = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasMisc, context, "hand.png", 0, 716, 6, 1);		
		regionRopeHold = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasMisc, context, "Rope_Part.png", 480, 682, 4, 1);
		// The throw strip comes from its own atlas, texAtlasRopeOut, and has three frames.
		regionRopeOut = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasRopeOut, context, "Rope_out.png", 0, 0, 3, 1);
		regionRopeShort = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasMisc, context, "Rope_Short.png", 854, 0, 1, 1);
		regionHandSuccess = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasMisc, context, "Hand_success.png", 854, 113, 1, 1);
		regionRopeLong = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texAtlasMisc, context, "Rope_Long.png", 853, 480, 3, 1);

		//ReadyAnimation
		float posX = (800 - regionRopeReady.getWidth()/4)/2f;
		// posX centres one frame of the four-tile strip across 800 units, and y puts its bottom
		// edge at 480. For example, a 400-wide strip gives 100-wide tiles, so posX = (800 - 100) /
		// 2 = 350.
		animatedRopeReady = new AnimatedSprite(posX, 480-regionRopeReady.getHeight(), regionRopeReady){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts only to a press while horses run; the change to STATE_ROPE_OUT is what
				// starts the throw.
				if(   pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN 
						&& listener.getState() == MainActivity.STATE_HORSE_RUN){
					//第一次绳套
					if(!MainActivity.firstHold){
						MainActivity.firstHold = true;
					}
					listener.setState(MainActivity.STATE_ROPE_OUT);
					return true;
				}
				return false;
			}
		};	
		//ROPE OUT
		posX = (800 - regionRopeOut.getWidth()/3)/2;
		animatedRopeOut = new AnimatedSprite(posX, 480-regionRopeOut.getHeight()-40, regionRopeOut);
		//BIGHAND
		posX = (800 - regionHand.getWidth()/6)/2;
		animatedHand1 = new AnimatedSprite(posX, 480-regionHand.getHeight(), regionHand);
		animatedHand1.animate(new long[]{100}, new int[]{0}, 1);//只显示第一个
		// The current tile index of an AndEngine AnimatedSprite lives in its TiledTextureRegion.
		// The deep copy lets animatedHand2 show frame 3 while animatedHand1 shows frame 0. Sharing
		// one region would force both sprites onto the same frame.
		animatedHand2 = new AnimatedSprite(posX, 480-regionHand.getHeight(), regionHand.deepCopy());
		animatedHand2.animate(new long[]{100}, new int[]{3}, 1);
		//ROPE HOLD 
		posX = (800 - regionRopeHold.getWidth()/4)/2 - 11;
		animatedRopeHold = new AnimatedSprite(posX, 480-regionRopeHold.getHeight()-50, regionRopeHold);
		//ROPE_BREAK 
		animatedRopeBreak = new AnimatedSprite(posX, 480-regionRopeHold.getHeight()-50, regionRopeHold.deepCopy());
		//SUCCESSHAND
		animatedHandSuccess = new AnimatedSprite(0, 0, regionHandSuccess);
		//ROPE_SHORT
		animatedRopeShort = new AnimatedSprite(0, 0, regionRopeShort);
		animatedRopeShort.setHeight(animatedRopeShort.getHeight()+46);
		//ROPE_LONG
		animatedRopeLong = new AnimatedSprite(0, 0, regionRopeLong);
		animatedRopeLong.setHeight(animatedRopeLong.getHeight()+150);
	}

	//添加精灵到绳子层
	public Rope addToScene(){
		// Attaches sprites in list order, so each sprite added later draws on top. That is why
		// every phase adds animatedHand2 after the rope, so the rope appears to sit between the
		// two hand layers.
		for(AnimatedSprite sprite : animatedSpritesCurrent){
			scene.getChild(MainActivity.LAYER_ROPE).attachChild(sprite);
		}
		return this;
	}
	//从绳子层删除精灵
	public Rope removeFromScene(){
		// Detaches everything on the rope layer, including sprites not in the list, so each phase
		// starts from an empty layer.
		scene.getChild(MainActivity.LAYER_ROPE).detachChildren();
		// Must run after detachChildren. Otherwise the next addToScene would reattach the previous
		// phase's sprites.
		animatedSpritesCurrent.clear();
		return this;
	}
	//第一阶段:ready
	public void ropeReadyAnimation(){
		removeFromScene();
		scene.registerTouchArea(animatedRopeReady);
		animatedSpritesCurrent.add(animatedRopeReady);
		// Loops the four ready frames every 120 ms until a touch moves the state to
		// STATE_ROPE_OUT.
		animatedRopeReady.animate(120);
		addToScene();
	}
	//第二阶段:ropeout
	public void ropeOutDo(){
		// Starts the leg animation on every horse before the throw sprites appear.
		Vector<Horse> horses = listener.getHorses();
		for(Horse horse : horses){
			horse.lengAnimation();//马前腿上拉
		}
		ropeOut();
	}
	//ropeout
	public void ropeOut(){
		removeFromScene();
		//bighand
		float posX = (800 - regionHand.getWidth()/6)/2;
		// Resets the hand to its start position, because moveDown, moveBreak and the success moves
		// shift it relative to wherever it already is.
		animatedHand1.setPosition(posX, 480-regionHand.getHeight());
		animatedHand1.animate(new long[]{100}, new int[]{0}, -1);//播放动画
		animatedSpritesCurrent.add(animatedHand1);
		//ropeout
		posX = (800 - regionRopeOut.getWidth()/3)/2;
		animatedRopeOut.setPosition(posX, 480-regionRopeOut.getHeight()-35);
		animatedSpritesCurrent.add(animatedRopeOut);
		animatedRopeOut.animate(new long[]{120, 120, 120}, new int[]{0,1,2}, 0, //播放一次
				new AnimatedSprite.IAnimationListener() {											//注册动画事件监听
					public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
						// The catch is judged at x = 400, the centre of the 800-wide layout. The
						// loop picks the first horse whose span contains that point.
						float checkX = 400f;//检测点
						//查找抓到的马
						int index = -1;
						Vector<Horse> horses = listener.getHorses();
						for(int i=0;i<horses.size();i++){
							Horse horse = horses.get(i);
							if(checkX >= horse.getX() && checkX <= horse.getX() + horse.getWidth()){
								index = i;
								break;
								}
							}
						//查看是否抓成功
						boolean holdSuccess = false;//上成功锁定
						boolean clockwise = true;//旋转标志
						int[] lockArray = new int[1];//小于三个马套上有可能不止一匹马害怕
						if(index != -1){
							Horse horse = horses.get(index);
							// diff1 and diff2 are the distances from the check point to the
							// horse's left and right edges. clockwise is true when the point is
							// nearer the left edge.
							float diff1 = checkX - horse.getX();
							float diff2 = horse.getX() + horse.getWidth() - checkX;
							clockwise = diff1 < diff2;
							// Landing within a quarter width of either edge counts as a miss. For
							// a horse at x = 370 with width 160, diff1 = 30 is below 40, so
							// clockwise gives lockArray {index - 1, index}. At x = 320, diff1 and
							// diff2 are both 80, so the catch succeeds.
							if( diff1 < horse.getWidth()/4f
								|| diff2 < horse.getWidth()/4f){//绳套落在马身边缘四分之一内
								if(clockwise){
									lockArray = new int[]{index-1, index};
								} else {
									lockArray = new int[]{index, index+1};
								}
							}else{
								holdSuccess = true;
								lockArray = new int[]{index};
							}
						}
						
						// horseHold is null after every miss. Code that reads it, such as ropeOK1,
						// must run only after STATE_ROPE_HOLD.
						horseHold = holdSuccess ? horses.get(lockArray[0]) : null;//抓到的马
						if(holdSuccess){
							//成功
							horseIndex = lockArray[0];
							listener.setState(MainActivity.STATE_ROPE_HOLD);
							// Horses left of the caught one get afraidFightAnimation(true) and
							// horses to its right get false. The caught horse is skipped here and
							// struggles instead.
							for(int i=0;i<horses.size();i++){
								Horse horse = horses.get(i);
								if(i<horseIndex){
									horse.afraidFightAnimation(true);
								} else if(i > horseIndex){
									horse.afraidFightAnimation(false);
								}								
							}
							horseHold.struggleAnimation1();
							ropePull();//拉绳子
						}else {
							//没成功
							listener.setState(MainActivity.STATE_ROPE_OUT_FAILED1);
							//其他成功的马进行跑动
							for(int i=0;i<horses.size();i++){
								Horse horse = horses.get(i);
								// On an edge miss, lockArray[1] is lockArray[0] + 1, so every
								// horse falls on one side or the other. When no horse spans the
								// check point, lockArray keeps length 1 and every horse gets
								// false.
								if(lockArray.length > 1) {
									if(i <= lockArray[0]){
										horse.hedgeJeerAnimation(true);
									}else if(i >= lockArray[1]){
										horse.hedgeJeerAnimation(false);
									}
								}else{
									horse.hedgeJeerAnimation(false);
								}
							}
							// Leaves animatedRopeOut on the layer and plays its frames backwards.
							ropeBigToSmall();
						}
					}
				});
		
		// Placed after animatedRopeOut in the list so the upper hand layer covers the thrown rope.
		animatedHand2.setPosition(animatedHand1.getX(), animatedHand1.getY());
		animatedHand2.animate(new long[]{100}, new int[]{3}, -1);
		animatedSpritesCurrent.add(animatedHand2);
		addToScene();
	}
	//miss rope out
	public void ropeBigToSmall(){
		// Plays frames 2, 1, 0 once at 50 ms each, so the loop shrinks twice as fast as it grew.
		animatedRopeOut.animate(new long[]{50, 50, 50}, new int[]{2,1,0}, 0);
	}
	//第三阶段：ropepull
	public void ropePull(){
		// Keeps the hands where the throw left them. Only the hold rope is moved back to its start
		// position.
		removeFromScene();
		animatedSpritesCurrent.add(animatedHand1);
		//ropehold
		float posX = (800 - regionRopeHold.getWidth()/4)/2 - 11;
		animatedRopeHold.setPosition(posX, 480-regionRopeHold.getHeight()-50);
		animatedRopeHold.animate(new long[]{100}, new int[]{0}, -1);
		animatedSpritesCurrent.add(animatedRopeHold);
		//animationhand
		animatedSpritesCurrent.add(animatedHand2);
		
		addToScene();	
	}
	//break rope
	public void ropeBreak(){
		// animatedRopeBreak keeps the position that laMoveDown or laMoveDown2 last copied from
		// animatedRopeHold, so the break shows where the pull left the rope.
		removeFromScene();
		animatedSpritesCurrent.add(animatedHand1);
		//ropebreak
		animatedRopeBreak.animate(new long[]{100, 50, 20}, new int[]{1,2,3}, 0, //播放一次
					new AnimatedSprite.IAnimationListener() {											//注册动画事件监听
						//播放结束
						public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
							// Holds on the last break frame, then sets STATE_ROPE_BREAK_OVER, so the
							// state changes only after the break animation finishes.
							animatedRopeBreak.animate(new long[]{100}, new int[]{3}, -1);
							listener.setState(MainActivity.STATE_ROPE_BREAK_OVER);
						}
					});
		animatedSpritesCurrent.add(animatedRopeBreak);
		//animationhand
		animatedSpritesCurrent.add(animatedHand2);
		addToScene();	
	}
	//移动绳子
	public void moveBreak(int x, int y){
		//把手移动一下
		animatedHand1.setPosition(animatedHand1.getX() + x, animatedHand1.getY() + y);
		// Copies animatedHand1's position instead of applying the offset again, so the two hand
		// layers cannot drift apart.
		animatedHand2.setPosition(animatedHand1.getX(), animatedHand1.getY());
		animatedRopeBreak.setPosition(animatedRopeBreak.getX() + x, animatedRopeBreak.getY() + y);
	}
	//move down1
	public void moveDown(int step){
		animatedHand1.setPosition(animatedHand1.getX(), animatedHand1.getY()+step);
		animatedHand2.setPosition(animatedHand1.getX(), animatedHand1.getY());
		// Moves the thrown rope by the same step as the hands, so the two stay aligned.
		animatedRopeOut.setPosition(animatedRopeOut.getX(), animatedRopeOut.getY()+step);
	}
	//move down2
	public void laMoveDown(int step){
		animatedRopeHold.setPosition(animatedRopeHold.getX(), animatedRopeHold.getY()+step);//绳子拉绳头坐标y
		// Keeps the break sprite on top of the hold sprite, so a later ropeBreak starts from the
		// current pull position.
		animatedRopeBreak.setPosition(animatedRopeHold.getX(), animatedRopeHold.getY());
	}
	//拉1
	public void laMoveDown2(int ropeY, float handY){
		// ropeY is an int and handY a float, so the rope and the hand can move by different
		// amounts each call.
		animatedHand1.setPosition(animatedHand1.getX(), animatedHand1.getY()+handY);//手扯y
		animatedHand2.setPosition(animatedHand1.getX(), animatedHand1.getY());
		animatedRopeHold.setPosition(animatedRopeHold.getX(), animatedRopeHold.getY()+ropeY);
		animatedRopeBreak.setPosition(animatedRopeHold.getX(), animatedRopeHold.getY());
	}
	//换颜色
	public void handColor1(){
		// Switches the hands to pair 2/5. handColor2 uses 1/4, and ropeOut restores 0/3.
		animatedHand1.animate(new long[]{100}, new int[]{2}, -1);
		animatedHand2.animate(new long[]{100}, new int[]{5}, -1);	
	}
	public void handColor2(){
		animatedHand1.animate(new long[]{100}, new int[]{1}, -1);
		animatedHand2.animate(new long[]{100}, new int[]{4}, -1);
	}
	/**
	 * Needs horseHold to be set by a successful catch, or horseHold.getY() throws. The long rope
	 * is placed 80 units below the horse's top.
	 */
	public void ropeOK1(){
		removeFromScene();
		animatedSpritesCurrent.add(animatedHand1);
		//绳子
		float posX = (800 - animatedRopeLong.getWidth())/2;
		animatedRopeLong.setPosition(posX, horseHold.getY()+80);
		animatedRopeLong.animate(new long[]{80, 80}, new int[]{1,2}, -1);
		animatedSpritesCurrent.add(animatedRopeLong);
		
		animatedSpritesCurrent.add(animatedHand2);
		addToScene();
	}
	/**
	 * Leaves both hand sprites off the layer. Only the short rope and the success hand remain.
	 */
	public void ropeOK2(){
		removeFromScene();
		//短绳子
		float posX = (800 - animatedRopeShort.getWidth())/2 -4;
		animatedRopeShort.setPosition(posX, 480-animatedRopeShort.getHeight());
		animatedSpritesCurrent.add(animatedRopeShort);
		
		posX = (800 - animatedHandSuccess.getWidth())/2;
		// Starts with its top at y = 480, where the other sprites put their bottom edges.
		// successMoveHand2 then shifts it by offsets.
		animatedHandSuccess.setPosition(posX, 480);
		animatedSpritesCurrent.add(animatedHandSuccess);
		addToScene();
	}
	public void successMoveRope(int x, int y){
		// Only works while ropeOK1 has the long rope on the layer. The move itself does not check
		// this.
		animatedRopeLong.setPosition(animatedRopeLong.getX()+x, animatedRopeLong.getY()+y);
	}
	public void successMoveHand(int x, int y){
		animatedHand1.setPosition(animatedHand1.getX()+x, animatedHand1.getY()+y);
		animatedHand2.setPosition(animatedHand1.getX(), animatedHand1.getY());
	}
	public void successMoveHand2(float x, float y){
		animatedHandSuccess.setPosition(animatedHandSuccess.getX()+x, animatedHandSuccess.getY()+y);
	}
	public void changeRopeLongAnimation(int state){
		if(state == 0){
			// State 0 holds frame 0 and any other value alternates frames 1 and 2. Both cases play
			// with a loop count of 500.
			animatedRopeLong.animate(new long[]{100}, new int[]{0}, 500);
		}else{
			animatedRopeLong.animate(new long[]{80, 80}, new int[]{1,2}, 500);
			
		}
	}
}
