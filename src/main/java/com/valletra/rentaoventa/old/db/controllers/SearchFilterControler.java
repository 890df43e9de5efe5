/*
 * Keeps search filters in their own Realm file and hands callers a detached copy. The first time
 * no filters are stored, the file is seeded with defaults. close rolls back any open transaction
 * and releases the instance.
 */
package com.valletra.rentaoventa.old.db.controllers;

import android.content.Context;

import com.valletra.rentaoventa.old.core.ModelUtils;
import com.valletra.rentaoventa.old.db.model.SearchFilters;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Esta clase se encarga de manejar la base de datos de los filtros
 * de busqueda.
 *
 */

@Deprecated
public class SearchFilterControler {

    private Realm realm;
    private static RealmConfiguration config = new RealmConfiguration.Builder().
            name("SearchFilter.realm").schemaVersion(5).build();

    public SearchFilterControler(Context context){
        this.realm = Realm.getInstance(config);
        Realm.init(context);
    }


    public synchronized SearchFilters getSearchFilter(){
        SearchFilters filters = null;

        realm.beginTransaction();

        SearchFilters storedFilters = realm.where(SearchFilters.class).findFirst();

        if (storedFilters != null){
            filters = realm.copyFromRealm(storedFilters);
        } else {
            filters = ModelUtils.getDefaultSearchFilter();
            realm.copyToRealm(filters);
        }

        realm.commitTransaction();
        return filters;
    }

    //Cierra el reyno
    public synchronized void close(){
        if (realm == null) {
            return;
        }

        //Termina las transacciones
        if (realm.isInTransaction()) realm.cancelTransaction();

        this.realm.close();
    }


}
