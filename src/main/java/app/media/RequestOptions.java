package app.media;

import c3.i_2;

import k3.j_2;

import t3.e_2;

import image.load.f_2;
import image.load.g_2;
import image.load.k_2;

/**
 * Every override calls the superclass and casts its result to RequestOptions, so chained calls
 * keep this type. Each cast throws ClassCastException if the superclass returns another type.
 * Marking every method final stops subclasses narrowing the return type again.
 */
public final class RequestOptions extends e_2 {
    @Override
    public final RequestOptions clone() {
        return (RequestOptions) super.clone();
    }

    @Override
    public final RequestOptions a(e_2 t) {
        return (RequestOptions) super.a(t);
    }

    @Override
    public final RequestOptions d0(k_2 transformation) {
        return (RequestOptions) super.d0(transformation);
    }

    @Override
    public final RequestOptions W(g_2 optionKey, Object value) {
        return (RequestOptions) super.W(optionKey, value);
    }

    @Override
    public final RequestOptions b() {
        return (RequestOptions) super.b();
    }

    @Override
    public final RequestOptions L() {
        return (RequestOptions) super.L();
    }

    @Override
    public final RequestOptions T(w2.i_2 target) {
        return (RequestOptions) super.T(target);
    }

    @Override
    public final RequestOptions h(j_2 resourceDecoder) {
        return (RequestOptions) super.h(resourceDecoder);
    }

    @Override
    public final RequestOptions a0(boolean cacheable) {
        return (RequestOptions) super.a0(cacheable);
    }

    @Override
    public final RequestOptions d(Class cls) {
        return (RequestOptions) super.d(cls);
    }

    @Override
    public final RequestOptions f0(boolean isTransformationRequired) {
        return (RequestOptions) super.f0(isTransformationRequired);
    }

    @Override
    public final RequestOptions X(f_2 key) {
        return (RequestOptions) super.X(key);
    }

    @Override
    public final RequestOptions Z(float sizeMultiplier) {
        return (RequestOptions) super.Z(sizeMultiplier);
    }

    @Override
    public final RequestOptions f(i_2 transformation2) {
    return (RequestOptions) super.f(transformation2);
}
    @Override
    public final RequestOptions M() {
        return (RequestOptions) super.M();
    }
    @Override
    public final RequestOptions N() {
        return (RequestOptions) super.N();
    }
    @Override
    public final RequestOptions O() {
        return (RequestOptions) super.O();
    }

    @Override
    public final RequestOptions S(int resId) {
        return (RequestOptions) super.S(resId);
    }

    @Override
    public final RequestOptions R(int overrideWidth, int overrideHeight) {
        return (RequestOptions) super.R(overrideWidth, overrideHeight);
    }
}
