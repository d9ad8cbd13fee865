/*
 * Keeps one lazily created shared instance holding four executors, and tracks the last task sent
 * to the one-thread fixed pool and to the cached pool so those can be cancelled. runSingleThread
 * replaces its previous task, while cache tasks run until cacelCacheThread cancels the latest one.
 */
package com.ixraren.ottplayer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 创建、开始、取消单线程    fix线程   缓存线程
 *
 */
public class ThreadPoolUtils {
	ExecutorService fixedThreadPoolSingle;
	ExecutorService fixedThreadPool;
	ExecutorService cacheThreadPool;
	ExecutorService singleOrderedThread;
	
	Future sigleFuture;
	Future fixFuture;
	Future cacheFuture;
	/**
	 * volatile lets the unlocked first check in getInstance see a fully built instance.
	 */
	public volatile static ThreadPoolUtils pool;
	
	public ThreadPoolUtils(){
		fixedThreadPoolSingle = Executors.newFixedThreadPool(1);//创建时并不启动线程
		fixedThreadPool = Executors
                .newFixedThreadPool(15);
		cacheThreadPool = Executors.newCachedThreadPool();
		singleOrderedThread = Executors.newSingleThreadExecutor();
	}
	
	public static ThreadPoolUtils getInstance(){
		if(pool == null){
			synchronized (ThreadPoolUtils.class) {				
				if(pool == null){
					pool = new ThreadPoolUtils();
				}
			}
		}
		return pool;
	}
	/**
	 * 开启单线程，执行任务
	 * @param run
	 */
	public void runSingleThread(Runnable run){
		if(sigleFuture != null && sigleFuture.isCancelled() == false){
			// cancel(true) interrupts the running task, but the pool has one thread, so if the old
			// task ignores the interrupt the new one waits behind it.
			sigleFuture.cancel(true);
		}
		sigleFuture = fixedThreadPoolSingle.submit(run);
	}
	
	/**
	 * 开启singleOrder单线程，执行任务
	 * @param run
	 */
	public void runSingleOrderedThread(Runnable run){
		// Tasks queue in submission order and are not cancelled by either single-thread method.
		singleOrderedThread.submit(run);
	}

	/**
	 * 开启缓存线程，执行任务
	 * @param run
	 */
	public void runCacheThread(Runnable run){
		//向ExecutorService提交任务    未确定是否立即执行
		cacheFuture = cacheThreadPool.submit(run);
	}

	/**
	 * 取消缓存线程，如果正在执行会终止任务
	 */
	public void cacelCacheThread(){
		// Only the most recently submitted cache task is tracked, so earlier ones cannot be
		// cancelled here.
		if(cacheFuture != null && cacheFuture.isCancelled() == false){
			//停止缓存任务
			cacheFuture.cancel(true);
		}
	}
}
