/*
 * POST request; URI.create rejects a malformed target with IllegalArgumentException.
 */
package org.apache.http.b.a;

import java.net.URI;

public class c_2 extends b_2 {
    public c_2(String uri) {
        this.b(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
