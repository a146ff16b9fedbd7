/*
 * Holds a history row's account text and clear button, stored as the row view's tag by
 * HistoryAccountAdapter.
 */
package com.belsanex.ganga.yj.usercenter;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ViewHolder
{
	TextView accountText;

	ImageButton clearButton;

	protected ViewHolder(HistoryAccountAdapter adapter)
	{
	}
}
