package stubs;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Replaces the FTP server that receives the price table file (TaskGeracaoArquivoXMLTabelaPreco):
 * Apache FtpServer, with one user (USER, PASSWORD) whose home folder is stubs/target/ftp-home,
 * where the files sent can be read back.
 */
public final class FtpStub {

    public static final String USER = "webtasks";
    public static final String PASSWORD = "webtasks";

    private FtpStub() {
    }

    public static FtpServer start(String host, int port) throws Exception {
        File target = new File(FtpStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        File home = new File(target, "ftp-home");
        home.mkdirs();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Arrays.asList(new WritePermission()));
        FtpServerFactory factory = new FtpServerFactory();
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }
}
