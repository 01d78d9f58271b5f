/*
 * Stand-in for the vendor framework's com.samsung.android.tencentwifisecurity.DetectionResult (the
 * result a Wi-Fi security detection service sends back; not served by any registry). Each field is
 * 1 when that threat was found on the current network. One copy of the callers reads the seven
 * values under short names: a = arp, b = dns, c = phish, d = sslStrip, e = encryption, f = other,
 * g = trusted; both sets are filled together by the constructors.
 */
package com.samsung.android.tencentwifisecurity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectionResult implements Parcelable {
    public int arp;
    public int dns;
    public int phish;
    public int sslStrip;
    public int encryption;
    public int other;
    public int trusted;

    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;

    public static final Creator<DetectionResult> CREATOR = new Creator<DetectionResult>() {
        @Override
        public DetectionResult createFromParcel(Parcel in) {
            return new DetectionResult(in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public DetectionResult[] newArray(int size) {
            return new DetectionResult[size];
        }
    };

    /** No threat found. */
    public DetectionResult() {
    }

    public DetectionResult(int arp, int dns, int phish, int sslStrip, int encryption, int other, int trusted) {
        this.arp = a = arp;
        this.dns = b = dns;
        this.phish = c = phish;
        this.sslStrip = d = sslStrip;
        this.encryption = e = encryption;
        this.other = f = other;
        this.trusted = g = trusted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(arp);
        out.writeInt(dns);
        out.writeInt(phish);
        out.writeInt(sslStrip);
        out.writeInt(encryption);
        out.writeInt(other);
        out.writeInt(trusted);
    }
}
