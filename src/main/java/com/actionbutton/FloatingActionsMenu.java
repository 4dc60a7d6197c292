/*
 * Stacks its children in a column and, once inflation ends, appends a toggle button after them.
 * The toggle's own text, "+" or "-", is the only record of whether the menu is open. Each click
 * flips that text and shows or hides every other child.
 */
package com.actionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of action buttons behind a main toggle button, which expands and folds them.
 */
public class FloatingActionsMenu extends LinearLayout {
	private final FloatingActionButton toggle;

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		toggle = new FloatingActionButton(context, null);
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A "-" label means the menu is open, so the click closes it; any other label
				// opens it.
				setExpanded(!"-".equals(toggle.getText()));
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so it lands last, below the inflated buttons; collapse then runs
		// once the children exist to hide them.
		addView(toggle);
		collapse();
	}

	public void collapse() {
		setExpanded(false);
	}

	private void setExpanded(boolean expanded) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != toggle)
				getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
		toggle.setText(expanded ? "-" : "+");
	}
}
