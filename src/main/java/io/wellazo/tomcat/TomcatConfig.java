/*
 * Properties bound from the tomcat.* prefix that describe the embedded connector: port, protocol
 * class, URI encoding, thread pool sizes, queue length, connection cap and timeout. Spring Boot
 * binds each one through its setter, with relaxed names such as tomcat.max-threads, and a field
 * not given in the configuration keeps its initializer. TomcatAutoConfigurationTest checks that
 * these values reach the running Tomcat connector.
 */
package io.wellazo.tomcat;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 内嵌tomcat配置，绑定tomcat.*属性，默认值与tomcat相同
 */
@ConfigurationProperties(prefix = "tomcat")
public class TomcatConfig {

    /**
     * Port 0, as the test sets, asks for a free port chosen at startup.
     */
    private int port = 8080;

    /**
     * Fully qualified class name of the Coyote protocol handler; the default is the NIO HTTP/1.1
     * connector.
     */
    private String protocol = "org.apache.coyote.http11.Http11NioProtocol";

    private String uriEncoding = "UTF-8";

    /**
     * Upper bound on request worker threads; minSpareThreads below is the count kept ready when
     * idle.
     */
    private int maxThreads = 200;

    private int minSpareThreads = 10;

    private int acceptorThreadCount = 1;

    /**
     * Length of the queue that holds incoming connections once maxConnections is reached; requests
     * beyond it are refused.
     */
    private int acceptCount = 100;

    /**
     * Connections the server keeps open at once before new ones wait in the accept queue.
     */
    private int maxConnections = 10000;

    /** 连接超时时间，单位ms */
    private int connectionTimeout = 20000;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUriEncoding() {
        return uriEncoding;
    }

    public void setUriEncoding(String uriEncoding) {
        this.uriEncoding = uriEncoding;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    public int getMinSpareThreads() {
        return minSpareThreads;
    }

    public void setMinSpareThreads(int minSpareThreads) {
        this.minSpareThreads = minSpareThreads;
    }

    public int getAcceptorThreadCount() {
        return acceptorThreadCount;
    }

    public void setAcceptorThreadCount(int acceptorThreadCount) {
        this.acceptorThreadCount = acceptorThreadCount;
    }

    public int getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(int acceptCount) {
        this.acceptCount = acceptCount;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
