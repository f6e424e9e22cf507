// Stand-in for androidx.activity.
package androidx.activity

/**
 * Unlike androidx's class, this adds nothing to Activity, so there is no lifecycle owner.
 */
open class ComponentActivity : android.app.Activity()
