/*
 * Task whose a() writes k.g as text id 3 through the a instance.
 */
package com.igexin.push.a;

class e extends com.igexin.push.c.d
{
    final a a_7;

    e(a config)
    {
        this.a_7 = config;
    }

    @Override
    public void a() {
        this.a_7.a(this.c, 3, String.valueOf(k.g));
    }
}
