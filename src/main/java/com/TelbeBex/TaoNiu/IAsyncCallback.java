/*
 * Splits a background job into its work step and a separate completion step.
 */
package com.TelbeBex.TaoNiu;

public interface IAsyncCallback {
	public void workToDo();

	public void onComplete();
}
