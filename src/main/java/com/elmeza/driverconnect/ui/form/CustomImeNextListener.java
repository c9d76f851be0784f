/*
 * Moves focus to a chosen view when the keyboard's Next action is pressed. It hides the keyboard,
 * clears the current focus, then focuses the target and simulates a click on it so the target can,
 * for example, open its own picker.
 */
package com.elmeza.driverconnect.ui.form;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elmeza.driverconnect.utils.ActivityHelper;

public class CustomImeNextListener implements TextView.OnEditorActionListener
{
	private View mNextViewToFocus;
	private Activity mActivity;

	public CustomImeNextListener(View nextFocusedView, @NonNull Activity activity)
	{
		mNextViewToFocus = nextFocusedView;
		mActivity = activity;
	}

	public CustomImeNextListener(@NonNull Activity activity)
	{
		// Leaves the target null, so Next is not handled until setNextFocusedView supplies one.
		mActivity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		boolean handled = false;

		// Returning false for other actions, or when there is no target, lets the default editor
		// handling run.
		if (actionId == EditorInfo.IME_ACTION_NEXT && mNextViewToFocus != null)
		{
			ActivityHelper.hideSoftKeyboard(mActivity, textView);
			mActivity.getCurrentFocus().clearFocus();
			mNextViewToFocus.requestFocus();
			mNextViewToFocus.performClick();
			handled = true;
		}

		return handled;
	}

	public View getNextFocusedView()
	{
		return mNextViewToFocus;
	}

	public void setNextFocusedView(View nextFocusedView)
	{
		this.mNextViewToFocus = nextFocusedView;
	}
}
