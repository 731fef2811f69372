package com.fenrevio.basementortools.tools.ftp;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Sends files to an FTP server (Apache Commons Net).
 */
public final class ToolFTP {

    private ToolFTP() {
    }

    /**
     * Sends the local file, in binary and passive mode, into the server's directory (created when
     * missing) under that name. The server is "host" (port 21) or "host:port".
     */
    public static void useFTP(String servidor, String diretorio, String caminhoArquivo, String nomeArquivo, String login, String senha)
            throws ExceptionIO {
        FTPClient ftp = new FTPClient();
        try {
            int i = servidor.lastIndexOf(':');
            if (i > 0) {
                ftp.connect(servidor.substring(0, i), Integer.parseInt(servidor.substring(i + 1)));
            } else {
                ftp.connect(servidor);
            }
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(login, senha)) {
                throw new ExceptionIO("FTP " + servidor + ": " + ftp.getReplyString());
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            if (!ftp.changeWorkingDirectory(diretorio) && !(ftp.makeDirectory(diretorio) && ftp.changeWorkingDirectory(diretorio))) {
                throw new ExceptionIO("FTP " + servidor + " " + diretorio + ": " + ftp.getReplyString());
            }
            try (InputStream in = new FileInputStream(caminhoArquivo)) {
                if (!ftp.storeFile(nomeArquivo, in)) {
                    throw new ExceptionIO("FTP " + servidor + " " + nomeArquivo + ": " + ftp.getReplyString());
                }
            }
            ftp.logout();
        } catch (IOException ex) {
            throw new ExceptionIO(ex, "FTP " + servidor + ": " + ex);
        } finally {
            try {
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
            } catch (IOException ex) {
                // the file was sent or the failure is already thrown
            }
        }
    }
}
