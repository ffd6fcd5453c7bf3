/*
 * Logs the raw screen coordinates of each down, move and up event reaching this frame, then hands
 * the event to FrameLayout's normal dispatch, so touch handling is unchanged.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.util.Logger;

public class ValnoLixDispatchFrameLayout extends FrameLayout {

	public ValnoLixDispatchFrameLayout(Context context) {
		super(context);
	}

	public ValnoLixDispatchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValnoLixDispatchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Pointer-down, pointer-up and cancel events match no case and go unlogged.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				String msg = ev.getRawX() + "  dispatch outer down y " + ev.getRawY();
				Logger.log("------dispatch outer down x", msg);
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				String msg = ev.getRawX() + "  dispatch outer move y " + ev.getRawY();
				Logger.log("------dispatch outer move x", msg);
			}
			break;
			case MotionEvent.ACTION_UP: {
				String msg = ev.getRawX() + "  dispatch outer up y " + ev.getRawY();
				Logger.log("------dispatch outer up x", msg);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
