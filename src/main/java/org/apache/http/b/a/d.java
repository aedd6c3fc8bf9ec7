/*
 * Request base holding a target URI and building the HTTP request line from the subclass's method,
 * that URI and a protocol version.
 */
package org.apache.http.b.a;

import java.net.URI;

import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicRequestLine;
import org.apache.http.params.HttpProtocolParams;

public abstract class d extends a_2 implements HttpUriRequest {
    private ProtocolVersion d;
    private URI e;

    public void b(URI uri) {
        this.e = uri;
    }

    public abstract String getMethod();

    public ProtocolVersion getProtocolVersion() {
        // When field d holds no version, the version comes from the request parameters.
        return this.d != null?this.d:HttpProtocolParams.getVersion(this.getParams());
    }

    public RequestLine getRequestLine() {
        String method = this.getMethod();
        ProtocolVersion version = this.getProtocolVersion();
        URI uri = this.getURI();
        String uriText;
        if(uri != null) {
            uriText = uri.toASCIIString();
        } else {
            uriText = null;
        }

        // A null or empty URI becomes "/"; for example, a POST with URI "" yields the line POST /
        // with the resolved version.
        if(uriText == null || uriText.length() == 0) {
            uriText = "/";
        }

        return new BasicRequestLine(method, uriText, version);
    }

    public URI getURI() {
        return this.e;
    }

    @Override
    public String toString() {
        // Uses getURI directly, so a missing URI prints as null here, unlike in the request line.
        return this.getMethod() + " " + this.getURI() + " " + this.getProtocolVersion();
    }
}
