/*
 * Builds a Guice private module for the goods-code database. MyBatis is installed with a pooled
 * MySQL data source whose settings come from a classpath properties file, the activity and
 * goods-code mapper packages are registered, and the logic implementations of both areas are bound
 * inside it. Only the listed logic implementations are exposed. The data source, transaction
 * factory and mappers stay private, so they can be injected into those implementations here
 * without clashing with the same MyBatis types bound in another private module.
 */
package com.lanrotro.goodsqrcode.guice.db;

import com.google.inject.PrivateModule;
import com.google.inject.name.Names;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityInfoLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityLuckDrawItemLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityOperationLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityRewardLogLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.ActivityUserLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.logic.impl.GoodsCodeScanIndexLogicImpl;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityInfoMapper;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityLuckyDrawItemMapper;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityRewardLogMapper;
import com.lanrotro.goodsqrcode.module.activity.mapper.IActivityUserUploadFilesMapper;
import com.lanrotro.goodsqrcode.module.activity.mapper.IGoodsCodeScanIndexMapper;
import com.lanrotro.goodsqrcode.module.activity.mapper.IUserLuckyDrawLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeExpressInfoLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeRecycleBatchLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.CodeRecycleLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsClassLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeBatchLogLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.GoodsCodeProductLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.logic.impl.ScanCodeLogicImpl;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeRecycleBatchLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.ICodeRecycleLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsClassMapper;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsCodeBatchLogMapper;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsCodeMapper;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IGoodsCodeProductMapper;
import com.lanrotro.goodsqrcode.module.goodscode.mapper.IScanCodeLogMapper;

import java.io.InputStream;
import java.util.Properties;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.mybatis.guice.MyBatisModule;
import org.mybatis.guice.datasource.builtin.PooledDataSourceProvider;
import org.mybatis.guice.datasource.helper.JdbcHelper;

public class MyDBGoodsCodeModule extends PrivateModule {

    /**
     * 配置的properties文件路径
     */
    private static final String _path = "mysql/db-goodscode.properties";

    @Override
    protected void configure() {
        // 安装模块
        install(new MyBatisModule() {
            // initialize runs when the installed MyBatisModule is configured; the data source
            // provider, transaction factory and MySQL helper set here read the named properties
            // bound below to open connections.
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
                // If the file is missing or unreadable the exception goes to addError, which makes
                // injector creation fail with it; the properties stay empty but are still bound on
                // the next line.
                try (InputStream in = Resources.getResourceAsStream(_path)) {
                    connectionProps.load(in);
                } catch (Exception e) {
                    addError(e);
                }
                // Each key in the file becomes a @Named string constant, which is how the pooled
                // data source and the MySQL helper receive their connection settings.
                Names.bindProperties(binder(), connectionProps);

                // Each call registers all mapper interfaces found in the named package; the five
                // activity mappers named in this group are all imported from the same activity
                // mapper package, so these calls name that one package.
                addMapperClasses(IActivityInfoMapper.class.getPackage().getName());
                addMapperClasses(IActivityLuckyDrawItemMapper.class.getPackage().getName());
                addMapperClasses(IUserLuckyDrawLogMapper.class.getPackage().getName());
                addMapperClasses(IActivityUserUploadFilesMapper.class.getPackage().getName());
                addMapperClasses(IActivityRewardLogMapper.class.getPackage().getName());

                // The goods-code mappers likewise share one imported package, so this group
                // registers that package's interfaces.
                addMapperClasses(IGoodsCodeMapper.class.getPackage().getName());
                addMapperClasses(IGoodsCodeProductMapper.class.getPackage().getName());
                addMapperClasses(ICodeRecycleLogMapper.class.getPackage().getName());
                addMapperClasses(IScanCodeLogMapper.class.getPackage().getName());
                addMapperClasses(IGoodsCodeBatchLogMapper.class.getPackage().getName());
                addMapperClasses(IGoodsClassMapper.class.getPackage().getName());
                addMapperClasses(ICodeRecycleBatchLogMapper.class.getPackage().getName());

                addMapperClasses(IGoodsCodeScanIndexMapper.class.getPackage().getName());

                //绑定service层实现
                bind(ActivityInfoLogicImpl.class);
                // Each untargeted bind registers a concrete class in this private environment,
                // where its mapper dependencies can be resolved, and gives expose an explicit
                // binding to publish.
                bind(ActivityLuckDrawItemLogicImpl.class);
                bind(ActivityRewardLogLogicImpl.class);
                bind(ActivityUserLogicImpl.class);
                bind(ActivityOperationLogicImpl.class);

                bind(GoodsCodeLogicImpl.class);
                bind(GoodsCodeProductLogicImpl.class);
                bind(CodeRecycleLogLogicImpl.class);
                bind(CodeExpressInfoLogicImpl.class);
                bind(ScanCodeLogicImpl.class);
                bind(GoodsCodeBatchLogLogicImpl.class);
                bind(GoodsClassLogicImpl.class);
                bind(CodeRecycleBatchLogLogicImpl.class);

                bind(GoodsCodeScanIndexLogicImpl.class);
            }
        });

        //暴露service
        expose(ActivityInfoLogicImpl.class);
        // expose is called on the outer PrivateModule after install and publishes each
        // implementation to the parent injector; a logic class bound above but left out here
        // cannot be injected outside this module.
        expose(ActivityLuckDrawItemLogicImpl.class);
        expose(ActivityOperationLogicImpl.class);
        expose(ActivityRewardLogLogicImpl.class);
        expose(ActivityUserLogicImpl.class);
        expose(GoodsCodeLogicImpl.class);
        expose(GoodsCodeProductLogicImpl.class);
        expose(CodeRecycleLogLogicImpl.class);
        expose(CodeExpressInfoLogicImpl.class);
        expose(ScanCodeLogicImpl.class);
        expose(GoodsCodeBatchLogLogicImpl.class);
        expose(GoodsClassLogicImpl.class);
        expose(CodeRecycleBatchLogLogicImpl.class);

        expose(GoodsCodeScanIndexLogicImpl.class);
    }

}
