package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.model.media.FileCS;

/**
 * A file of a property (image, spherical image, video...).
 */
public class PFile {

    private FileCS fileCS;

    public FileCS getFileCS() {
        return fileCS;
    }
}
