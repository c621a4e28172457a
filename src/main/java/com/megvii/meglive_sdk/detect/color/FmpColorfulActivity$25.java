/*
 * Works on the enclosing activity's fields with one captured byte array. While aA is set and d()
 * is false, it builds E on the first pass, converts the data and passes it to E's a_4 and b_3
 * holders. Otherwise it only sets az from o(). The az flag carries over between runs and marks
 * that E already exists.
 */
package com.megvii.meglive_sdk.detect.color;

import com.megvii.meglive_sdk.e.c.a;
import com.megvii.meglive_sdk.f.m;
import com.megvii.meglive_sdk.f.v;

final class FmpColorfulActivity$25 implements Runnable {
    final /* synthetic */ FmpColorfulActivity this_;
    final /* synthetic */ byte[] val$data;

    FmpColorfulActivity$25(FmpColorfulActivity fmpColorfulActivity, byte[] bArr) {
        this.this_ = fmpColorfulActivity;
        this.val$data = bArr;
    }

    @Override
    public final void run() {
        if (this.this_.aA) {
            if (!FmpColorfulActivity.d()) {
                if (!this.this_.az) {
                    m.a("test", "mIMediaMuxer init...");
                    this.this_.E = new a(this.this_);
                    a created = this.this_.E;
                    // a_4 is created only when a.a() is true, so it may stay null and the frame
                    // step below is skipped.
                    if (a.a() && created.a_4 == null) {
                        created.a_4 = created.new b();
                    }
                    // aP holds the wall-clock milliseconds at which E was built.
                    this.this_.aP = System.currentTimeMillis();
                }
                a muxer = this.this_.E;
                // The last argument is 360 minus r_2.e; for example, e = 90 passes 270.
                byte[] frame = v.a(this.val$data, this.this_.r_2.b, this.this_.r_2.c, 360 - this.this_.r_2.e);
                if (muxer.a_4 != null) {
                    a.b frameHandler = muxer.a_4;
                    frameHandler.g = true;
                    if (frameHandler.f.size() >= frameHandler.f.size()) {
                        frameHandler.f.poll();
                    }
                    frameHandler.f.add(frame);
                }
                if (muxer.b_3 != null) {
                    a.a_2 syncState = muxer.b_3;
                    syncState.a = true;
                    syncState.b = true;
                }
                // Later runs skip the rebuild and reuse the same E.
                this.this_.az = true;
                return;
            }
            if (!this.this_.az) {
                // Once o() returns true, this call stops, because az then stays true.
                this.this_.az = this.this_.o();
            }
        }
    }
}
