/*
 * Builds the data that the tax authority job tests share: companies with a fresh CNPJ, a
 * self-signed certificate per company created with keytool, and service configurations from
 * name/value pairs. It also writes NF-e, CT-e and NFS-e files under PASTA for the sefaz stub to
 * serve. CNPJs, note numbers and keys all draw from one counter, so values made within one JVM do
 * not repeat. Each document generator returns the access key, which tests then use to find the
 * rows the jobs stored.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.distribuicaoxmlnfe;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorwebtasks.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Test data of the tax authority's jobs: companies with a new CNPJ and their self-signed A1
 * certificate, service configurations, and NF-e files in the folder the sefaz stub serves.
 */
public final class SefazTestData {

    /**
     * Folder the stub serves from; the sefaz.dir system property overrides the default under
     * target.
     */
    public static final File PASTA = new File(System.getProperty("sefaz.dir", "target/sefaz"));
    /**
     * Starts from the clock modulo 10^9 so separate JVM runs begin at different points; being
     * atomic, concurrent callers never get the same value.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 1_000_000_000L);

    private SefazTestData() {
    }

    public static String novoCnpj() {
        // Modulo 10^14 keeps the value within 14 digits, then zero-pads it, e.g. 123456790 becomes
        // 00000123456790.
        return String.format("%014d", SEQ.incrementAndGet() % 100_000_000_000_000L);
    }

    public static Pessoa pessoa(String nome, String cnpj) {
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.getComplemento().setCnpj(cnpj);
        TestSupport.save(p);
        return p;
    }

    public static Empresa empresa() {
        Empresa e = new Empresa();
        // pessoa saves the person before the company that refers to it is saved.
        e.setPessoa(pessoa("Empresa teste", novoCnpj()));
        TestSupport.save(e);
        return e;
    }

    public static String cnpj(Empresa e) {
        return e.getPessoa().getComplemento().getCnpj();
    }

    /**
     * A self-signed A1 certificate (PKCS#12) of the company, its CNPJ after ':' in the CN.
     */
    public static ConfiguracaoCertificado certificado(Empresa e) throws Exception {
        File f = new File("target/certs/" + cnpj(e) + ".p12");
        f.getParentFile().mkdirs();
        // keytool runs as a child process whose output goes to the test console; it makes an RSA
        // 2048 key valid 30 days, with the CNPJ after a colon in the CN.
        Process p = new ProcessBuilder("keytool", "-genkeypair", "-alias", "a1", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=EMPRESA TESTE:" + cnpj(e) + ", C=BR", "-storetype", "PKCS12", "-keystore", f.getPath(),
                "-storepass", "senha123", "-keypass", "senha123").inheritIO().start();
        // A non-zero exit stops the test here instead of saving a configuration for the keystore
        // path.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool falhou");
        }
        ConfiguracaoCertificado c = new ConfiguracaoCertificado();
        c.setCaminhoCertificado(f.getAbsolutePath());
        c.setSenhaCertificado("senha123");
        TestSupport.save(c);
        return c;
    }

    public static ConfigServicos config(EnumConstConfigServicos tipo, String... params) {
        ConfigServicos c = new ConfigServicos();
        c.setChave(tipo.getChave());
        // Parameters are name/value pairs: ("A", "1", "B", "2") sets A=1 and B=2. An odd count
        // throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < params.length; i += 2) {
            c.getParametros().put(params[i], params[i + 1]);
        }
        TestSupport.save(c);
        return c;
    }

    /**
     * Writes an NF-e (NFe, authorized by the stub) from the issuer to the recipient into the
     * stub's folder and returns its access key. Each item is "code;description;quantity;unit price".
     */
    public static String nfe(String cnpjEmit, String cnpjDest, OffsetDateTime dhEmi, String... itens) throws Exception {
        String[] nfe = nfeXml(cnpjEmit, cnpjDest, dhEmi, itens);
        return escrever("nfe", nfe[0], nfe[1]);
    }

    /**
     * The access key and the nfeProc (NFe with its authorization) of an NF-e as nfe() makes it.
     */
    public static String[] nfeProc(String cnpjEmit, String cnpjDest, OffsetDateTime dhEmi, String... itens) {
        String[] nfe = nfeXml(cnpjEmit, cnpjDest, dhEmi, itens);
        // Builds its own NF-e, drawing a new sequence number, so its key differs from any earlier
        // nfe call. The NFe loses its xmlns because nfeProc declares it, and a protNFe with cStat
        // 100 repeats the key. Nothing is written to the stub's folder.
        return new String[]{nfe[0], "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\">" + nfe[1].replace(" xmlns=\"http://www.portalfiscal.inf.br/nfe\"", "")
                + "<protNFe versao=\"4.00\"><infProt><chNFe>" + nfe[0] + "</chNFe><cStat>100</cStat></infProt></protNFe></nfeProc>"};
    }

    private static String[] nfeXml(String cnpjEmit, String cnpjDest, OffsetDateTime dhEmi, String... itens) {
        long n = SEQ.incrementAndGet() % 1_000_000_000L;
        // 44 digits: 35, two of year, two of month, the 14-digit CNPJ, 55001, n in 9 digits, 1, n
        // mod 10^8 in 8 digits, 0. With n = 42 the part after the CNPJ is
        // 550010000000421000000420.
        String chave = String.format("35%02d%02d%s55001%09d1%08d0", dhEmi.getYear() % 100, dhEmi.getMonthValue(), cnpjEmit, n, n % 100_000_000L);
        StringBuilder det = new StringBuilder();
        double total = 0;
        for (int i = 0; i < itens.length; i++) {
            String[] it = itens[i].split(";");
            // Item value is quantity times unit price, so "1;Item;1;10" gives 10.0.
            double v = Double.parseDouble(it[2]) * Double.parseDouble(it[3]);
            total += v;
            // Locale.ROOT keeps a dot as decimal separator whatever the default locale, so 10.0 is
            // written as 10.00.
            det.append("<det nItem=\"").append(i + 1).append("\"><prod><cProd>").append(it[0]).append("</cProd><xProd>").append(it[1])
                    .append("</xProd><CFOP>5102</CFOP><uCom>UN</uCom><qCom>").append(it[2]).append("</qCom><vUnCom>").append(it[3])
                    .append("</vUnCom><vProd>").append(String.format(java.util.Locale.ROOT, "%.2f", v)).append("</vProd></prod></det>");
        }
        // withNano(0) drops fractions of a second from the ISO date-time text; vProd and vNF both
        // hold the sum of the item values.
        String xml = "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe versao=\"4.00\" Id=\"NFe" + chave + "\"><ide><cUF>35</cUF>"
                + "<natOp>VENDA</natOp><mod>55</mod><serie>1</serie><nNF>" + n + "</nNF><dhEmi>" + dhEmi.withNano(0) + "</dhEmi><tpNF>1</tpNF></ide>"
                + "<emit><CNPJ>" + cnpjEmit + "</CNPJ><xNome>Fornecedor " + cnpjEmit + "</xNome><IE>123</IE></emit>"
                + "<dest><CNPJ>" + cnpjDest + "</CNPJ><xNome>Destinatario</xNome></dest>" + det
                + "<total><ICMSTot><vProd>" + String.format(java.util.Locale.ROOT, "%.2f", total) + "</vProd><vNF>"
                + String.format(java.util.Locale.ROOT, "%.2f", total) + "</vNF></ICMSTot></total></infNFe></NFe>";
        return new String[]{chave, xml};
    }

    /**
     * Writes a CT-e (cteProc) from the issuer to the recipient into the stub's folder; its key.
     */
    public static String cte(String cnpjEmit, String cnpjDest) throws Exception {
        long n = SEQ.incrementAndGet() % 1_000_000_000L;
        // Also 44 digits: a fixed 3524, the current month in two digits, the CNPJ, 57001, then n
        // laid out as in nfeXml.
        String chave = String.format("3524%02d%s57001%09d1%08d0", OffsetDateTime.now().getMonthValue(), cnpjEmit, n, n % 100_000_000L);
        return escrever("cte", chave, "<cteProc xmlns=\"http://www.portalfiscal.inf.br/cte\" versao=\"4.00\"><CTe><infCte versao=\"4.00\" Id=\"CTe"
                + chave + "\"><emit><CNPJ>" + cnpjEmit + "</CNPJ></emit><dest><CNPJ>" + cnpjDest + "</CNPJ></dest></infCte></CTe>"
                + "<protCTe versao=\"4.00\"><infProt><chCTe>" + chave + "</chCTe><cStat>100</cStat></infProt></protCTe></cteProc>");
    }

    /**
     * Writes an NFS-e from the provider to the taker into the stub's folder; its key (50 digits).
     */
    public static String nfse(String cnpjPrest, String cnpjToma) throws Exception {
        // Seven fixed digits, the 14-digit CNPJ and the counter padded to 29 digits make the 50.
        String chave = String.format("3550308%s%029d", cnpjPrest, SEQ.incrementAndGet());
        return escrever("nfse", chave, "<NFSe xmlns=\"http://www.sped.fazenda.gov.br/nfse\" versao=\"1.00\"><infNFSe Id=\"NFS" + chave
                + "\"><DPS><infDPS><prest><CNPJ>" + cnpjPrest + "</CNPJ></prest><toma><CNPJ>" + cnpjToma + "</CNPJ></toma></infDPS></DPS></infNFSe></NFSe>");
    }

    private static String escrever(String tipo, String chave, String xml) throws Exception {
        // The file is named by the key, in a subfolder per type; Files.write overwrites a file
        // already there for that key.
        File f = new File(PASTA, tipo + "/" + chave + ".xml");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return chave;
    }
}
