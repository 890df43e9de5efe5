package com.valletra.rentaoventa.old.db.controllers;

import android.content.Context;

import com.valletra.rentaoventa.old.db.model.RealmLong;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Esta clase se encarga de manejar la base de datos de las
 * propiedades visitadas, para saber si una propiedad debe de tener un indicar de
 * propiedad ya visitada.
 *
 */

@Deprecated
public class PropertiesClickedController {

    private Realm realm;
    private static RealmConfiguration config = new RealmConfiguration.Builder().
            name("PropertiesClicked.realm").schemaVersion(5).build();

    public PropertiesClickedController(Context context){
        this.realm = Realm.getInstance(config);
        Realm.init(context);
    }

    //Agrega la propiedad clickeada
    public synchronized void addPropertyId(long propertyId){
        // There is no uniqueness check, so clicking the same property twice stores its id twice.
        realm.beginTransaction();
        RealmLong clickedId = new RealmLong(propertyId);
        clickedId = realm.copyToRealm(clickedId);
        realm.commitTransaction();
    }

    //Si la propiedad ya ha sido visitada returna true
    public synchronized boolean isPropertyClicked(Long propertyId){
        realm.beginTransaction();
        // Any row with a matching id counts, so duplicate rows still give true.
        boolean isClicked = realm.where(RealmLong.class).equalTo("id",propertyId).count() >0;
        realm.commitTransaction();
        return isClicked;
    }

    //Borra toda la base de datos
    public synchronized void deleteAll(){
        // Clears every object in this file, not only RealmLong rows.
        realm.beginTransaction();

        realm.deleteAll();


        realm.commitTransaction();
    }

    //Cierra el reyno
    public synchronized void close(){
        // Calling close() with no realm returns without effect.
        if (realm == null) {
            return;
        }

        //Termina las transacciones
        if (realm.isInTransaction()) realm.cancelTransaction();

        this.realm.close();
    }

}
