/*
 * Shows MsgInfo entries as rows, each with a type label, real-time and max-length checkboxes, and
 * a send button. Every getView inflates a new row, sets each checkbox from the entry's stored
 * flag, and hides any checkbox whose show flag is false. It then binds a send listener that reads
 * both checkboxes at click time and passes them to the entry's IMsgSend. Checkbox changes are
 * never written back to MsgInfo, so a row that is rebuilt, for example after scrolling off screen,
 * starts again from the stored flags.
 */
package com.ctrip.ubt.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ctrip.ubt.mobile.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MsgTestAdapter extends BaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<MsgInfo> msgInfoList;
	private LayoutInflater mInflater;
	public MsgTestAdapter(List<MsgInfo> list, Context context) {
		msgInfoList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8662, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		return msgInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8663, new Class[]{Integer.TYPE}, Object.class);
		if (proxyResult.isSupported) {
			return proxyResult.result;
		}
		return  msgInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8664, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		if (proxyResult.isSupported) {
			return (View) proxyResult.result;
		}
		// A new row is inflated each call and convertView is ignored, so no listener or checkbox
		// state leaks from an earlier row.
		convertView = mInflater.inflate(R.layout.item_msgtest,null);
		final MsgInfo msgInfo = msgInfoList.get(position);
		TextView msgType = (TextView) convertView.findViewById(R.id.itme_msgtest_msgtype);
		// These are final so the click listener below can read them when it runs.
		final CheckBox isRealTime = (CheckBox) convertView.findViewById(R.id.itme_msgtest_realtime);
		final CheckBox isMaxLength = (CheckBox) convertView.findViewById(R.id.itme_msgtest_maxlength);
		Button send = (Button) convertView.findViewById(R.id.itme_msgtest_send);

		msgType.setText(msgInfo.getType());
		// The boxes start from the entry's stored flags.
		isRealTime.setChecked(msgInfo.isRealTime());
		isMaxLength.setChecked(msgInfo.isMaxLength());
		// INVISIBLE hides the box but keeps its space. A hidden box still holds its seeded state,
		// which is passed on send: if showRealTime is false and isRealTime is true, invoke still
		// gets realTime=true.
		if (msgInfo.isShowRealTime() == false) isRealTime.setVisibility(View.INVISIBLE);
		if (msgInfo.isShowMaxLength() == false) isMaxLength.setVisibility(View.INVISIBLE);
		send.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8665, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				// The boxes are read when the button is clicked, not when the row is built, so the
				// user's toggles since the row was drawn are what is sent.
				boolean realTime = isRealTime.isChecked();
				boolean maxLength = isMaxLength.isChecked();
				msgInfo.getSend().invoke(msgInfo.getType(),realTime,maxLength);
			}
		});

		return convertView;
	}
}
