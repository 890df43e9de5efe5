package com.valletra.rentaoventa.old.db.model;

import io.realm.RealmObject;

/**
 * Clase que guarda un long para poder ser utilizada por la base
 * de datos local.
 */

@Deprecated
public class RealmLong extends RealmObject{

    /**
     * A boxed Long, so the id may be null. It has no primary key, so duplicates are allowed.
     */
    private Long id;

    public RealmLong(){}

    public RealmLong(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
