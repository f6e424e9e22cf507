// Stand-in for androidx.activity, not served here.
package androidx.activity

open class ComponentActivity : android.app.Activity()
