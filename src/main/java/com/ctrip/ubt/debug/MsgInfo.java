/*
 * Describes one test message row: a type label, the starting checked state of the real-time and
 * max-length checkboxes, and whether each checkbox is visible. It also carries an IMsgSend
 * callback that MsgTestAdapter calls with the type and the checkbox states at click time. Every
 * field can be changed through its setter.
 */
package com.ctrip.ubt.debug;

import com.meituan.robust.ChangeQuickRedirect;

public class MsgInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String type;
	private boolean isRealTime;
	private boolean showRealTime;
	/**
	 * A flag that seeds the max-length checkbox, not a length value.
	 */
	private boolean maxLength;
	private boolean showMaxLength;
	/**
	 * This is called when the row's send button is pressed.
	 */
	private IMsgSend send;
	public MsgInfo(String type, boolean isRealTime, boolean showRealTime,  boolean maxLength, boolean showMaxLength, IMsgSend send) {
		this.type = type;
		this.isRealTime = isRealTime;
		this.showRealTime = showRealTime;
		this.maxLength = maxLength;
		this.showMaxLength = showMaxLength;
		this.send = send;
	}

	public IMsgSend getSend() {
		return send;
	}

	public String getType() {
		return type;
	}

	public boolean isMaxLength() {
		return maxLength;
	}

	public boolean isRealTime() {
		return isRealTime;
	}

	public boolean isShowMaxLength() {
		return showMaxLength;
	}

	public boolean isShowRealTime() {
		return showRealTime;
	}

	public void setMaxLength(boolean maxLength) {
		this.maxLength = maxLength;
	}
	public void setRealTime(boolean realTime) {
		isRealTime = realTime;
	}
	public void setSend(IMsgSend send) {
		this.send = send;
	}
	public void setShowMaxLength(boolean showMaxLength) {
		this.showMaxLength = showMaxLength;
	}
	public void setShowRealTime(boolean showRealTime) {
		this.showRealTime = showRealTime;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * It receives the flags the user has checked when send is pressed. These can differ from the
	 * stored isRealTime and maxLength fields.
	 */
	public interface IMsgSend{
		void invoke(String type, boolean isRealtime, boolean isMaxlength);
	}
}
