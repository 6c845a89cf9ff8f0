package com.callalio.hzhomework.students.http;

import c.f.a.a.b_2;
import c.f.a.g.c_2;

import g.M;
import g.N;
import g.P;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class OkHttpConnection implements b_2 {

    private final g.I.a_2 requestBuilder;
    private g.I call;
    private N response;

    final g.F client;

    OkHttpConnection(g.I.a_2 requestBuilder, g.F client) {
        this.requestBuilder = requestBuilder;
        this.client = client;
    }
    public OkHttpConnection(String url, g.F client) {
        this(new g.I.a_2().b(url), client);
    }

    @Override
    public void a() {
        call=null;
        response = null;
    }

    @Override
    public boolean a(String s, long l) {
        return false;
    }

    @Override
    public String a(String s) {
        return response == null ? null : response.a(s);
    }

    @Override
    public void addHeader(String s, String s1) {
        requestBuilder.a(s,s1);
    }

    @Override
    public boolean b(String s) {
        requestBuilder.a(s, (M) null);
        return true;
    }

    @Override
    public Map<String, List<String>> b() {
        if (null == call) call = requestBuilder.a();
        return call.c().c();
    }

    @Override
    public InputStream c() throws IOException {
        if (null == response) {
            throw new IOException("Please invoke #execute first!");
        }
        P body = response.a();
        if (null == body) {
            throw new IOException("No body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> d() {
        return null == response ? null : response.e().c();
    }

    @Override
    public int e() {
        if (null == response) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.c();
    }

    @Override
    public void execute() {
        if (null == call) {
            call = requestBuilder.a();
        }

        response = client.a(call).execute();
    }

    public static class Factory implements c_2.b_2 {

        private g.F.a_2 clientBuilder;

        private g.F client;

        public Factory() {
        }

        public Factory(g.F.a_2 clientBuilder) {
            this.clientBuilder = clientBuilder;
        }

        @Override
        public b_2 a(String url) {
            if (null == client) synchronized (Factory.class) {
                if (null == client) {
                    client = clientBuilder != null ? clientBuilder.a() : new g.F();
                    clientBuilder = null;
                }
            }
            return new OkHttpConnection(url, client);
        }
    }
}
