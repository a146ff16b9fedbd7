/*
 * Lists saved account names, one row per element of accounts. Each row has a clear button that
 * removes that entry from AccountHistory.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsanex.ganga.yijie.pay.PayCrypto;

import java.util.ArrayList;

/**
 * 历史账号适配器
 *
 */
public final class HistoryAccountAdapter extends BaseAdapter
{

	Context context;

	/**
	 * Raw list whose elements are used as Strings; a null list shows no rows.
	 */
	ArrayList accounts;

	@Override
	public Object getItem(int pos){
		return (String) accounts.get(pos);
	}

	public HistoryAccountAdapter(Context context, ArrayList accounts)
	{
		super();
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public int getCount()
	{
		return accounts == null ? 0 : accounts.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Rows are recycled: a new view stores its child views in a ViewHolder tag, and a reused
		// one reads them back, avoiding findViewById on each bind.
		if (convertView == null)
		{
			holder = new ViewHolder(this);
			convertView = View.inflate
					(context, PayCrypto.getLayoutResource
							(context, "belsanex_history_account_item"), null);
			holder.accountText = (TextView) convertView.findViewById(getResourceId("history_account"));
			holder.clearButton = (ImageButton) convertView
					.findViewById(getResourceId("clear_account_btn"));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.accountText.setText((CharSequence) accounts.get(position));
		// The listener is replaced on every bind because a recycled row may now show a different
		// position.
		holder.clearButton.setOnClickListener
				(new ClearHistoryClickListener(this, position));
		return convertView;
	}

	private int getResourceId(String resName)
	{
		return PayCrypto.getIdResource(context, resName);
	}
}
