// Stand-in for the gitlive Firebase SDK (dev.gitlive.firebase.firestore): written from this project's callers; not the SDK.
package dev.gitlive.firebase.firestore

import dev.gitlive.firebase.Firebase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.security.SecureRandom

/** The app's one Firestore database, held in memory for as long as the process runs. */
val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.shared

/**
 * An in-memory document database. Documents are keyed by their path ("collection/id", or nested
 * "collection/id/subcollection/id2"); each holds a map of fields. References and queries read and
 * write this one shared store.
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

/**
 * The documents directly inside one collection, optionally narrowed down by field filters. Results
 * are ordered by document id.
 */
open class Query internal constructor(
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>>,
) {

    /** The current results, then new results each time they change. */
    val snapshots: Flow<QuerySnapshot>
        get() = FirebaseFirestore.shared.documents
            .map { matching(it) }
            .distinctUntilChanged()
            .map { toSnapshot(it) }

    suspend fun get(): QuerySnapshot = toSnapshot(matching(FirebaseFirestore.shared.documents.value))

    /** Only the documents whose [field] equals [equalTo] (numbers compare by value). */
    fun where(field: String, equalTo: Any?): Query = Query(collectionPath, filters + (field to equalTo))

    private fun matching(all: Map<String, Map<String, Any?>>): List<Pair<String, Map<String, Any?>>> =
        all.entries
            .filter { (path, _) -> path.substringBeforeLast('/') == collectionPath }
            .filter { (_, fields) ->
                filters.all { (field, value) -> fields.containsKey(field) && valuesEqual(fields[field], value) }
            }
            .sortedBy { (path, _) -> path.substringAfterLast('/') }
            .map { (path, fields) -> path to fields }

    private fun toSnapshot(found: List<Pair<String, Map<String, Any?>>>): QuerySnapshot =
        QuerySnapshot(found.map { (path, fields) -> DocumentSnapshot(DocumentReference(path), true, fields) })

    private fun valuesEqual(stored: Any?, wanted: Any?): Boolean = when {
        stored is Number && wanted is Number -> if (stored.isIntegral() && wanted.isIntegral()) {
            stored.toLong() == wanted.toLong()
        } else {
            stored.toDouble() == wanted.toDouble()
        }
        else -> stored == wanted
    }

    private fun Number.isIntegral(): Boolean = this is Long || this is Int || this is Short || this is Byte
}

/** A collection of documents, addressed by its path ("collection" or "collection/id/subcollection"). */
class CollectionReference(path: String) : Query(normalizedPath(path, expectDocument = false), emptyList()) {

    val path: String
        get() = collectionPath

    fun document(documentPath: String): DocumentReference = DocumentReference("$path/${documentPath.trim('/')}")

    /** Stores [data] as a new document with a generated id, and returns its reference. */
    suspend fun add(data: Map<String, Any?>): DocumentReference {
        val reference = document(newDocumentId())
        reference.set(data)
        return reference
    }

    override fun equals(other: Any?): Boolean = other is CollectionReference && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "CollectionReference(path=$path)"
}

/**
 * One document, addressed by its path ("collection/id"). Two references are equal when their
 * paths are.
 */
class DocumentReference(path: String) {

    val path: String = normalizedPath(path, expectDocument = true)

    val id: String
        get() = path.substringAfterLast('/')

    val parent: CollectionReference
        get() = CollectionReference(path.substringBeforeLast('/'))

    /** The document now, then again each time it changes (also when it is created or deleted). */
    val snapshots: Flow<DocumentSnapshot>
        get() = FirebaseFirestore.shared.documents
            .map { it[path] }
            .distinctUntilChanged()
            .map { toSnapshot(it) }

    suspend fun get(): DocumentSnapshot = toSnapshot(FirebaseFirestore.shared.documents.value[path])

    /** Replaces the whole document with [data] (creating it if needed). */
    suspend fun set(data: Map<String, Any?>) {
        val fields = data.toMap()
        FirebaseFirestore.shared.documents.update { it + (path to fields) }
    }

    /** Changes the given fields of an existing document; throws if the document does not exist. */
    suspend fun update(vararg fieldsAndValues: Pair<String, Any?>) {
        FirebaseFirestore.shared.documents.update { all ->
            val fields = all[path] ?: throw IllegalStateException("No document to update at $path")
            all + (path to fields + fieldsAndValues)
        }
    }

    /** Removes the document; nothing happens if it does not exist. */
    suspend fun delete() {
        FirebaseFirestore.shared.documents.update { it - path }
    }

    private fun toSnapshot(fields: Map<String, Any?>?): DocumentSnapshot =
        DocumentSnapshot(this, fields != null, fields ?: emptyMap())

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "DocumentReference(path=$path)"
}

/** A document as read at one moment; [exists] is false (and [data] empty) for a missing one. */
class DocumentSnapshot(
    val reference: DocumentReference,
    val exists: Boolean,
    val data: Map<String, Any?>,
) {
    val id: String
        get() = reference.id

    /** The value of [field], cast to [T] unchecked; null when the field is missing. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(field: String): T = data[field] as T

    fun contains(field: String): Boolean = data.containsKey(field)

    override fun toString(): String = "DocumentSnapshot(path=${reference.path}, exists=$exists, data=$data)"
}

/** The documents a query found. */
class QuerySnapshot(val documents: List<DocumentSnapshot>)

private fun normalizedPath(path: String, expectDocument: Boolean): String {
    val segments = path.trim('/').split('/')
    require(segments.none { it.isEmpty() }) { "Invalid Firestore path: \"$path\"" }
    val isDocument = segments.size % 2 == 0
    require(isDocument == expectDocument) {
        "\"$path\" is a ${if (isDocument) "document" else "collection"} path, not a " +
            (if (expectDocument) "document" else "collection") + " path"
    }
    return segments.joinToString("/")
}

private val idRandom = SecureRandom()
private const val ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

private fun newDocumentId(): String =
    (1..20).map { ID_CHARACTERS[idRandom.nextInt(ID_CHARACTERS.length)] }.joinToString("")
