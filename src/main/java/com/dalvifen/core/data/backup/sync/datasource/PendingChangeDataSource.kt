package com.dalvifen.core.data.backup.sync.datasource

/** The pending-change queue as the sync engine sees it: read/delete through [queries], record through [writes]. */
class PendingChangeDataSource(
    val queries: PendingChangeQuerySource,
    val writes: PendingChangeWriteSource,
)
