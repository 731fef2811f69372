package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceParam;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementortools.tools.file.ToolFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.PersistenceException;

import org.hibernate.Session;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.BasicTransformerAdapter;
import org.springframework.stereotype.Service;

/**
 * Builds the ERP's reports: runs a report's SQL through the session and gives its rows, or writes
 * them to a file in a print format.
 */
@Service
public class ServiceBuildBusinessIntelligenceImpl extends ServiceGenericImpl<BusinessIntelligence> {

    /**
     * Runs the report's SQL. A :NAME parameter takes the value that buildDefValuesParams set on
     * the report's parameter of that name, else the value given under NAME, else the parameter's
     * default. Each row maps the column names to the values, in the columns' order. The SQL runs
     * in a session of its own, so that a report that fails leaves the caller's transaction as it
     * was.
     */
    @SuppressWarnings("unchecked")
    public DataResultBI gerarBI(BusinessIntelligence bi, EnumConstTipoSistema tipoSistema, DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI {
        try (Session session = getSession().getSessionFactory().openSession()) {
            NativeQuery<Map> q = session.createNativeQuery(bi.getConsultaSql());
            for (String nome : q.getParameterMetadata().getNamedParameterNames()) {
                BusinessIntelligenceParam p = bi.getParametros().stream().filter(x -> nome.equals(x.getNome())).findFirst().orElse(null);
                q.setParameter(nome, p != null && p.getValor() != null ? p.getValor()
                        : params != null && params.containsKey(nome) ? params.get(nome) : p != null ? p.getValorPadrao() : null);
            }
            q.setResultTransformer(new BasicTransformerAdapter() {
                @Override
                public Object transformTuple(Object[] tuple, String[] aliases) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 0; i < tuple.length; i++) {
                        row.put(aliases[i], tuple[i]);
                    }
                    return row;
                }
            });
            return new DataResultBI(q.list());
        } catch (PersistenceException ex) {
            throw new ExceptionBuildBI("E.ERP.0003.001", ex, bi, ex.getMessage());
        }
    }

    /**
     * The report's rows written to a new file bi[id].[extension] in a folder of its own under the
     * temporary folder: a text format as a line of the column names and a line a row, the values
     * joined by its separator; another format through RendererBIStandIn.
     */
    public DataOutputBI gerarConverterFormatoImpBI(BusinessIntelligence bi, ConstEnumFormImprBI formato, EnumConstTipoSistema tipoSistema, DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI, ExceptionIO {
        List<Map> rows = gerarBI(bi, tipoSistema, params).getData();
        String sep = formato.separador != null ? formato.separador : ";";
        StringBuilder sb = new StringBuilder();
        if (!rows.isEmpty()) {
            sb.append(String.join(sep, ((Map<String, Object>) rows.get(0)).keySet())).append('\n');
        }
        for (Map<String, Object> row : rows) {
            sb.append(row.values().stream().map(v -> v == null ? "" : v.toString()).collect(Collectors.joining(sep))).append('\n');
        }
        File file;
        try {
            file = new File(Files.createTempDirectory("bi").toFile(), "bi" + bi.getIdentificador() + "." + formato.extensao);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
        ToolFile.writeStringInFile(file, formato.separador != null ? sb.toString() : RendererBIStandIn.render(formato, sb.toString()));
        return new DataOutputBI(file);
    }
}
