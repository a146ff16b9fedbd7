/*
 * Removes one saved account from AccountHistory and hides its list row when that row's clear
 * button is tapped.
 */
package com.belsanex.ganga.yj.usercenter;

import android.view.View;

/**
 * 删除历史账号
 */
final class ClearHistoryClickListener extends NoDoubleClickListener
{

	/**
	 * 持有该实例的适配器引用
	 */
	private HistoryAccountAdapter adapter;

	/**
	 * 账号所在位置
	 */
	private final int		position;

	ClearHistoryClickListener(HistoryAccountAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onNoDoubleClick(View v)
	{
		// The row root is taken as the view two parents above the button.
		View rootView = (View) v.getParent()
				.getParent();
		AccountHistory
				.remove(adapter.context, (String) adapter.accounts.get(position));
		// INVISIBLE hides the row but keeps its space in the layout.
		rootView.setVisibility(View.INVISIBLE);
	}
}
