package com.example.henri5.ui.screens

object TechnicianWalletScreenTechnicianWalletScreenInvokeLambdaLambdaInlinedItemsDefaultClosure2x2x1x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
