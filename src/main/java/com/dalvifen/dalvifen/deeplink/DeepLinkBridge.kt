/*
 * Routes incoming deep link URLs to a registered handler and holds them in a bounded queue while
 * no handler is registered. Each submission is classified under one shared lock, and the handler
 * call or log happens outside that lock. initialize attaches a handler and replays the queue to
 * it. clearHandler detaches the handler and can also stop queueing until the next initialize or
 * reset.
 */
package com.dalvifen.dalvifen.deeplink

import co.touchlab.kermit.Logger

/**
 * 深度链接桥接器
 *
 * 当 handler 尚未注册时，将入站链接缓存在受限队列中，
 * 待 initialize 时再统一分发。
 */
object DeepLinkBridge {
    private val logger = Logger.withTag("DeepLinkBridge")
    private val lock = Any()
    private var handler: DeepLinkHandler? = null
    /**
     * When false, links that arrive with no handler are dropped instead of queued; only
     * clearHandler(true) sets it false.
     */
    private var shouldBufferPendingLinks = true
    private val pendingLinks = ArrayDeque<String>()

    /**
     * 初始化桥接器
     *
     * @param deepLinkHandler 深度链接处理器实现
     */
    fun initialize(deepLinkHandler: DeepLinkHandler) {
        val bufferedLinks =
            synchronized(lock) {
                handler = deepLinkHandler
                shouldBufferPendingLinks = true
                // Snapshot and clear happen under the lock, but replay runs outside it, so a newly
                // submitted link may reach the handler before older buffered ones.
                pendingLinks.toList().also { pendingLinks.clear() }
            }

        bufferedLinks.forEach { deepLinkHandler.handleDeepLink(it) }
    }

    /**
     * 处理深度链接
     *
     * 当系统接收到深度链接时调用此方法
     *
     * @param rawUrl 原始深度链接 URL
     */
    fun submitIncomingLink(rawUrl: String) {
        // 在锁内决定处理方式，在锁外执行分发与日志
        val submission =
            synchronized(lock) {
                val activeHandler = handler
                when {
                    activeHandler != null -> PendingLinkSubmission.Dispatch(activeHandler)
                    !shouldBufferPendingLinks -> PendingLinkSubmission.Drop
                    else -> {
                        // With 20 links already queued, a 21st evicts the oldest, so only the
                        // newest 20 are kept.
                        if (pendingLinks.size >= MAX_PENDING_DEEP_LINKS) {
                            pendingLinks.removeFirst()
                        }
                        pendingLinks.addLast(rawUrl)
                        PendingLinkSubmission.Queued
                    }
                }
            }

        when (submission) {
            is PendingLinkSubmission.Dispatch -> {
                submission.handler.handleDeepLink(rawUrl)
            }
            PendingLinkSubmission.Queued -> {
                logger.w { "DeepLinkBridge not initialized, deep link queued: ${rawUrl.substringBefore('?')}" }
            }
            PendingLinkSubmission.Drop -> {
                logger.w { "DeepLinkBridge handler unavailable, deep link dropped: ${rawUrl.substringBefore('?')}" }
            }
        }
    }

    internal fun reset() {
        synchronized(lock) {
            handler = null
            shouldBufferPendingLinks = true
            pendingLinks.clear()
        }
    }

    /**
     * With the default false, buffering stays on and later links queue for the next initialize.
     */
    fun clearHandler(clearPendingLinks: Boolean = false) {
        synchronized(lock) {
            handler = null
            if (clearPendingLinks) {
                shouldBufferPendingLinks = false
                pendingLinks.clear()
            }
        }
    }

    private const val MAX_PENDING_DEEP_LINKS = 20
}
