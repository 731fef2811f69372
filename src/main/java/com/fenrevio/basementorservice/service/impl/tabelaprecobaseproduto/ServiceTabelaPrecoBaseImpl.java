package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseImpl extends ServiceGenericImpl<TabelaPrecoBase> {
}
