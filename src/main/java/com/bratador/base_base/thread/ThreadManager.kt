package com.bratador.base_base.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * description: 线程池管理
 */
object ThreadManager {

    private val cpuNumber = Runtime.getRuntime().availableProcessors()

    /**
     * Every call builds a new executor with one thread and an unbounded queue, so a second task submitted
     * while the first runs waits in the queue.
     */
    fun singleThread(): ExecutorService = ThreadPoolExecutor(
        1,
        1,
        0,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        Executors.defaultThreadFactory()
    )

    fun workThread() = ThreadPoolExecutor(
        cpuNumber,
        cpuNumber * 2,
        0,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        Executors.defaultThreadFactory()
    )

    /**
     * With a core size of cpuNumber and an unbounded queue, threads beyond core are never created;
     * the computed maximum (4 CPUs gives 20) does not take effect.
     */
    fun iOThread() = ThreadPoolExecutor(
        cpuNumber,
        (cpuNumber / 0.2).toInt(),
        0,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        Executors.defaultThreadFactory()
    )
}
