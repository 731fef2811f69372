package com.fenrevio.basementorservice.service.impl.saldoestoque;

import com.fenrevio.basementor.model.vo.SaldoEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

/**
 * The stock balances.
 */
@Service
public class ServiceSaldoEstoqueImpl extends ServiceGenericImpl<SaldoEstoque> {
}
