/*
 * Keeps one process-wide instance that maps each event code to a runner and to a list of
 * listeners. pushEvent builds an Event and reads the code's runner at push time, then queues the
 * work on a single worker thread. After the runner returns or throws, the manager posts
 * notifyEventRunEnd to the main looper. That call reaches the pushing listener first and then the
 * code's registered listeners. A code with no runner still completes and notifies, with isSuccess
 * left false.
 */
package com.garbenor.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each pushed event's runner on one background thread, in push order, so a shared runner
 * never runs twice at once. The finished event, failed or not, goes back on the main thread to the
 * listener that pushed it and to the listeners added for its code.
 */
public class AndroidEventManager extends EventManager {

	private static final String TAG = "AndroidEventManager";
	private static AndroidEventManager sInstance;

	/**
	 * Registering a code again replaces its runner.
	 */
	private final SparseArray<OnEventRunner> mRunners = new SparseArray<OnEventRunner>();
	/**
	 * Lists are created on first add; adding the same listener twice makes it hear each run twice.
	 */
	private final SparseArray<List<OnEventListener>> mListeners = new SparseArray<List<OnEventListener>>();
	/**
	 * One worker thread, so runners run one after another in push order.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * synchronized so two first calls on different threads still create a single instance.
	 */
	public static synchronized AndroidEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new AndroidEventManager();
		}
		return sInstance;
	}

	public void registerEventRunner(int eventCode, OnEventRunner runner) {
		mRunners.put(eventCode, runner);
	}

	public void addEventListener(int eventCode, OnEventListener listener) {
		List<OnEventListener> listeners = mListeners.get(eventCode);
		if (listeners == null) {
			listeners = new ArrayList<OnEventListener>();
			mListeners.put(eventCode, listeners);
		}
		listeners.add(listener);
	}

	public void removeEventListener(int eventCode, OnEventListener listener) {
		List<OnEventListener> listeners = mListeners.get(eventCode);
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public Event pushEvent(int eventCode, Object... params) {
		return pushEvent(null, eventCode, params);
	}

	public Event pushEvent(OnEventListener listener, int eventCode, Object... params) {
		final Event event = new Event(eventCode, listener, params);
		// Read now, so a runner registered after this push is not used for this event.
		final OnEventRunner runner = mRunners.get(eventCode);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The exception is caught so the worker thread carries on and the listeners still
				// get the event, with whatever success and return values the runner set before it
				// threw.
				try {
					if (runner != null) {
						runner.onEventRun(event);
					}
				} catch (Exception e) {
					Log.w(TAG, "event " + event.getEventCode() + " failed", e);
				}
				// Posted only after the runner has finished, so listeners see every return param
				// it added.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyEventRunEnd(event);
					}
				});
			}
		});
		// Returned before the runner has run, so its return params are still empty here.
		return event;
	}

	private void notifyEventRunEnd(Event event) {
		if (event.mListener != null) {
			event.mListener.onEventRunEnd(event);
		}
		List<OnEventListener> listeners = mListeners.get(event.getEventCode());
		if (listeners != null) {
			// Iterates over a copy so a listener that removes itself during the callback does not
			// disturb the loop.
			for (OnEventListener listener : new ArrayList<OnEventListener>(listeners)) {
				// Skips the pusher, which already heard the event above, so a listener that both
				// pushed and registered for the code hears it once.
				if (listener != event.mListener) {
					listener.onEventRunEnd(event);
				}
			}
		}
	}

}
