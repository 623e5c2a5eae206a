// Stand-in for the Kaluga helper library (com.splendo.kaluga.links): written from this project's callers; not the library.
package com.splendo.kaluga.links

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.properties.Properties
import java.net.URI
import java.net.URLDecoder

/** Turns incoming (deep) links into objects. */
interface LinksManager {

    /**
     * Decodes the query parameters of [url] into a [T] with [serializer]; null when the URL has no
     * query. Throws when the parameters do not make a valid [T] (for instance a missing field).
     */
    fun <T> handleIncomingLink(url: String, serializer: KSerializer<T>): T?

    interface Builder {
        fun create(): LinksManager
    }
}

/** Reads a link's query parameters (URL-decoded, UTF-8) as the properties of the object. */
class DefaultLinksManager : LinksManager {

    class Builder : LinksManager.Builder {
        override fun create(): LinksManager = DefaultLinksManager()
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun <T> handleIncomingLink(url: String, serializer: KSerializer<T>): T? {
        val query = URI(url).rawQuery
        if (query.isNullOrEmpty()) return null
        val parameters = query.split("&")
            .filter { it.isNotEmpty() }
            .associate { parameter ->
                decode(parameter.substringBefore("=")) to decode(parameter.substringAfter("=", ""))
            }
        return Properties.decodeFromStringMap(serializer, parameters)
    }

    private fun decode(part: String): String = URLDecoder.decode(part, "UTF-8")
}
