/*
 * Declares two overloads of one task: one gets only a TaskProcessResult, and the other gets its
 * rows directly with a GeracaoArquivosBI settings object.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

import java.util.List;
import java.util.Map;

public interface ServiceTASKGeracaoArquivosBI {

    void gerarArquivosBI(TaskProcessResult taskProcessResult) throws ExceptionBuildBI, ExceptionIO;
    
    /**
     * The raw Map type leaves key and value types unchecked by the compiler.
     */
    void gerarArquivosBI(List<Map> dados, GeracaoArquivosBI geracaoArquivosBI) throws ExceptionBuildBI, ExceptionIO;

}
