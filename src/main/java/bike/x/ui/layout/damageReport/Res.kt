package bike.x.ui.layout.damageReport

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
        val damaged_image = DrawableResource(
            "drawable:damaged_image",
            setOf(ResourceItem(emptySet(), "composeResources/bike.x/drawable/damaged_image.png", -1, -1)),
        )
    }
}
