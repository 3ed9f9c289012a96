/*
 * Sends every message to a listener on the main thread, because the handler is bound to the main
 * Looper whichever thread creates it, so background work can post results to UI code.
 */
package com.mitedor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands each message to its listener on the main thread. */
public class SearchMessageHandler extends Handler {
	public interface OnMessageHandledListener {
		void OnMessageHandled(Message message);
	}

	private final OnMessageHandledListener mListener;

	public SearchMessageHandler(OnMessageHandledListener listener) {
		super(Looper.getMainLooper());
		mListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		mListener.OnMessageHandled(msg);
	}
}
