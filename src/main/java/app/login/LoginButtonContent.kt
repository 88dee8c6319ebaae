package app.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope as T_2

object LoginButtonContent {
    @Composable
    fun T_2.invoke() {
        // Fixed label for the login button, drawn inside the T_2 scope.
        Text("去登录")
    }
}
