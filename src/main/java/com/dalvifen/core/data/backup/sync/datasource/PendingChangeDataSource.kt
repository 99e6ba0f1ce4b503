package com.dalvifen.core.data.backup.sync.datasource

/** The pending-change queue as the sync engine sees it: read/delete through [queries]. */
class PendingChangeDataSource(
    val queries: PendingChangeQuerySource,
)
