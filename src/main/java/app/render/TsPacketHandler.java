/*
 * Handles callbacks for several interfaces, and the int mode chosen at construction sets how each
 * callback treats the untyped owner and target fields. Success and failure callbacks forward to
 * collaborators or notify them according to mode. The d callback parses a table of 4-byte entries
 * into an id map held by a d4_2 owner, using target as a scratch 4-byte bit reader.
 */
package app.render;

import android.os.RemoteException;

import f3.d1_2;

import app.ads.ay0;
import app.ads.bn2;
import app.ads.bv1;
import app.ads.c4_2;
import app.ads.ck1;
import app.ads.d4_2;
import app.ads.ea0;
import app.ads.g4_2;
import app.ads.h21;
import app.ads.kx0;
import app.ads.mi0;
import app.ads.nh1;
import app.ads.ph1;
import app.ads.s50;
import app.ads.to0;
import app.ads.vi0;
import app.ads.x3_2;
import app.ads.y3_2;
import app.ads.yj1;
import app.ads.yy;
import app.scene.Scene;

public final class TsPacketHandler implements x3_2, h3.d_2, bv1, to0 {
    public final int mode;
    public Object owner;
    public Object target;

    public TsPacketHandler(Object owner, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    /**
     * The tag argument is not stored.
     */
    public TsPacketHandler(Object target, Object owner, int mode, d1_2 tag) {
        this.mode = mode;
        this.target = target;
        this.owner = owner;
    }

    /**
     * The first argument is not stored.
     */
    public TsPacketHandler(Object ignored, Object target, Object owner, int mode) {
        this.mode = mode;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Mode 1 sets up the table parser: the reader becomes owner and a 4-byte kx0 becomes the
     * scratch reader that d fills for each entry.
     */
    public TsPacketHandler(d4_2 reader) {
        this.mode = 1;
        this.owner = reader;
        this.target = new kx0(new byte[4], 4);
    }

    /**
     * Mode 0 starts with empty four-slot arrays as target and owner.
     */
    public TsPacketHandler() {
        this.mode = 0;
        this.target = new float[4][];
        this.owner = new Scene[4];
    }

    @Override
    public final void a_7(Object value) {
    }

    @Override
    public final void c(Object result) {
        // Mode 3 notifies the vi0 owner before passing the item to the target, and mode 5 has the
        // result act on target and owner. Any other mode calls B on the ck1 owner's chain with the
        // target.
        switch (this.mode) {
            case 3:
                mi0 item = (mi0) result;
                vi0.a((vi0) this.owner);
                ((bv1) this.target).c(item);
                return;
            case 5:
                ((ea0) result).O((nh1) this.target, (ph1) this.owner);
                return;
            default:
                ((ck1) this.owner).f.c.B((yj1) this.target);
        }
    }

    @Override
    public final void d(ay0 data) {
        // Work goes on only when the first o() call returns 0 and the next o() call has bit 0x80
        // set.
        if (data.o() != 0) {
        } else if ((data.o() & 128) == 0) {
        } else {
            data.g(6);
            // The span c minus b is split into whole 4-byte entries, so a span of 12 gives 3
            // entries and any 1 to 3 leftover bytes are ignored.
            int entryCount = (data.c - data.b) / 4;

            // Each 4-byte entry: a 16-bit number, 3 skipped bits and a 13-bit id.
            for (int i = 0; i < entryCount; ++i) {
                // Each entry is copied into the scratch reader before its bits are read.
                data.a((kx0) this.target, 4);
                int field = ((kx0) this.target).c(16);
                ((kx0) this.target).h(3);
                // A zero first field means the 13-bit id is skipped and not registered.
                if (field == 0) {
                    ((kx0) this.target).h(13);
                } else {
                    field = ((kx0) this.target).c(13);
                    // An id already in the map is left alone, so duplicate ids neither replace the
                    // entry nor add to the count k.
                    if (((d4_2) this.owner).e.get(field) == null) {
                        d4_2 reader = (d4_2) this.owner;
                        reader.e.put(field, new y3_2(new c4_2(reader, field)));
                        ++((d4_2) this.owner).k;
                    }
                }
            }

            ((d4_2) this.owner).e.remove(0);
        }
    }

    @Override
    public final void e(y2.a_2 error) {
        // A RemoteException from the target is logged rather than passed on.
        try {
            ((yy) this.target).x(error.a());
        } catch (RemoteException e) {
            s50.e("", e);
        }
    }

    @Override
    public final void g(Throwable error) {
        // Failures mirror c: mode 3 notifies the owner and then forwards the error, mode 5 drops
        // it, and other modes call E0 with the target and error.
        switch (this.mode) {
            case 3:
                vi0.a((vi0) this.owner);
                ((bv1) this.target).g(error);
                return;
            case 5:
                return;
            default:
                ((ck1) this.owner).f.c.E0((yj1) this.target, error);
        }
    }

    @Override
    public final void b(h21 adjuster, bn2 output, g4_2 idGenerator) {
    }
}
