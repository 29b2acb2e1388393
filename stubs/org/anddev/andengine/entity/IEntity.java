/* Stand-in for the engine's entity type: a node with a position relative to its parent. */
package org.anddev.andengine.entity;

public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public IEntity getParent();

	public void setParent(IEntity pParent);

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public void detachChildren();

	public IEntity getChild(int pIndex);

	public int getChildCount();

	public IEntity getFirstChild();

	public IEntity getLastChild();

	public void onUpdate(float pSecondsElapsed);
}
