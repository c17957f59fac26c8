/*
 * Task whose a() writes k.h as text id 15 through the a instance.
 */
package com.igexin.push.a;

class c extends com.igexin.push.c.d
{
    final a a_7;

    c(a config)
    {
        this.a_7 = config;
    }

    @Override
    public void a() {
        this.a_7.a(this.c, 15, String.valueOf(k.h));
    }
}
