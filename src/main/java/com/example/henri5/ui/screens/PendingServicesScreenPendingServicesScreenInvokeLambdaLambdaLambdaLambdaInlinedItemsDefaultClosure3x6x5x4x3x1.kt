package com.example.henri5.ui.screens

object PendingServicesScreenPendingServicesScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure3x6x5x4x3x1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
