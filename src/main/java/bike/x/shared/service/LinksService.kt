/*
 * Decodes incoming deep links: DefaultLinksService passes the URL and serializer to a kaluga
 * LinksManager, which it creates from a builder injected through Koin.
 */
package bike.x.shared.service

import com.splendo.kaluga.links.LinksManager

import kotlinx.serialization.KSerializer

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface LinksService {
    /** Decodes the query of [url] with [serializer]; null when the link holds nothing. */
    fun <T> handleDeepLinkResult(url: String, serializer: KSerializer<T>): T?
}

class DefaultLinksService : LinksService, KoinComponent {

    private val linksManagerBuilder: LinksManager.Builder by inject()
    /**
     * Created when the first link is handled and reused for every later one.
     */
    private val linksManager by lazy { linksManagerBuilder.create() }

    override fun <T> handleDeepLinkResult(url: String, serializer: KSerializer<T>): T? =
        linksManager.handleIncomingLink(url, serializer)
}
