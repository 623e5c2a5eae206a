// Stand-in for the gitlive Firebase SDK (dev.gitlive.firebase.firestore): written from this project's callers; not the SDK.
package dev.gitlive.firebase.firestore

import dev.gitlive.firebase.Firebase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The app's one Firestore database, held in memory for as long as the process runs. */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.shared

/**
 * An in-memory document database. Documents are keyed by their path ("collection/id", or nested
 * "collection/id/subcollection/id2"); each holds a map of fields.
 */
class FirebaseFirestore private constructor() {

    internal val documents = MutableStateFlow<Map<String, Map<String, Any?>>>(emptyMap())

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    fun document(documentPath: String): DocumentReference = DocumentReference(documentPath)

    /** Deletes every document. */
    fun clear() {
        documents.value = emptyMap()
    }

    internal companion object {
        val shared = FirebaseFirestore()
    }
}

/** The documents directly inside one collection, ordered by document id. */
open class Query internal constructor(internal val collectionPath: String) {

    /** The current results, then new results each time they change. */
    val snapshots: Flow<QuerySnapshot>
        get() = FirebaseFirestore.shared.documents
            .map { all -> all.filterKeys { it.substringBeforeLast('/') == collectionPath }.toSortedMap() }
            .distinctUntilChanged()
            .map { found -> QuerySnapshot(found.map { (path, fields) -> DocumentSnapshot(DocumentReference(path), true, fields) }) }
}

/** A collection of documents, addressed by its path ("collection" or "collection/id/subcollection"). */
class CollectionReference(path: String) : Query(path.trim('/')) {

    val path: String
        get() = collectionPath

    fun document(documentPath: String): DocumentReference = DocumentReference("$path/${documentPath.trim('/')}")
}

/** One document, addressed by its path ("collection/id"). Two references are equal when their paths are. */
class DocumentReference(path: String) {

    val path: String = path.trim('/')

    val id: String
        get() = path.substringAfterLast('/')

    /** The document now, then again each time it changes (also when it is created or deleted). */
    val snapshots: Flow<DocumentSnapshot>
        get() = FirebaseFirestore.shared.documents
            .map { it[path] }
            .distinctUntilChanged()
            .map { DocumentSnapshot(this, it != null, it ?: emptyMap()) }

    /** Replaces the whole document with [data] (creating it if needed). */
    suspend fun set(data: Map<String, Any?>) {
        FirebaseFirestore.shared.documents.update { it + (path to data.toMap()) }
    }

    /** Changes the given fields of an existing document; throws if the document does not exist. */
    suspend fun update(vararg fieldsAndValues: Pair<String, Any?>) {
        FirebaseFirestore.shared.documents.update { all ->
            val fields = all[path] ?: throw IllegalStateException("No document to update at $path")
            all + (path to fields + fieldsAndValues)
        }
    }

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path

    override fun hashCode(): Int = path.hashCode()
}

/** A document as read at one moment; [exists] is false (and [data] empty) for a missing one. */
class DocumentSnapshot(val reference: DocumentReference, val exists: Boolean, val data: Map<String, Any?>) {
    val id: String
        get() = reference.id

    /** The value of [field], cast to [T] unchecked; null when the field is missing. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(field: String): T = data[field] as T
}

/** The documents a query found. */
class QuerySnapshot(val documents: List<DocumentSnapshot>)
