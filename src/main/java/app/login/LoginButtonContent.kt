package app.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

object LoginButtonContent {
    @Composable
    fun RowScope.invoke() {
        // Fixed label for the login button, drawn inside the RowScope.
        Text("去登录")
    }
}
