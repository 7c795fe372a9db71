/*
 * Callback contract that SoftCallbackRegistry invokes with an event id, data and the callback's
 * registry key.
 */
package com.brivonex.weiwenpatient.core;

public interface ExecutableCallback
{
	public abstract Object excute(int id, Object data, int callbackHash);
}
