package com.example.henri5.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ProfileScreenProfileScreenClosure3x7(private val showLogoutDialog: MutableState<Boolean>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C623@29991L28,623@29970L115:ProfileScreen.kt#dz70t9")
        if ((changed and 0x3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    907889989,
                    changed,
                    -1,
                    "com.example.henri5.ui.screens.ProfileScreen.<anonymous>.<anonymous> (ProfileScreen.kt:623)"
                )
            }
            composer.startReplaceableGroup(1423668094)
            sourceInformation(composer, "CC(remember):ProfileScreen.kt#9igjgp")
            var rememberedValue: Any? = composer.rememberedValue()
            if (rememberedValue == Composer.Empty) {
                // Closes the logout confirmation dialog
                rememberedValue = { showLogoutDialog.value = false }
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            TextButton(
                rememberedValue as Function0<Unit>,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$ProfileScreenKt`.`lambda-16`,
                composer,
                805306374,
                510
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
