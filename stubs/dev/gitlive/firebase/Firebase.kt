// Stand-in for the gitlive Firebase SDK (dev.gitlive.firebase): written from this project's callers; not the SDK.
package dev.gitlive.firebase

/** Entry point; services hang off it as extension properties (see Firebase.firestore). */
object Firebase
