/*
 * Wraps one Realm file holding the session agent. Reads return a detached copy of the first stored
 * user, deleteAll empties the file, and close rolls back any open transaction before releasing it.
 * The methods are synchronized, so calls on one instance never interleave.
 */
package com.valletra.rentaoventa.old.db.controllers;

import android.content.Context;
import android.util.Log;

import com.valletra.rentaoventa.old.db.model.UserWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Esta clase se encarga de manejar la base de datos del usuario en sesion:
 * Agente.
 */

@Deprecated
public class AgentController {

    private Realm realm;
    private Context context;

    private static final String TAG = "AgentController";
    private static RealmConfiguration config = new RealmConfiguration.Builder().
            name("AgentInSession.realm").schemaVersion(5).build();

    public AgentController(Context context){
        this.context = context;
        this.realm = Realm.getInstance(config);
        Realm.init(this.context);
    }

    public synchronized UserWrapper getAgent(){
        UserWrapper agentInSession = null;

        realm.beginTransaction();

        UserWrapper storedAgent = realm.
                where(UserWrapper.class).
                findFirst();

        if (storedAgent != null){
            // copyFromRealm gives an unmanaged copy, so the result stays usable after close. With
            // no stored user, the method returns null.
            agentInSession = realm.copyFromRealm(storedAgent);
        }
        realm.commitTransaction();

        return agentInSession;
    }

    //Borra toda la base de datos
    public synchronized void deleteAll(){
        if(!realm.isEmpty()) {
            // If a transaction is already open, nothing is deleted and only a log line is written.
            if (!realm.isInTransaction()) {

                realm.beginTransaction();
                    realm.deleteAll();
                realm.commitTransaction();

                Log.i(getClass().getName(), "Reyno borrado correctamente");
            }else{
                Log.i(getClass().getName(), "No se borro el Reyno");
            }
        }
    }

    public synchronized void close(){
        if (realm == null) {
            return;
        }

        //Termina las transacciones
        if (realm.isInTransaction()) realm.cancelTransaction();

        this.realm.close();
    }

}
