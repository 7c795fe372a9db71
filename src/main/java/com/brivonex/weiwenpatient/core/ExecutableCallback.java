package com.brivonex.weiwenpatient.core;

public interface ExecutableCallback
{
	public abstract Object excute(int i, Object obj, int j);
}
