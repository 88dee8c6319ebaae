package app.login

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.layout.T_2

object LoginButtonContent {
    @Composable
    fun T_2.invoke() {
        // Fixed label for the login button, drawn inside the T_2 scope.
        Text("去登录")
    }
}
