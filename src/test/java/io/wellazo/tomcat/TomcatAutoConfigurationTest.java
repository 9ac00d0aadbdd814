/*
 * Starts a real Spring Boot web app whose configuration extends TomcatAutoConfiguration, passing
 * tomcat.* properties with non-default values. It then reads them back from the running Tomcat
 * connector and its protocol handler. It also checks the multipart size limit bean and that the
 * server answers HTTP on its randomly chosen port.
 */
package io.wellazo.tomcat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.MultipartConfigElement;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.AbstractProtocol;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;

class TomcatAutoConfigurationTest {

    /**
     * Auto-configuration plus the inherited TomcatAutoConfiguration is all the app holds, and it
     * declares no controllers.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App extends TomcatAutoConfiguration {
    }

    @Test
    void connectorHoldsConfiguredValues() throws Exception {
        // Every value differs from the TomcatConfig default, for example 37 threads against 200,
        // so a passing check shows binding took effect; port 0 picks a free port.
        try (ServletWebServerApplicationContext context = (ServletWebServerApplicationContext) new SpringApplicationBuilder(App.class)
                .properties("tomcat.port=0", "tomcat.max-threads=37", "tomcat.min-spare-threads=4",
                        "tomcat.max-connections=321", "tomcat.accept-count=55", "tomcat.connection-timeout=4321",
                        "tomcat.uri-encoding=ISO-8859-1")
                .run()) {
            // The casts rely on the server being Tomcat and its handler an AbstractProtocol, which
            // holds the thread and connection settings.
            Connector connector = ((TomcatWebServer) context.getWebServer()).getTomcat().getConnector();
            AbstractProtocol<?> protocol = (AbstractProtocol<?>) connector.getProtocolHandler();

            assertEquals(37, protocol.getMaxThreads());
            assertEquals(4, protocol.getMinSpareThreads());
            assertEquals(321, protocol.getMaxConnections());
            assertEquals(55, protocol.getAcceptCount());
            assertEquals(4321, protocol.getConnectionTimeout());
            assertEquals("ISO-8859-1", connector.getURIEncoding());
            // Expects 1024000 times 1024 bytes, that is 1,048,576,000, as the multipart maximum
            // file size; no tomcat.* property passed here sets it.
            assertEquals(1024000L * 1024, context.getBean(MultipartConfigElement.class).getMaxFileSize());

            int port = context.getWebServer().getPort();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/missing").openConnection();
            // With no controller, /missing has no mapping, so a 404 shows the connector is serving
            // on the assigned port.
            assertEquals(404, connection.getResponseCode());
        }
    }
}
