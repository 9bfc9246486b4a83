/*
 * Background task for an owner b. Its b() step creates a .logcache folder under the owner's
 * external files directory and keeps the File that a new a instance returns for the date range.
 * Its c() step then adds a b.c entry built from that file to h.a and calls b.access$7600 with 0L.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    File a;

    final String f;
    final boolean g;
    final String e;
    final Date d;
    final Date c_2;
    final int b_3;
    final b h;

    c(b owner, int keepDays, Date startDate, Date endDate, String title, String description,
                  boolean uploadNow) {
        // owner.super() binds this instance to owner, as the inner superclass requires.
        owner.super();
        this.h = owner;
        this.b_3 = keepDays;
        this.c_2 = startDate;
        this.d = endDate;
        this.e = title;
        this.f = description;
        this.g = uploadNow;
    }

    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try{
                File externalFilesDir = h.b_3.getExternalFilesDir(null);
                File cacheLogDir = new File(externalFilesDir + "/.logcache");
                cacheLogDir.mkdirs();
                // mkdirs returns false when the folder already exists, so the check uses
                // isDirectory instead.
                if (cacheLogDir.isDirectory()) {
                    a recyle = new a();
                    recyle.a(b_3);
                    a = recyle.a(h.b_3, c_2, d, cacheLogDir);
                }
            }catch (NullPointerException e){

            }

        }
    }

    @Override
    public void c() {
        if (a != null && a.exists()) {
            h.a.add(h.new c(e, f, a, g));
        }
        b.access$7600(h, 0L);
    }
}
