/*
 * Task whose a() writes k.e and k.f as text ids 1 and 2 through the shared a.
 */
package com.igexin.push.a;

class b extends com.igexin.push.c.d
{
    final a a_7;

    b(a config)
    {
        this.a_7 = config;
    }

    @Override
    public void a() {
        this.a_7.a(this.c, 1, String.valueOf(k.e));
        this.a_7.a(this.c, 2, String.valueOf(k.f));
    }
}
