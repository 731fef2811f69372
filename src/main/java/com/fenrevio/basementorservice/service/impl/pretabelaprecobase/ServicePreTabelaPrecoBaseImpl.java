package com.fenrevio.basementorservice.service.impl.pretabelaprecobase;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

/**
 * Pre price tables; a save takes their links and products along.
 */
@Service
public class ServicePreTabelaPrecoBaseImpl extends ServiceGenericImpl<PreTabelaPrecoBase> {
}
