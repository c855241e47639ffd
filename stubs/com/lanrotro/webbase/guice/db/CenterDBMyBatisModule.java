/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the MyBatis set-up of the framework's own tables, on the
 * database named by mysql/db-center.properties (as the project's MyDBCenterModule). Install it only inside a PrivateModule.
 */
package com.lanrotro.webbase.guice.db;

import com.google.inject.name.Names;

import java.io.IOException;
import java.util.Properties;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.mybatis.guice.MyBatisModule;
import org.mybatis.guice.datasource.builtin.PooledDataSourceProvider;
import org.mybatis.guice.datasource.helper.JdbcHelper;

public class CenterDBMyBatisModule extends MyBatisModule {

    private static final String PATH = "mysql/db-center.properties";

    private final String mapperPackage;

    /** Registers the mapper interfaces of the package. */
    public CenterDBMyBatisModule(String mapperPackage) {
        this.mapperPackage = mapperPackage;
    }

    @Override
    protected void initialize() {
        bindDataSourceProviderType(PooledDataSourceProvider.class);
        bindTransactionFactoryType(JdbcTransactionFactory.class);
        install(JdbcHelper.MySQL);
        Properties props = new Properties();
        try {
            props.load(Resources.getResourceAsStream(PATH));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + PATH, e);
        }
        Names.bindProperties(binder(), props);
        addMapperClasses(mapperPackage);
    }
}
