package bike.x

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import bike.x.shared.navigation.HomeRoutingNavigator
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Base of the app's tests: the real BikeApplication starts Koin with the mocks (signed out); a test may change the
 * mocks (initMocks or the mocks' own state) and then launches MainActivity as the launcher would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule(order = 0)
    val koin = object : ExternalResource() {
        override fun after() {
            scenario?.close()
            stopKoin()
        }
    }

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

    val navigator: HomeRoutingNavigator get() = koinGet()

    fun launch(url: String? = null): ActivityScenario<MainActivity> {
        val context = ApplicationProvider.getApplicationContext<BikeApplication>()
        val intent = Intent(context, MainActivity::class.java)
        if (url != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
        return ActivityScenario.launch<MainActivity>(intent).also { scenario = it; settle() }
    }

    /** Runs the main looper, including delayed work (such as the 1.5 s sign-out), until the UI is idle. */
    fun settle(millis: Long = 0) {
        if (millis > 0) ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
        rule.waitForIdle()
    }

    /** The screen's texts, buttons marked with [ ], one per line. */
    fun screenText(): String = buildString {
        fun visit(node: SemanticsNode) {
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it).filter { t -> t.isNotEmpty() } } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            val label = texts.joinToString(" ")
            if (node.config.contains(SemanticsActions.OnClick)) appendLine("[${label.ifEmpty { "button" }}]")
            else if (label.isNotEmpty()) appendLine(label)
            node.children.forEach(::visit)
        }
        visit(rule.onRoot().fetchSemanticsNode())
    }
}
