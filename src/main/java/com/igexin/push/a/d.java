/*
 * Task whose a() writes k.i as text id 16 through the a instance.
 */
package com.igexin.push.a;

class d extends com.igexin.push.c.d
{
    final a a_7;

    d(a config)
    {
        this.a_7 = config;
    }

    @Override
    public void a() {
        this.a_7.a(this.c, 16, String.valueOf(k.i));
    }
}
