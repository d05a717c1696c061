package com.garbenor.core;

/**
 * Base of the application's event codes. Each code takes the next value of this shared counter,
 * so every code is unique within the process.
 */
public class EventCode {

	protected static int CODE_INC = 0;

}
