/*
 * Makes the link part of the recovery prompt close the recovery dialog and open OtherWaysDialog
 * for the same account.
 */
package com.belsanex.ganga.yj.usercenter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 更多找回方式
 */
final class OtherWaysSpan
		extends
			ClickableSpan
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	OtherWaysSpan(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View widget)
	{
		dialog.dismiss();
		OtherWaysDialog otherWaysDialog = new OtherWaysDialog
				(dialog.getContext(), this.dialog.account);
		otherWaysDialog.show();
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		// Keeps the default link styling from ClickableSpan.
		super.updateDrawState(ds);
	}
}
