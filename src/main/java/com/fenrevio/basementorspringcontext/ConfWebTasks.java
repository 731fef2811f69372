package com.fenrevio.basementorspringcontext;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.ImplicitJoinColumnNameSource;
import org.hibernate.boot.model.naming.ImplicitNamingStrategyJpaCompliantImpl;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The application context of the program: the beans of com.fenrevio, Hibernate over the ERP's
 * Firebird database and transactions. Settings come from webtasks.properties; a JVM system
 * property of the same name takes their place.
 */
@Configuration
@ComponentScan("com.fenrevio")
@EnableTransactionManagement(proxyTargetClass = true)
@PropertySource("classpath:webtasks.properties")
public class ConfWebTasks {

    @Bean
    public DataSource dataSource(Environment env) {
        DriverManagerDataSource ds = new DriverManagerDataSource(env.getProperty("db.url"), env.getProperty("db.user"), env.getProperty("db.password"));
        ds.setDriverClassName("org.firebirdsql.jdbc.FBDriver");
        return ds;
    }

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
        LocalSessionFactoryBean sf = new LocalSessionFactoryBean();
        sf.setDataSource(dataSource);
        sf.setPackagesToScan("com.fenrevio");
        sf.setMappingResources("webtasks.hbm.xml");
        sf.setImplicitNamingStrategy(new ShortJoinColumnNames());
        Properties p = new Properties();
        p.setProperty("hibernate.dialect", "org.hibernate.dialect.FirebirdDialect");
        p.setProperty("hibernate.hbm2ddl.auto", "update");
        sf.setHibernateProperties(p);
        return sf;
    }

    /**
     * A foreign key column takes the name of its attribute alone, as Firebird 3 allows names of
     * 31 characters at most.
     */
    static class ShortJoinColumnNames extends ImplicitNamingStrategyJpaCompliantImpl {

        @Override
        public Identifier determineJoinColumnName(ImplicitJoinColumnNameSource source) {
            return toIdentifier(source.getAttributePath().getProperty(), source.getBuildingContext());
        }
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }
}
