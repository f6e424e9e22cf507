// Stand-in for androidx.activity.compose: composes off screen.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene

lateinit var escena: ImageComposeScene

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    // Unlike androidx, nothing is attached to the activity's window; this only renders when
    // render() is called.
    escena = ImageComposeScene(480, 800, content = content)
}
