package com.dalvifen.core.data.kyc.config

import com.dalvifen.core.common.app.JvmAppInfo

/** The provider workflow that verification sessions run (setting dalvifen.kyc.workflowId). */
class DiditWorkflowIdProvider(
    val workflowId: String = JvmAppInfo.setting("dalvifen.kyc.workflowId", "DALVIFEN_KYC_WORKFLOW_ID") ?: "default-workflow",
)

/** Where the provider sends the user back when a session ends (setting dalvifen.kyc.callbackUrl). */
class DiditCallbackUrlProvider(
    val callbackUrl: String = JvmAppInfo.setting("dalvifen.kyc.callbackUrl", "DALVIFEN_KYC_CALLBACK_URL") ?: "zero-account://kyc-callback",
)
