package com.sybeto.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app: the stand-in server, then SybeToApp and MainActivity as Android would, then prints
 * what the screen shows and writes it as a PNG. Not a test (Surefire runs it only with -Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppLauncher {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun launch() {
        val texts = screenTexts(compose)
        val out = File(System.getProperty("launch.out", "target/launch.png"))
        screenshot(compose.activity, out)
        println("AppLauncher: ${compose.activity.application.javaClass.name} started ${compose.activity.javaClass.name}")
        println("AppLauncher: the screen shows:")
        texts.forEach { println("  $it") }
        println("AppLauncher: screenshot ${out.absolutePath}")
    }
}
