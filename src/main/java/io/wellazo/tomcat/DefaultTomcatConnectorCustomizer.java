/*
 * Copies thread-pool and connection limits from a TomcatConfig onto each Tomcat connector it is
 * given, mostly through the connector's protocol handler.
 */
package io.wellazo.tomcat;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.AbstractProtocol;
import org.springframework.boot.web.embedded.tomcat.TomcatConnectorCustomizer;

public class DefaultTomcatConnectorCustomizer implements TomcatConnectorCustomizer {

    private TomcatConfig tomcatConfig;

    public DefaultTomcatConnectorCustomizer(TomcatConfig tomcatConfig){
        this.tomcatConfig = tomcatConfig;
    }

    @Override
    public void customize(Connector connector) {
        // The cast assumes a handler derived from AbstractProtocol, as the standard HTTP/1.1
        // handlers are; any other handler throws ClassCastException.
        AbstractProtocol<?> protocol = (AbstractProtocol<?>) connector.getProtocolHandler();
        protocol.setMaxThreads(tomcatConfig.getMaxThreads());
        protocol.setMinSpareThreads(tomcatConfig.getMinSpareThreads());
        protocol.setAcceptorThreadCount(tomcatConfig.getAcceptorThreadCount());
        // Passed as a string through the connector's property mechanism, which applies it to the
        // protocol handler.
        connector.setProperty("acceptCount", String.valueOf(tomcatConfig.getAcceptCount())); // 等待队列的最大长度
        protocol.setMaxConnections(tomcatConfig.getMaxConnections());
        protocol.setConnectionTimeout(tomcatConfig.getConnectionTimeout());                // tomcat连接超时时间，单位ms
    }
}
