package bike.x.ui.layout.damageReport

import com.splendo.kaluga.base.ApplicationHolder
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The Compose-resources accessor for this package's images (what the resources Gradle plugin
 * would generate). The files are read from the class path, under composeResources/bike.x/.
 */
@OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
object Res {
    @Suppress("ClassName")
    object drawable {
        init {
            // The resource reader needs the app context that the library's content provider (declared
            // in the manifest) records; Robolectric creates a manifest provider only when it is first
            // resolved, so resolve it here.
            val context = ApplicationHolder.applicationContext
            context.contentResolver.acquireContentProviderClient("${context.packageName}.resources.AndroidContextProvider")?.close()
        }

        val damaged_image = DrawableResource(
            "drawable:damaged_image",
            setOf(ResourceItem(emptySet(), "composeResources/bike.x/drawable/damaged_image.png", -1, -1)),
        )
    }
}
