/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the JSON web server, RESTEasy on Netty 4. It serves the
 * {@code @NettyController} classes listed by NettyControllerPackagesModule, each request's instance taken from the
 * injector, with Jackson 1 for JSON. The pipeline is built here (not by NettyJaxrsServer) so that the extra handlers,
 * which read RESTEasy's NettyHttpRequest, sit after RESTEasy's request decoder and before its RequestHandler.
 */
package com.lanrotro.webbase.resteasy;

import com.google.common.util.concurrent.AbstractIdleService;
import com.google.inject.Injector;
import com.lanrotro.webbase.guice.NettyControllerPackagesModule;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;

import java.net.InetSocketAddress;
import java.util.List;

import org.jboss.resteasy.core.SynchronousDispatcher;
import org.jboss.resteasy.plugins.guice.GuiceResourceFactory;
import org.jboss.resteasy.plugins.providers.StreamingOutputProvider;
import org.jboss.resteasy.plugins.providers.StringTextStar;
import org.jboss.resteasy.plugins.providers.jackson.ResteasyJacksonProvider;
import org.jboss.resteasy.plugins.server.netty.RequestDispatcher;
import org.jboss.resteasy.plugins.server.netty.RequestHandler;
import org.jboss.resteasy.plugins.server.netty.RestEasyHttpRequestDecoder;
import org.jboss.resteasy.plugins.server.netty.RestEasyHttpResponseEncoder;
import org.jboss.resteasy.spi.ResteasyDeployment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestfulServer extends AbstractIdleService {

    private static final Logger logger = LoggerFactory.getLogger(RestfulServer.class);

    private static final int MAX_REQUEST_SIZE = 10 * 1024 * 1024;
    private static final int EXECUTOR_THREADS = 16;

    private final String ip;
    private final int port;
    /** The header that carries the login token; the controllers read it themselves (@HeaderParam). */
    private final String authHeaderName;
    private final Injector injector;
    private final ChannelHandler[] extraHandlers;

    private ResteasyDeployment deployment;
    private EventLoopGroup ioGroup;
    private EventLoopGroup executorGroup;
    private Channel channel;

    public RestfulServer(String ip, int port, String authHeaderName, Injector injector, ChannelHandler[] extraHandlers)
            throws Exception {
        this.ip = ip;
        this.port = port;
        this.authHeaderName = authHeaderName;
        this.injector = injector;
        this.extraHandlers = extraHandlers == null ? new ChannelHandler[0] : extraHandlers.clone();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void startUp() throws Exception {
        deployment = new ResteasyDeployment();
        // only the providers this program needs: Jackson 1 for JSON (the views carry Jackson 1 annotations),
        // plain String bodies, and streamed downloads
        deployment.setRegisterBuiltin(false);
        List<Class> providers = deployment.getActualProviderClasses();
        providers.add(ResteasyJacksonProvider.class);
        providers.add(StringTextStar.class);
        providers.add(StreamingOutputProvider.class);
        deployment.start();

        for (Class<?> controller : NettyControllerPackagesModule.getControllerClasses(injector)) {
            deployment.getRegistry().addResourceFactory(new GuiceResourceFactory(injector.getProvider(controller), controller));
        }

        final RequestDispatcher dispatcher = new RequestDispatcher((SynchronousDispatcher) deployment.getDispatcher(),
                deployment.getProviderFactory(), null);

        ioGroup = new NioEventLoopGroup();
        executorGroup = new NioEventLoopGroup(EXECUTOR_THREADS);
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(ioGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        pipeline.addLast(new HttpRequestDecoder());
                        pipeline.addLast(new HttpObjectAggregator(MAX_REQUEST_SIZE));
                        pipeline.addLast(new HttpResponseEncoder());
                        pipeline.addLast(new RestEasyHttpRequestDecoder(dispatcher.getDispatcher(), "",
                                RestEasyHttpRequestDecoder.Protocol.HTTP));
                        pipeline.addLast(new RestEasyHttpResponseEncoder());
                        pipeline.addLast(extraHandlers);
                        pipeline.addLast(executorGroup, new RequestHandler(dispatcher));
                    }
                });
        InetSocketAddress address = ip == null || ip.isEmpty() ? new InetSocketAddress(port) : new InetSocketAddress(ip, port);
        channel = bootstrap.bind(address).syncUninterruptibly().channel();
        logger.info("RESTful server on {} ({} controllers, auth header {})", channel.localAddress(),
                NettyControllerPackagesModule.getControllerClasses(injector).size(), authHeaderName);
    }

    @Override
    protected void shutDown() throws Exception {
        if (channel != null) {
            channel.close().syncUninterruptibly();
        }
        if (ioGroup != null) {
            ioGroup.shutdownGracefully().syncUninterruptibly();
        }
        if (executorGroup != null) {
            executorGroup.shutdownGracefully().syncUninterruptibly();
        }
        if (deployment != null) {
            deployment.stop();
        }
        logger.info("RESTful server stopped");
    }
}
