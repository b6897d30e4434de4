package com.dev.pimmer.shared

import android.app.Application
import android.content.ComponentName
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dev.pimmer.R
import com.dev.pimmer.ui.PimStoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

/** Every hand-written binding against the layout it inflates: a view it looks up that the layout lacks fails it. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /** The bindings with no inflate() of their own, bound on the layout their dialog inflates. */
    private val boundByTheirDialogs = mapOf(
        "app.binding.DialogPromoBinding" to R.layout.dialog_order_placed,
        "app.binding.DialogTextInputBinding" to R.layout.dialog_input,
        "app.binding.PaidDialogBinding" to R.layout.dialog_payment_confirmation,
        "app.binding.RecyclerViewBinding" to R.layout.dialog_all_categories,
    )

    /** The binding classes of [known]'s package, from the build's classes. */
    private fun bindingsBeside(known: String): List<Class<*>> {
        val dir = File(javaClass.classLoader!!.getResource(known.replace('.', '/') + ".class")!!.toURI()).parentFile
        return dir.list()!!.filter { it.endsWith(".class") && '$' !in it }
            .map { Class.forName(known.substringBeforeLast('.') + "." + it.removeSuffix(".class")) }
    }

    @Test
    fun everyBindingInflatesItsLayoutOnTheSdksTheme() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val theme = app.packageManager.getActivityInfo(ComponentName(app, PimStoreActivity::class.java), 0).themeResource
        // an activity's inflater, as the screens have: a layout may hold a fragment (the map page)
        val context = Robolectric.buildActivity(FragmentActivity::class.java).create().get().apply { setTheme(theme) }
        val inflater = context.layoutInflater
        val classes = bindingsBeside("app.binding.MainActivityBinding") + bindingsBeside("binding.BaseBottomDialogBinding")
        val failures = mutableListOf<String>()
        var inflated = 0
        for (c in classes) {
            val methods = c.methods.filter { it.name == "inflate" && java.lang.reflect.Modifier.isStatic(it.modifiers) }
            val parent = FrameLayout(context)
            try {
                val withParent = methods.firstOrNull { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)) }
                val merge = methods.firstOrNull { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java)) }
                val plain = methods.firstOrNull { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }
                when {
                    withParent != null -> withParent.invoke(null, inflater, parent, false)
                    merge != null -> merge.invoke(null, inflater, parent)
                    plain != null -> plain.invoke(null, inflater)
                    c.name in boundByTheirDialogs -> c.getMethod("bind", View::class.java).invoke(null, inflater.inflate(boundByTheirDialogs.getValue(c.name), parent, false))
                    else -> continue // a binding of an included layout: bound by the binding that includes it
                }
                inflated++
            } catch (e: InvocationTargetException) {
                failures += c.simpleName + ": " + (e.cause?.message ?: e.cause.toString())
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        assertTrue("only $inflated bindings found", inflated > 90)
    }
}
