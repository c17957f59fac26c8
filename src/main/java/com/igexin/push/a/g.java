/*
 * Task whose a() turns k.x into a string via com.igexin.push.core.a.f.a().b, passes its bytes with
 * g.D through com.igexin.a.a.a.a.b and stores the result as blob id 20. When k.x is null it writes
 * nothing.
 */
package com.igexin.push.a;

class g extends com.igexin.push.c.d
{
    final a a_7;

    g(a config)
    {
        this.a_7 = config;
    }

    @Override
    public void a() {
    if (k.x != null)
    {
        String str = com.igexin.push.core.a.f.a().b(k.x);
        byte[] bytes = com.igexin.a.a.a.a.b(str.getBytes(), com.igexin.push.core.g.D);
        this.a_7.a(this.c, 20, bytes);
    }
    }
}
