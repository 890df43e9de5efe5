/*
 * Stand-in for Realm Java (io.realm): the served realm-android-library needs its native engine,
 * which cannot load here, and its bytecode transformer does not run under Maven. A small in-memory
 * store written from the calls in old/db, with only the members the app uses.
 * Implemented by the generated managed-object proxies of the real Realm; the stand-in stores plain
 * copies, so no object implements it here.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
