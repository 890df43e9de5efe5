/*
 * Stand-in for Realm Java (io.realm): the served realm-android-library needs its native engine,
 * which cannot load here, and its bytecode transformer does not run under Maven. A small in-memory
 * store written from the calls in old/db, with only the members the app uses.
 * Each file (the configuration's name in the files directory given to init) holds a list of
 * objects while the process lives. copyToRealm stores a field-by-field copy of the object and
 * returns it; queries return the stored objects; copyFromRealm returns a detached copy.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static final Map<String, List<RealmObject>> FILES = new HashMap<>();
    private static File directory;

    private final List<RealmObject> objects;
    private boolean inTransaction;
    private List<RealmObject> before;

    private Realm(List<RealmObject> objects) {
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String path = new File(directory, configuration.getRealmFileName()).getPath();
        List<RealmObject> objects = FILES.get(path);
        if (objects == null) {
            objects = new ArrayList<>();
            FILES.put(path, objects);
        }
        return new Realm(objects);
    }

    public void beginTransaction() {
        inTransaction = true;
        synchronized (objects) {
            before = new ArrayList<>(objects);
        }
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /** Ends the transaction, putting back the objects stored when it began. */
    public void cancelTransaction() {
        inTransaction = false;
        synchronized (objects) {
            objects.clear();
            objects.addAll(before);
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    @Override
    public void close() {
    }

    public boolean isEmpty() {
        synchronized (objects) {
            return objects.isEmpty();
        }
    }

    public void deleteAll() {
        synchronized (objects) {
            objects.clear();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (clazz.isInstance(object)) found.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(found);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        E stored = copy(object);
        synchronized (objects) {
            objects.add(stored);
        }
        return stored;
    }

    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return copy(realmObject);
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    static Object readField(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }
}
