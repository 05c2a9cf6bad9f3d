/*
 * Stand-in for the wheel widget library's scrolling listener, which no package registry serves.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
