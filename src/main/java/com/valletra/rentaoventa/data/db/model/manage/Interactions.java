package com.valletra.rentaoventa.data.db.model.manage;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch of interactions saved in one request.
 */
public class Interactions {

    private List<Interaction> interactions = new ArrayList<>();

    /**
     * Appends one interaction to the batch.
     */
    public void setInteractions(Interaction interaction) {
        interactions.add(interaction);
    }
}
