package com.garbenor.core;

/**
 * The two roles around an event: the runner that does its work, and the listener that hears when
 * it has finished.
 */
public abstract class EventManager {

	public interface OnEventRunner {
		void onEventRun(Event event) throws Exception;
	}

	public interface OnEventListener {
		void onEventRunEnd(Event event);
	}

}
