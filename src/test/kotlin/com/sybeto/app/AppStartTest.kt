package com.sybeto.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        private lateinit var server: StubServer
        @BeforeClass @JvmStatic fun start() { server = startServer() }
        @AfterClass @JvmStatic fun stop() = server.shutdown()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTheLoginScreenWhileLoggedOut() {
        assertTrue(compose.activity.application is SybeToApp)
        val texts = screenTexts(compose)
        assertTrue(texts.toString(), texts.any { it.contains("\u767b\u5f55") })
    }
}
