package com.fenrevio.basementortools.tools.file;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers shared by the ERP's modules.
 */
public final class ToolFile {

    private ToolFile() {
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String getConteudoArquivo(InputStream in) throws IOException {
        try (InputStream is = in) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes the text in ISO-8859-1, the encoding that the ERP's XML files declare.
     */
    public static void writeStringInFile(File file, String content) throws ExceptionIO {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException ex) {
            throw new ExceptionIO(ex, file.getAbsolutePath());
        }
    }

    /**
     * Moves the file to the target path, replacing a file already there.
     */
    public static void moveRenameFile(File from, File to) throws ExceptionIO {
        try {
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new ExceptionIO(ex, to.getAbsolutePath());
        }
    }
}
