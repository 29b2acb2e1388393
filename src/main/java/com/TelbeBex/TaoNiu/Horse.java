/*
 * Keeps one racing horse as a set of AndEngine sprites and switches which of them are on screen as
 * the race moves through its stages. Every sprite is built once in the constructor, and only those
 * in animatedSpritesCurrent are attached to the scene's horse layer. Each animation method clears
 * that list with removeFromScene, adds the sprites it needs with their frames and offsets, then
 * attaches them with addToScene. init places the horse just behind the previous horse in the
 * shared list, draws its number and maybe a prop, and starts the run animation.
 * struggleAnimation1, 2 and 3 must be called in that order, because 2 and 3 reuse the sprites that
 * 1 attaches hidden.
 */
package com.TelbeBex.TaoNiu;

import java.util.Vector;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Horse {
	/**
	 * Used only when the two-pass struggle animation ends, to move the game to its next state.
	 */
	private MainActivity.IGameListener listener;
	//型号个数
	public static final int HORSE_TYPE_COUNT = 6;
	//型号
	public int type;
	//号码
	public int number;
	//持久和获得的分数
	public static final int [] holdCounts = {45, 12, 15, 17, 19, 22, 25,30, 35, 40};
	public static final int [] holdScores = {45, 1, 2, 4, 6, 8, 10, 12, 24, 36};
	//上次随机生成的型号
	public static int LAST_RANDOM_TYPE = -1;
	
	//跑马场景
	private MyScene scene;
	
	//绳子动画
	private AnimatedSprite animatedSpriteRopeLook;
	//控马挣扎动画
	private AnimatedSprite animatedSpriteHoldStruggle;
	//控马监视动画
	private AnimatedSprite animatedSpriteHoldLook;
	//控马失败动画
	private AnimatedSprite animatedSpriteHoldFailed;
	//控马动画
	private AnimatedSprite animatedSpriteHold;
	//吆喝鼓劲
	private AnimatedSprite animatedSpriteHedgeJeer;
	//跑动画
	private AnimatedSprite animatedSpriteRun;
	//跑时尘土
	private AnimatedSprite animatedSpriteDustRun;
	//出汗
	private AnimatedSprite animatedSpriteSweat;
	//一次出汗
	private AnimatedSprite animatedSpriteSweatSingle;
	//最后尘土
	private AnimatedSprite animatedSpriteDustLast;
	//挣扎的左边土块
	private AnimatedSprite animatedSpriteEarthLeft;
	//挣扎的右边土块
	private AnimatedSprite animatedSpriteEarthRight;
	//编号
	private AnimatedSprite animatedSpriteNumber3;
	//马的各类动画图片
	private TiledTextureRegion tiledTextureRegions[][];
	//其他
	private TiledTextureRegion otherTextureRegions[];
	//图形列表
	private Vector<AnimatedSprite> animatedSpritesCurrent = new Vector<AnimatedSprite>();

	//道具
	public Prop prop;
	//构造函数
	public Horse(MyScene scenes, MainActivity.IGameListener listener, TiledTextureRegion tiledTextureRegions[][], TiledTextureRegion otherTextureRegions[]){
		// otherTextureRegions is only read here to build sprites and is not stored in the field of
		// the same name.
		scene=scenes;
		this.listener=listener;
		this.tiledTextureRegions = tiledTextureRegions;
		
		//创建其他图片
		animatedSpriteDustRun = new AnimatedSprite(0, 0, otherTextureRegions[0]);
		animatedSpriteSweat = new AnimatedSprite(0, 0, otherTextureRegions[1]);
		animatedSpriteSweatSingle = new AnimatedSprite(0, 0, otherTextureRegions[2]);
		animatedSpriteDustLast = new AnimatedSprite(0, 0, otherTextureRegions[0]);
		// The earth pieces share the dust sheet (frames 0–1, while 2–5 are the final dust and 6–9
		// the running dust) but get deep copies, so flipping the right piece does not flip the
		// dust sprites that use the shared region.
		animatedSpriteEarthLeft = new AnimatedSprite(0, 0, otherTextureRegions[0].deepCopy());
		animatedSpriteEarthRight = new AnimatedSprite(0, 0, otherTextureRegions[0].deepCopy());
		// removeFromScene resets this flip, so struggleAnimation3 sets it again before showing the
		// piece.
		animatedSpriteEarthRight.getTextureRegion().setFlippedHorizontal(true);
		animatedSpriteNumber3 = new AnimatedSprite(0, 0, otherTextureRegions[3].deepCopy());
		
		//随机型号
		type = LAST_RANDOM_TYPE;
		// Starting from LAST_RANDOM_TYPE forces at least one draw, and the loop redraws from 0–5
		// until the result differs from the previous horse's type.
		while(type == Horse.LAST_RANDOM_TYPE){
			type = Tools.rdm.nextInt(Horse.HORSE_TYPE_COUNT);			
		}
		Horse.LAST_RANDOM_TYPE = type;
		//创建图片
		animatedSpriteRopeLook = new AnimatedSprite(0, 0, tiledTextureRegions[0][type].deepCopy());
		// Only the rope-look and hedge-jeer regions are deep-copied; the others use this type's
		// shared region, and unload releases texture buffers only for the copied ones.
		animatedSpriteHoldStruggle = new AnimatedSprite(0, 0, tiledTextureRegions[1][type]);
		animatedSpriteHoldLook = new AnimatedSprite(0, 0, tiledTextureRegions[2][type]);
		animatedSpriteHoldFailed = new AnimatedSprite(0, 0, tiledTextureRegions[3][type]);
		animatedSpriteHold = new AnimatedSprite(0, 0, tiledTextureRegions[4][type]);
		animatedSpriteHedgeJeer = new AnimatedSprite(0, 0, tiledTextureRegions[5][type].deepCopy());
		animatedSpriteRun = new AnimatedSprite(0, 0, tiledTextureRegions[6][type]);
	}
	
	//加入场景
	public Horse addToScene(){
		// Attaches every listed sprite without checking whether it is already attached, so callers
		// clear the list with removeFromScene first.
		for(AnimatedSprite as : animatedSpritesCurrent){
			scene.getChild(MainActivity.LAYER_HORSE).attachChild(as);
		}
		return this;
	}
	//移除场景
	public Horse removeFromScene(){
		// Any exception is printed and swallowed, so callers always get this back and go on.
		try{
			for(AnimatedSprite as : animatedSpritesCurrent){
				as.stopAnimation();
				// Resetting the flip here means a mirrored pose never carries into the next
				// animation; methods that want a mirror set it after calling this.
				as.getTextureRegion().setFlippedHorizontal(false);
				scene.unregisterTouchArea(as);
				scene.getChild(MainActivity.LAYER_HORSE).detachChild(as);
			}
			// After clearing, getX, getY and getWidth return 0 until a sprite is added again.
			animatedSpritesCurrent.clear();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return this;
	}

	//初始化位置（上一个马经过图片大小计算）队列为空时枪响后的位置
	public Horse init(Vector<Horse> horses){
		// A horse that is first in the list, or not in it at all (indexOf gives -1), starts at the
		// right edge of the camera at height 80 with no number to avoid.
		int nowNumber = -1;                                         /* 要排除的号码 */
		
		float nx = MainActivity.CAMERA_WIDTH; //水平位置
		float ny = 80;  //垂直
		
		int idx = horses.indexOf(this);
		// The horse is placed relative to the previous horse's first current sprite: if that one
		// is at x 500 and 200 wide, this horse goes to x 660, overlapping it by 40 at the same
		// height.
		if(idx > 0){
			Horse h = horses.get(idx - 1);
			//上次的马号码
			nowNumber = h.number;
			
			//使用上个马的图片宽度和高度计算（根据图片作相应的加减）
			//本马的水平位置
			nx = h.getX() + h.getWidth() - 40; 
			ny = h.getY();
		}
		
		//本马的号码
		number = nowNumber;
		// Draws 0–9 until it differs from the previous horse's number; with nowNumber -1 the first
		// draw is always kept.
		while(number == nowNumber){
			number = Tools.rdm.nextInt(10);
		}
		// The number sprite holds one frame whose index is the drawn number, looping forever.
		animatedSpriteNumber3.animate(new long[]{100},new int[]{number}, -1);
		//随机生成道具
		removeProp();
		// The prop chance is perfect times three percent: with perfect 10, a draw below 30 of 100
		// gives a prop, and 34 or more gives one every time. Time mode picks 0, 1 or 3 by
		// redrawing on 2, JX mode picks 0 or 1, and any other mode picks 0–2.
		int propType = -1;
		//按perfect的3倍百分比几率生成道具
		if(Tools.rdm.nextInt(100) < scene.activity.perfect*3){
			//随机道具
			if(scene.activity.type == MainActivity.TYPE_TIME){
				while((propType = Tools.rdm.nextInt(4)) == 2);
			}
			else if(scene.activity.type == MainActivity.TYPE_JX){
				propType = Tools.rdm.nextInt(2);
			}
			else{
				propType = Tools.rdm.nextInt(3);
			}
		}
		if(propType != -1){
			prop = new Prop();
			prop.type = propType;
			// The prop sits 80 pixels above the horse and is attached directly to the horse layer,
			// not through animatedSpritesCurrent, so removeFromScene leaves it in place.
			prop.sprite = new AnimatedSprite(nx, ny-80, scene.activity.regionProps.deepCopy());
			// The prop's frame index is its type, so the prop sheet's frames follow the type
			// numbers.
			prop.sprite.animate(new long[]{100},new int[]{propType}, -1);
			scene.getChild(MainActivity.LAYER_HORSE).attachChild(prop.sprite);
		}
		
		//设置所有的marksman（马松绳）位置
		animatedSpriteRopeLook.setPosition(nx, ny);
		//控马挣扎
		animatedSpriteHoldStruggle.setPosition(nx, ny);
		//控马监视
		animatedSpriteHoldLook.setPosition(nx, ny);
		//控马失败
		animatedSpriteHoldFailed.setPosition(nx, ny);
		//控马动作
		animatedSpriteHold.setPosition(nx, ny);
		//吆喝鼓劲
		animatedSpriteHedgeJeer.setPosition(nx, ny);
		//跑
		animatedSpriteRun.setPosition(nx, ny);
		
		//显示跑的动作
		runAnimation();		
		return this;
	}
	//返回本马的宽度（获取一个精灵图片宽度）来自animatedSpritesCurrent列表
	public float getWidth(){
		// Reports the first sprite in animatedSpritesCurrent, which after runAnimation is the run
		// sprite; with an empty list it returns 0.
		float ret = 0;
		if(animatedSpritesCurrent.size() > 0){
			ret = animatedSpritesCurrent.get(0).getWidth();
		}
		return ret;
	}
	//返回本马图片的X位置
	public float getX(){
		float ret = 0;
		if(animatedSpritesCurrent.size() > 0){
			ret = animatedSpritesCurrent.get(0).getX();
		}
		return ret;
	}
	//设置X位置（空实现）
	public void setX(float pX){
	}
	//返回本马图片的Y位置
	public float getY(){
		float ret = 0;
		if(animatedSpritesCurrent.size() > 0){
			ret = animatedSpritesCurrent.get(0).getY();
		}
		return ret;	
	}
	//设置Y位置（空实现）
	public void setY(float pY){
	}
	/**
	 * Unlike move, this sets absolute coordinates and touches only the sprites now listed, so
	 * hidden ones keep their old places.
	 */
	public void setPosition(float x, float y){
		for(AnimatedSprite as : animatedSpritesCurrent){
			as.setPosition(x, y);
		}
	}
	//同步到最中间（空实现）
	public void toCenter(){
	}
	//停止动画（针对animatedSpritesCurrent列表）
	public void stopAnimation(){
		// Only listed sprites stop; sprites that are not shown keep whatever animation they had.
		for(AnimatedSprite as : animatedSpritesCurrent){
			as.stopAnimation();
		}
	}
	//F移动 （对所有执行）
	public void move(float dx, float dy){
		//系列动画
		animatedSpriteRopeLook.setPosition(animatedSpriteRopeLook.getX() + dx, animatedSpriteRopeLook.getY() + dy);
		// Every sprite shifts by the same delta whether or not it is shown, so a later animation
		// that shows one finds it at the same offset from the rest.
		animatedSpriteHoldStruggle.setPosition(animatedSpriteHoldStruggle.getX() + dx, animatedSpriteHoldStruggle.getY() + dy);
		animatedSpriteHoldLook.setPosition(animatedSpriteHoldLook.getX() + dx, animatedSpriteHoldLook.getY() + dy);
		animatedSpriteHoldFailed.setPosition(animatedSpriteHoldFailed.getX() + dx, animatedSpriteHoldFailed.getY() + dy);
		animatedSpriteHold.setPosition(animatedSpriteHold.getX() + dx, animatedSpriteHold.getY() + dy);
		animatedSpriteHedgeJeer.setPosition(animatedSpriteHedgeJeer.getX() + dx, animatedSpriteHedgeJeer.getY() + dy);
		animatedSpriteRun.setPosition(animatedSpriteRun.getX() + dx, animatedSpriteRun.getY() + dy);
		//其他动画图片
		animatedSpriteDustRun.setPosition(animatedSpriteDustRun.getX() + dx, animatedSpriteDustRun.getY() + dy);
		animatedSpriteSweat.setPosition(animatedSpriteSweat.getX() + dx, animatedSpriteSweat.getY() + dy);
		animatedSpriteDustLast.setPosition(animatedSpriteDustLast.getX() + dx, animatedSpriteDustLast.getY() + dy);
		animatedSpriteEarthLeft.setPosition(animatedSpriteEarthLeft.getX() + dx, animatedSpriteEarthLeft.getY() + dy);
		animatedSpriteEarthRight.setPosition(animatedSpriteEarthRight.getX() + dx, animatedSpriteEarthRight.getY() + dy);
		animatedSpriteSweatSingle.setPosition(animatedSpriteSweatSingle.getX() + dx, animatedSpriteSweatSingle.getY() + dy);
		animatedSpriteNumber3.setPosition(animatedSpriteNumber3.getX() + dx, animatedSpriteNumber3.getY() + dy);
		//道具
		if(prop != null){
			// The prop is not in the sprite list, so it has to be shifted on its own to stay above
			// the horse.
			prop.sprite.setPosition(prop.sprite.getX() + dx, prop.sprite.getY() + dy);
		}
	}
	//动画集合：对于默认 跑的动画
	public void runAnimation(){
		//移去
		removeFromScene();
		//跑的图片
		animatedSpriteRun.animate(50);
		// Run goes in first so getX, getY and getWidth report the run sprite while the horse is
		// running.
		animatedSpritesCurrent.add(animatedSpriteRun);
		//编号
		animatedSpriteNumber3.setPosition(animatedSpriteRun.getX()+animatedSpriteRun.getWidth()/2, animatedSpriteRun.getY() + animatedSpriteRun.getHeight()/2);
		animatedSpritesCurrent.add(animatedSpriteNumber3);
		
		//跑时尘土图片
		animatedSpriteDustRun.setPosition(animatedSpriteRun.getX() + 40, animatedSpriteRun.getY() + 80);
		
		// Running dust loops frames 6–9 at 90 ms each, placed 40 right and 80 below the run
		// sprite's corner.
		animatedSpriteDustRun.animate(new long[]{90,90,90,90}, new int[]{6,7,8,9}, -1);
		animatedSpriteDustRun.setVisible(true);
		animatedSpritesCurrent.add(animatedSpriteDustRun);
		
		//道具
		if(prop != null){
			// Keeps the prop 80 pixels above the run sprite's top-left corner.
			prop.sprite.setPosition(animatedSpriteRun.getX(), animatedSpriteRun.getY() - 80);
		}
		//显示
		addToScene();
	}
	//系绳动作
	public void lengAnimation(){
		//移去
		removeFromScene();
		//左右方向
		animatedSpriteRopeLook.getTextureRegion().setFlippedHorizontal(false);
		//动画
		animatedSpriteRopeLook.animate(new long[]{100}, new int[]{0}, 1);
		//加入列表
		animatedSpritesCurrent.add(animatedSpriteRopeLook);	
		//移动号码
		moveNumber(10, 0);
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);
		//显示
		addToScene();
	}
	//摇旗FAST
	public void hedgeJeerAnimation(boolean leftOrRight){
		//移去
		removeFromScene();
		
		//动画
		animatedSpritesCurrent.add(animatedSpriteHedgeJeer);	
		// The number is nudged relative to where it last was, 20 right when facing one way and 30
		// when mirrored, so its place depends on the earlier animation.
		if(leftOrRight){
			moveNumber(20, 0);
		}
		else{
			moveNumber(30, 0);
			// Set after removeFromScene, which cleared any earlier flip.
			animatedSpriteHedgeJeer.getTextureRegion().setFlippedHorizontal(true);
		}
		//动画监听
		animatedSpriteHedgeJeer.animate(new long[]{140,140}, new int[]{0,1}, 0, new AnimatedSprite.IAnimationListener() {					
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// After frames 0 and 1 at 140 ms, frame 2 shows, and when that ends frames 3 and 4
				// loop forever.
				animatedSpriteHedgeJeer.animate(new long[]{100}, new int[]{2},0, new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						animatedSpriteHedgeJeer.animate(new long[]{100,100}, new int[]{3,4},-1);
					}
				});								
			}
		});
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);
		
		//显示
		addToScene();
	}
	//摇旗
	public void jeerAnimation(boolean leftOrRight){
		//移去
		removeFromScene();
		//动画
		animatedSpritesCurrent.add(animatedSpriteHedgeJeer);	
		// Mirrored only for false; it goes straight to the looping frames 3 and 4 and leaves the
		// number where it was.
		if(!leftOrRight){
			animatedSpriteHedgeJeer.getTextureRegion().setFlippedHorizontal(true);
		}
		animatedSpriteHedgeJeer.animate(new long[]{100,100}, new int[]{3,4},-1);
		
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);
		//显示
		addToScene();
	}
	//抵抗
	public void afraidFightAnimation(boolean leftOrRight){
		//移去
		removeFromScene();
		//动画
		animatedSpritesCurrent.add(animatedSpriteRopeLook);
		// The number moves 60 left for one facing and 30 right for the mirrored one, again
		// relative to its last position.
		if(leftOrRight){
			moveNumber(-60, 0);
		}
		else{
			animatedSpriteRopeLook.getTextureRegion().setFlippedHorizontal(true);
			moveNumber(30, 0);
		}
		// Frames 1 and 2 play first, then the listener loops an eleven-frame cycle of 3 to 7 at
		// 100 ms each.
		animatedSpriteRopeLook.animate(new long[]{150,150}, new int[]{1,2}, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				animatedSpriteRopeLook.animate(new long[]{100,100,100,100,100,100,100,100,100,100,100}, new int[]{3,4,3,4,3,5,6,7,6,5,3}, -1);				
			}
		});
		
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);
		//显示
		addToScene();
	}
	//控马失败
	public void holdFailedAnimation(){
		// Read before the sprites are detached, from wherever the struggle sprite was last placed,
		// so the final dust lines up with it.
		float struggleBottom = animatedSpriteHoldStruggle.getY() + animatedSpriteHoldStruggle.getHeight();
		//移去
		removeFromScene();
		//动画
		animatedSpriteHoldFailed.setPosition((MainActivity.CAMERA_WIDTH - animatedSpriteHoldFailed.getWidth())/2, 120);
		// Centred across the camera at y 120: with a width of 480 and a sprite 200 wide, x is 140.
		animatedSpritesCurrent.add(animatedSpriteHoldFailed);	
		// Frame 0 shows for 10 ms, then frames 1–4 loop forever.
		animatedSpriteHoldFailed.animate(new long[]{10}, new int[]{0},0, new AnimatedSprite.IAnimationListener() {				
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				animatedSpriteHoldFailed.animate(new long[]{100,100,100,100}, new int[]{1,2,3,4},-1);
			}
		});
		//麻土
		animatedSpriteDustLast.setVisible(true);
		// Centred across the camera, with its bottom 30 pixels above the struggle sprite's bottom.
		animatedSpriteDustLast.setPosition((MainActivity.CAMERA_WIDTH - animatedSpriteDustLast.getWidth())/2, struggleBottom - animatedSpriteDustLast.getHeight() - 30);
		// Plays frames 2–5 and then hides itself, though it stays in the list until the next
		// removeFromScene.
		animatedSpriteDustLast.animate(new long[]{100,100,100,100},new int[]{2,3,4,5},0,new AnimatedSprite.IAnimationListener() {			
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				animatedSpriteDustLast.setVisible(false);
			}
		});
		animatedSpritesCurrent.add(animatedSpriteDustLast);
		// Lifts the number 70 pixels from its last position.
		moveNumber(0, -70);
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);	
		//显示
		addToScene();
	}
	//挣扎1-注意调用时候的顺序
	public void struggleAnimation1(){
		//移去
		removeFromScene();
		//先是土左 土右
		animatedSpriteEarthLeft.setVisible(false);
		// The earth, dust and sweat sprites are attached hidden here so struggleAnimation2 and 3
		// only have to reposition, animate and show them.
		animatedSpritesCurrent.add(animatedSpriteEarthLeft);
		animatedSpriteEarthRight.setVisible(false);
		animatedSpritesCurrent.add(animatedSpriteEarthRight);
		//挣扎
		animatedSpriteHoldStruggle.setPosition((MainActivity.CAMERA_WIDTH - animatedSpriteHoldStruggle.getWidth())/2, animatedSpriteHoldStruggle.getY() + 21);
		animatedSpritesCurrent.add(animatedSpriteHoldStruggle);
		// Holds frame 2 as a still pose until struggleAnimation2 starts the motion.
		animatedSpriteHoldStruggle.animate(new long[]{100},new int[]{2},1);
		//麻土跑
		animatedSpriteDustRun.setVisible(false);
		// The running dust is shared with runAnimation and is reused here for the struggle.
		animatedSpritesCurrent.add(animatedSpriteDustRun);	
		//第一次汗
		animatedSpriteSweatSingle.setVisible(false);
		animatedSpritesCurrent.add(animatedSpriteSweatSingle);
		//第二次汗
		animatedSpriteSweat.setVisible(false);
		animatedSpritesCurrent.add(animatedSpriteSweat);		
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);	
		//移动编号
		animatedSpriteNumber3.setPosition(animatedSpriteHoldStruggle.getX()+ animatedSpriteHoldStruggle.getWidth() - animatedSpriteNumber3.getWidth(), animatedSpriteHoldStruggle.getY() + animatedSpriteHoldStruggle.getHeight()/2 - animatedSpriteNumber3.getHeight()/2);
		//显示
		addToScene();	
	}
	//挣扎2跑
	public void struggleAnimation2(){
		// Two passes of frames 0–4 twice at 50 ms, each taking 500 ms: the first faces right, the
		// second is mirrored.
		animatedSpriteHoldStruggle.getTextureRegion().setFlippedHorizontal(false);
		animatedSpriteHoldStruggle.animate(new long[]{50,50,50,50,50,50,50,50,50,50},new int[]{0,1,2,3,4,0,1,2,3,4},0, new AnimatedSprite.IAnimationListener() {			
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// The mirrored pass is drawn 7 pixels further right, and the offset is undone when
				// it ends so the sprite returns to its starting x.
				animatedSpriteHoldStruggle.setPosition(animatedSpriteHoldStruggle.getX() + 7, animatedSpriteHoldStruggle.getY());
				animatedSpriteHoldStruggle.getTextureRegion().setFlippedHorizontal(true);
				animatedSpriteHoldStruggle.animate(new long[]{50,50,50,50,50,50,50,50,50,50},new int[]{0,1,2,3,4,0,1,2,3,4},0, new AnimatedSprite.IAnimationListener() {				
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						animatedSpriteHoldStruggle.getTextureRegion().setFlippedHorizontal(false);
						// The flip is cleared before the state change so the next stage starts
						// from the unmirrored pose.
						animatedSpriteHoldStruggle.setPosition(animatedSpriteHoldStruggle.getX() - 7, animatedSpriteHoldStruggle.getY());
						// After both passes the game moves to STATE_ROPE_HOLDING2_3.
						listener.setState(MainActivity.STATE_ROPE_HOLDING2_3);				
					}
				});
				//灰土移到右侧
				animatedSpriteDustRun.setPosition(animatedSpriteHoldStruggle.getX()+animatedSpriteHoldStruggle.getWidth() - animatedSpriteDustRun.getHeight() - 30, animatedSpriteHoldStruggle.getY() + animatedSpriteHoldStruggle.getHeight() - animatedSpriteDustRun.getHeight() - 30);
			}
		});
		//跑的灰土
		animatedSpriteDustRun.setPosition(animatedSpriteHoldStruggle.getX() + 30, animatedSpriteHoldStruggle.getY() + animatedSpriteHoldStruggle.getHeight() - animatedSpriteDustRun.getHeight() - 30);
		// Dust starts 30 in from the struggle sprite's left and 30 above its bottom, loops frames
		// 6–9, and is moved to the right side when the mirrored pass begins.
		animatedSpriteDustRun.animate(new long[]{63,62,63,62},new int[]{6,7,8,9},-1);
		animatedSpriteDustRun.setVisible(true);
	}
	//挣扎3
	public void struggleAnimation3(){
		//关闭奔跑灰尘
		animatedSpriteDustRun.setVisible(false);
		//躺下
		animatedSpriteHoldStruggle.animate(new long[]{150,150,150},new int[]{5,6,7},1,new AnimatedSprite.IAnimationListener() {				
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				//第二步
				animatedSpriteSweatSingle.setVisible(false);
				// The looping sweat replaces the single drop, 17 right and 20 down from the
				// struggle sprite's corner.
				animatedSpriteSweat.setPosition(animatedSpriteHoldStruggle.getX() + 17, animatedSpriteHoldStruggle.getY() + 20);
				animatedSpriteSweat.animate(new long[]{65,65,65,65,65,65},new int[]{0,1,2,3,4,5},-1);
				animatedSpriteSweat.setVisible(true);
				
				// After the lie-down frames 5–7 end, frames 8–10 loop forever as the resting pose.
				animatedSpriteHoldStruggle.animate(new long[]{130,130,130},new int[]{8,9,10},-1);
				//左右土粒
				animatedSpriteEarthLeft.setPosition(animatedSpriteEarthLeft.getX(), animatedSpriteEarthLeft.getY() + 19);
				// Both earth pieces drop 19 pixels to follow the horse lying down.
				animatedSpriteEarthRight.setPosition(animatedSpriteEarthRight.getX(), animatedSpriteEarthRight.getY() + 19);
			}
		});		
		//第一次汗
		animatedSpriteSweatSingle.setPosition(animatedSpriteHoldStruggle.getX() + 18, animatedSpriteHoldStruggle.getY() + 40);
		// The single drop shows frames 1 then 0, 18 right and 40 down from the struggle sprite,
		// until the lie-down ends and hides it.
		animatedSpriteSweatSingle.animate(new long[]{150,150},new int[]{1,0},2);
		animatedSpriteSweatSingle.setVisible(true);
		//左右土粒
		animatedSpriteEarthLeft.animate(new long[]{100,100},new int[]{0,1},-1);
		// Left earth sits 45 in from the struggle sprite's left and right earth 35 in from its
		// right, both 42 above its bottom.
		animatedSpriteEarthLeft.setPosition(animatedSpriteHoldStruggle.getX() + 45, animatedSpriteHoldStruggle.getY() + animatedSpriteHoldStruggle.getHeight() - animatedSpriteEarthLeft.getHeight() - 42);
		animatedSpriteEarthLeft.setVisible(true);
		
		// Needed again because removeFromScene in struggleAnimation1 reset the flip set in the
		// constructor.
		animatedSpriteEarthRight.getTextureRegion().setFlippedHorizontal(true);
		animatedSpriteEarthRight.animate(new long[]{100,100},new int[]{0,1},-1);
		animatedSpriteEarthRight.setPosition(animatedSpriteHoldStruggle.getX() + animatedSpriteHoldStruggle.getWidth() - animatedSpriteEarthRight.getWidth() - 35, animatedSpriteHoldStruggle.getY() + animatedSpriteHoldStruggle.getHeight() - animatedSpriteEarthRight.getHeight() - 42);
		animatedSpriteEarthRight.setVisible(true);
	}
	//控马
	public void holdAnimation(){
		//移去
		removeFromScene();
		//控马
		animatedSpriteHold.setPosition((MainActivity.CAMERA_WIDTH - animatedSpriteHold.getWidth())/2, 240);
		// Loops through every frame of the hold sheet at 150 ms each, centred across the camera at
		// y 240, with the number at its right edge halfway down.
		animatedSpriteHold.animate(150);
		animatedSpritesCurrent.add(animatedSpriteHold);
		//编号
		animatedSpriteNumber3.setPosition(animatedSpriteHold.getX() + animatedSpriteHold.getWidth(), animatedSpriteHold.getY() + animatedSpriteHold.getHeight()/2);
		animatedSpritesCurrent.add(animatedSpriteNumber3);	
		
		//显示
		addToScene();
	}
	
	//监视
	public void holdLookAnimation(boolean leftOrRight){
		//移去
		removeFromScene();
		
		//动画
		animatedSpritesCurrent.add(animatedSpriteHoldLook);	
		// Only the unmirrored pose shifts the number, 10 pixels left.
		if(leftOrRight){
			moveNumber(-10, 0);
		}
		else{
			animatedSpriteHoldLook.getTextureRegion().setFlippedHorizontal(true);
		}
		// Frame 0 shows for 100 ms, then frames 1, 2, 3, 1, 2 loop at 80 ms.
		animatedSpriteHoldLook.animate(new long[]{100}, new int[]{0}, 0, new AnimatedSprite.IAnimationListener() {					
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				animatedSpriteHoldLook.animate(new long[]{80,80,80,80,80}, new int[]{1,2,3,1,2},-1);								
			}
		});
		//编号
		animatedSpritesCurrent.add(animatedSpriteNumber3);		
		
		//显示
		addToScene();
	}
	
	//移动马上的号码位置
	public void moveNumber(int x, int y){
		// Shifts by an offset rather than setting a place, so repeated calls add up until
		// runAnimation, struggleAnimation1 or holdAnimation sets an absolute position.
		animatedSpriteNumber3.setPosition(animatedSpriteNumber3.getX() + x, animatedSpriteNumber3.getY() + y);
	}
	
	//卸载图片内存
	public void unload(){
		//其他图片
		BufferObjectManager.getActiveInstance().unloadBufferObjects(
				animatedSpriteDustRun.getVertexBuffer(), 
				animatedSpriteSweat.getVertexBuffer(), 
				animatedSpriteSweatSingle.getVertexBuffer(), 
				animatedSpriteDustLast.getVertexBuffer(), 
				animatedSpriteEarthLeft.getVertexBuffer(), 
				animatedSpriteEarthLeft.getTextureRegion().getTextureBuffer(),
				animatedSpriteEarthRight.getVertexBuffer(),
				animatedSpriteEarthRight.getTextureRegion().getTextureBuffer(),
				animatedSpriteNumber3.getVertexBuffer(), 
				animatedSpriteNumber3.getTextureRegion().getTextureBuffer()
				);
		//动画
		BufferObjectManager.getActiveInstance().unloadBufferObjects(
				animatedSpriteRopeLook.getVertexBuffer(), 
				animatedSpriteRopeLook.getTextureRegion().getTextureBuffer(), 
				animatedSpriteHoldStruggle.getVertexBuffer(), 
				animatedSpriteHoldLook.getVertexBuffer(), 
				animatedSpriteHoldFailed.getVertexBuffer(), 
				animatedSpriteHold.getVertexBuffer(), 
				animatedSpriteHedgeJeer.getVertexBuffer(),
				animatedSpriteHedgeJeer.getTextureRegion().getTextureBuffer(),				
				animatedSpriteRun.getVertexBuffer()
				);
		// The calls above release every sprite's vertex buffer plus the texture buffers of
		// deep-copied regions; the prop's copied region is released here when a prop exists.
		if(prop != null){
			BufferObjectManager.getActiveInstance().unloadBufferObjects(prop.sprite.getVertexBuffer(), prop.sprite.getTextureRegion().getTextureBuffer());
		}
	}
	//移除道具
	public void removeProp(){
		// Releases the prop's buffers and takes it off the horse layer; init calls this first so a
		// reused horse never keeps an old prop.
		if(prop != null){
			BufferObjectManager.getActiveInstance().unloadBufferObjects(prop.sprite.getVertexBuffer(), prop.sprite.getTextureRegion().getTextureBuffer());
			scene.getChild(MainActivity.LAYER_HORSE).detachChild(prop.sprite);
			prop = null;
		}
	}
}
