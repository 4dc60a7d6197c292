/*
 * Draws a round button whose oval background changes fill while it is pressed, with white text and
 * an optional icon above the text; FloatingActionsMenu creates one as its toggle.
 */
package com.actionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A round action button that shows its word and, above it, an icon.
 */
public class FloatingActionButton extends Button {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		StateListDrawable background = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so the pressed entry has to be added before it.
		background.addState(new int[] { android.R.attr.state_pressed }, circle(0xFF880E4F));
		background.addState(new int[0], circle(0xFFE91E63));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
	}

	private static GradientDrawable circle(int color) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);
		return circle;
	}

	public void setIcon(int icon) {
		setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
	}
}
