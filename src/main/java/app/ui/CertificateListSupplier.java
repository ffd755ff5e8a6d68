/*
 * Supplies a value on invoke by passing the stored certificate list to one of two
 * Handshake.Companion methods. The kind fixed at construction picks the method: 0 takes the first
 * branch, and any other value takes the second.
 */
package app.ui;

import java.util.List;

import kotlin.jvm.functions.Function0;

import okhttp3.Handshake;

public final class CertificateListSupplier implements Function0 {

    public final int kind;
    public final List certificates;

    public CertificateListSupplier(List certificates, int kind) {
        this.kind = kind;
        this.certificates = certificates;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Handshake.Companion companion = (Handshake.Companion) null;
                return companion.〇Ooo(this.certificates);
            default:
                Handshake.Companion companion2 = (Handshake.Companion) null;
                return companion2.O8〇oO8〇88(this.certificates);
        }
    }
}
