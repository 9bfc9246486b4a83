/*
 * Holds one cached thread pool for the whole process, created at class load. getPool returns that
 * same instance every time, and the private constructor blocks instantiation.
 */
package com.torlelio.yydj.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//线程的工具类，缓存池
public class ThreadUtils {
	private static ExecutorService service=Executors.newCachedThreadPool();

	private ThreadUtils(){

	}

	public static ExecutorService getPool(){
		return service;
	}
}
