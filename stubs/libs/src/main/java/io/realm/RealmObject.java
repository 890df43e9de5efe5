/*
 * Stand-in for Realm Java (io.realm): the served realm-android-library needs its native engine,
 * which cannot load here, and its bytecode transformer does not run under Maven. A small in-memory
 * store written from the calls in old/db, with only the members the app uses.
 * Base class of the stored model classes.
 */
package io.realm;

public abstract class RealmObject {
}
