/* What Hibernate cannot create, applied by scripts/setup-db.sh (isql-fb); it may run again. */

/* TaskAvaliaProblemasEstoque: the stock balances that the ERP keeps (SaldoEstoque) checked
   against its stock movements (MovimentoEstoque). Both are entities: the tables are created here
   with the columns the procedure reads, as Hibernate maps them, so that the procedure can be
   created before the program first starts; Hibernate adds the other columns. */
set term ^ ;
execute block as
begin
    if (not exists(select 1 from rdb$relations where rdb$relation_name = 'SALDOESTOQUE')) then
        execute statement 'create table SaldoEstoque (identificador bigint not null primary key,
            empresa bigint, produto bigint, gradeCor bigint, idLoteFabricacao bigint,
            centroEstoque bigint, dataSaldo date, quantidade double precision)';
    if (not exists(select 1 from rdb$relations where rdb$relation_name = 'MOVIMENTOESTOQUE')) then
        execute statement 'create table MovimentoEstoque (identificador bigint not null primary key,
            empresa bigint, produto bigint, gradeCor bigint, idLoteFabricacao bigint,
            centroEstoque bigint, dataMovimento date, quantidade double precision)';
    if (not exists(select 1 from rdb$relations where rdb$relation_name = 'TEMP_SALDO_VALIDACAO')) then
        execute statement 'create table temp_saldo_validacao (data date, tipo_pos smallint,
            id_empresa bigint, id_produto bigint, id_grade_cor bigint, id_lote_fabricacao bigint,
            id_centro_estoque bigint, saldo_qtd double precision)';
end^
commit^

/* For the base date, two rows stamped with the processing date per company, product, grade,
   lot and centre: tipo_pos 0 the balance that the ERP keeps (its latest up to the base date),
   tipo_pos 1 the balance recomputed from the movements up to the base date. A missing grade or
   lot is written as 0, so that the two rows of one key compare equal. */
create or alter procedure CHECA_PROBLEMAS_ESTOQUE (data_processamento date, data_base date)
as
declare id_empresa bigint;
declare id_produto bigint;
declare id_grade bigint;
declare id_lote bigint;
declare id_centro bigint;
declare saldo double precision;
declare calculado double precision;
begin
    delete from temp_saldo_validacao where data = :data_processamento;
    for select empresa, produto, gradeCor, idLoteFabricacao, centroEstoque
            from SaldoEstoque where dataSaldo <= :data_base
        union
        select empresa, produto, gradeCor, idLoteFabricacao, centroEstoque
            from MovimentoEstoque where dataMovimento <= :data_base
        into :id_empresa, :id_produto, :id_grade, :id_lote, :id_centro
    do
    begin
        saldo = (select first 1 s.quantidade from SaldoEstoque s
            where s.empresa is not distinct from :id_empresa and s.produto is not distinct from :id_produto
            and s.gradeCor is not distinct from :id_grade and s.idLoteFabricacao is not distinct from :id_lote
            and s.centroEstoque is not distinct from :id_centro and s.dataSaldo <= :data_base
            order by s.dataSaldo desc);
        calculado = (select sum(m.quantidade) from MovimentoEstoque m
            where m.empresa is not distinct from :id_empresa and m.produto is not distinct from :id_produto
            and m.gradeCor is not distinct from :id_grade and m.idLoteFabricacao is not distinct from :id_lote
            and m.centroEstoque is not distinct from :id_centro and m.dataMovimento <= :data_base);
        insert into temp_saldo_validacao (data, tipo_pos, id_empresa, id_produto, id_grade_cor,
                id_lote_fabricacao, id_centro_estoque, saldo_qtd)
            values (:data_processamento, 0, :id_empresa, :id_produto, coalesce(:id_grade, 0), coalesce(:id_lote, 0),
                :id_centro, coalesce(:saldo, 0));
        insert into temp_saldo_validacao (data, tipo_pos, id_empresa, id_produto, id_grade_cor,
                id_lote_fabricacao, id_centro_estoque, saldo_qtd)
            values (:data_processamento, 1, :id_empresa, :id_produto, coalesce(:id_grade, 0), coalesce(:id_lote, 0),
                :id_centro, coalesce(:calculado, 0));
    end
end^
set term ; ^
commit;
