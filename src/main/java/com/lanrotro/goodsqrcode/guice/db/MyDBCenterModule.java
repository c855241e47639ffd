/*
 * Builds a Guice private module that wires MyBatis to a pooled MySQL data source configured from a
 * classpath properties file, registers the agent mapper package and binds the agent logic
 * implementation. Only that implementation is exposed, so the data source, session factory and
 * mappers stay private to this module.
 */
package com.lanrotro.goodsqrcode.guice.db;

import com.google.inject.PrivateModule;
import com.google.inject.name.Names;
import com.lanrotro.webbase.module.org.agent.logic.impl.AgentInfoLogicImpl;
import com.lanrotro.webbase.module.org.agent.mapper.IAgentInfoMapper;

import java.io.InputStream;
import java.util.Properties;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.mybatis.guice.MyBatisModule;
import org.mybatis.guice.datasource.builtin.PooledDataSourceProvider;
import org.mybatis.guice.datasource.helper.JdbcHelper;

public class MyDBCenterModule extends PrivateModule {

    /**
     * 配置的properties文件路径
     */
    private static final String _path = "mysql/db-center.properties";

    @Override
    protected void configure() {
        // 安装模块
        install(new MyBatisModule() {
            @Override
            protected void initialize() {
                //将数据源绑定为PooledDataSourceProvider
                bindDataSourceProviderType(PooledDataSourceProvider.class);

                //设置事物工厂为JdbcTransactionFactory
                bindTransactionFactoryType(JdbcTransactionFactory.class);

                //设置数据库类型为MySQL
                install(JdbcHelper.MySQL);

                //载入配置文件
                Properties connectionProps = new Properties();
                // A resource that cannot be found or read is reported through addError, so
                // injector creation fails with that error instead of this method throwing; the
                // empty properties are still bound on the next line.
                try (InputStream in = Resources.getResourceAsStream(_path)) {
                    connectionProps.load(in);
                } catch (Exception e) {
                    addError(e);
                }
                Names.bindProperties(binder(), connectionProps);

                // Registers every mapper interface in the package that holds IAgentInfoMapper, not
                // just that one interface.
                addMapperClasses(IAgentInfoMapper.class.getPackage().getName());

                //绑定service层实现
                bind(AgentInfoLogicImpl.class);
            }
        });

        //暴露service
        expose(AgentInfoLogicImpl.class);
    }

}
