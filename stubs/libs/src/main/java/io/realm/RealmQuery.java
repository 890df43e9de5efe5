/*
 * Stand-in for Realm Java (io.realm): the served realm-android-library needs its native engine,
 * which cannot load here, and its bytecode transformer does not run under Maven. A small in-memory
 * store written from the calls in old/db, with only the members the app uses.
 * Works on the objects of one class that the Realm held when where() was called.
 */
package io.realm;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> results;

    RealmQuery(List<E> results) {
        this.results = results;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        for (Iterator<E> it = results.iterator(); it.hasNext(); ) {
            if (!Objects.equals(Realm.readField(it.next(), fieldName), value)) it.remove();
        }
        return this;
    }

    public long count() {
        return results.size();
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }
}
