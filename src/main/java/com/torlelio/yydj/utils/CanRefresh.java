/*
 * Callbacks for a view driven through prepare, drag-position, release, complete and reset stages.
 */
package com.torlelio.yydj.utils;

public interface CanRefresh {
	public void onPrepare();
	public void onPositionChange(float position);
	public void onRelease();
	public void onComplete();
	public void onReset();
	public void setIsHeaderOrFooter(boolean footer);
}
