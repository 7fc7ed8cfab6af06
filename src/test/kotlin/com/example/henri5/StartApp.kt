/*
 * Launches HenriApplication and MainActivity under Robolectric with native graphics and waits
 * until the login background is displayed. It then draws the window's decor view into a bitmap and
 * writes it as a PNG under target/screenshots, printing the absolute path. The screenshot is
 * useful only after the login screen has been shown, which the first assertion ensures.
 */
package com.example.henri5

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app's start (not a test): HenriApplication and MainActivity under Robolectric, screenshot of the login screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        rule.onNodeWithContentDescription("Fondo de login").assertIsDisplayed()
        val view = rule.activity.window.decorView
        // The bitmap takes the decor view's measured size. With xhdpi's 2x density, the 400x800 dp
        // screen from the qualifiers is 800x1600 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The path is relative to the working directory; mkdirs creates missing folders and does
        // nothing if they already exist.
        val file = File("target/screenshots/login.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality of 100 is ignored. use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}
