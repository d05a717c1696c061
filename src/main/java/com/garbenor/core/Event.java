package com.garbenor.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of an event code: the parameters it was pushed with, in push order, and the values its
 * runner returned. Indexes past either end read as null.
 */
public class Event {

	private final int mEventCode;
	private final Object[] mParams;
	private final List<Object> mReturnParams = new ArrayList<Object>();
	private boolean mSuccess;
	final EventManager.OnEventListener mListener;

	Event(int eventCode, EventManager.OnEventListener listener, Object... params) {
		mEventCode = eventCode;
		mListener = listener;
		mParams = params == null ? new Object[0] : params;
	}

	public int getEventCode() {
		return mEventCode;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public void setSuccess(boolean success) {
		mSuccess = success;
	}

	public Object getParamAtIndex(int index) {
		return index < mParams.length ? mParams[index] : null;
	}

	public Object getReturnParamAtIndex(int index) {
		return index < mReturnParams.size() ? mReturnParams.get(index) : null;
	}

	public void addReturnParam(Object param) {
		mReturnParams.add(param);
	}

}
