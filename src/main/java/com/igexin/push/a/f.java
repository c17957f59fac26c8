/*
 * Task whose a() writes k's text fields for ids 3 to 15, 17 to 19 and 23 through the a instance,
 * with the inherited c as the database. For ids 21 and 22, the bytes of k.y and k.z go with
 * com.igexin.push.core.g.D through com.igexin.a.a.a.a.b and are stored as blobs.
 */
package com.igexin.push.a;

class f extends com.igexin.push.c.d
{
    final a a_7;

    f(a config)
    {
        this.a_7 = config;
    }

    @Override
    public void a()
    {
        this.a_7.a(this.c, 4, String.valueOf(k.j));
        this.a_7.a(this.c, 5, String.valueOf(k.k));

        this.a_7.a(this.c, 6, String.valueOf(k.l));
        this.a_7.a(this.c, 7, String.valueOf(k.m_2));
        this.a_7.a(this.c, 8, String.valueOf(k.n));
        this.a_7.a(this.c, 9, String.valueOf(k.o));
        this.a_7.a(this.c, 10, String.valueOf(k.r));
        this.a_7.a(this.c, 11, String.valueOf(k.s));
        this.a_7.a(this.c, 12, String.valueOf(k.t));
        this.a_7.a(this.c, 13, String.valueOf(k.p));
        this.a_7.a(this.c, 14, String.valueOf(k.q));
        this.a_7.a(this.c, 15, String.valueOf(k.h));

        this.a_7.a(this.c, 3, String.valueOf(k.g));

        this.a_7.a(this.c, 17, String.valueOf(k.u));
        this.a_7.a(this.c, 18, String.valueOf(k.v));
        this.a_7.a(this.c, 19, String.valueOf(k.w));

        // getBytes here and new String in the loader both use the platform charset, so the text
        // round-trips only if that charset stays the same.
        this.a_7.a(this.c, 21, com.igexin.a.a.a.a.b(k.y.getBytes(), com.igexin.push.core.g.D));
        this.a_7.a(this.c, 22, com.igexin.a.a.a.a.b(k.z.getBytes(), com.igexin.push.core.g.D));
        this.a_7.a(this.c, 23, String.valueOf(k.A));
    }
}
