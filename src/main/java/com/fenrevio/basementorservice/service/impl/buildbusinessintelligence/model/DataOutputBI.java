package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import java.io.File;

/**
 * A report written to a file.
 */
public class DataOutputBI {

    private final File file;

    public DataOutputBI(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
