/*
 * Checks that a logged-out start under Robolectric runs SybeToApp and shows a login screen, with
 * the freshApp rule clearing any session left by earlier tests.
 */
package com.sybeto.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTheLoginScreenWhileLoggedOut() {
        assertTrue(compose.activity.application is SybeToApp)
        val texts = screenTexts(compose)
        // Passing the whole text list as the message shows what the screen held when the check
        // fails.
        assertTrue(texts.toString(), texts.any { it.contains("\u767b\u5f55") })
    }
}
