/*
 * Pairs an integer type code with the animated sprite that shows it.
 */
package com.TelbeBex.TaoNiu;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class Prop {
	public int type;
	public AnimatedSprite sprite;
}
