package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;

import g.f.a.f_2;
import g.f.a.h_2;
import g.f.a.i_2;
import g.f.a.n.m_2;
import g.f.a.n.n_2;
import g.f.a.n.u.k_2;
import g.f.a.n.w.c.l_2;

import java.util.ArrayList;

/**
 * Image request builder whose chained calls hand back this type.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public class RequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {

	public RequestBuilder(g.f.a.c_2 glide, i_2 requestManager, Class<TranscodeType> transcodeClass,
							 Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public h_2 A_2(g.f.a.r.a options) {
		return (RequestBuilder) super.A_2(options);
	}

	/**
	 * Stores the bitmap as the model and sets I, then applies the options from e_2.z(k_2.a_4). The
	 * string and object loaders below skip that last step.
	 */
	@Override
	public h_2 G(Bitmap bitmap) {
		F = bitmap;
		I = true;
		return (RequestBuilder) A_2(g.f.a.r.e_2.z(k_2.a_4));
	}

	@Override
	public h_2 H(Object model) {
		F = model;
		I = true;
		return this;
	}

	@Override
	public h_2 I(String string) {
		F = string;
		I = true;
		return this;
	}

	@Override
	public RequestBuilder<TranscodeType> c_5() {
		return (RequestBuilder<TranscodeType>) super.c_5();
	}

	/**
	 * i and q return the generic type so chains keep TranscodeType, while the untyped overrides
	 * below lose it.
	 */
	@Override
	public RequestBuilder<TranscodeType> i(int value) {
		return (RequestBuilder<TranscodeType>) super.i(value);
	}

	@Override
	public RequestBuilder<TranscodeType> q(int value) {
		return (RequestBuilder<TranscodeType>) super.q(value);
	}

	/**
	 * Routes through A_2 rather than super.a, so both entry points merge options the same way.
	 */
	@Override
	public g.f.a.r.a a(g.f.a.r.a options) {
		return (RequestBuilder) super.A_2(options);
	}

	/**
	 * Returns the c_5 copy, so clone and c_5 give the same result.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return c_5();
	}

	@Override
	public g.f.a.r.a f(Class resourceClass) {
		return (RequestBuilder) super.f(resourceClass);
	}

	@Override
	public g.f.a.r.a g(k_2 diskCacheStrategy) {
		return (RequestBuilder) super.g(diskCacheStrategy);
	}

	@Override
	public g.f.a.r.a h(l_2 strategy) {
		return (RequestBuilder) super.h(strategy);
	}

	@Override
	public g.f.a.r.a l() {
		return (RequestBuilder) super.l();
	}

	@Override
	public g.f.a.r.a m() {
		return (RequestBuilder) super.m();
	}

	@Override
	public g.f.a.r.a n() {
		return (RequestBuilder) super.n();
	}

	@Override
	public g.f.a.r.a p(int width, int height) {
		return (RequestBuilder) super.p(width, height);
	}

	@Override
	public g.f.a.r.a r(f_2 priority) {
		return (RequestBuilder) super.r(priority);
	}

	@Override
	public g.f.a.r.a t(n_2 option, Object value) {
		return (RequestBuilder) super.t(option, value);
	}

	@Override
	public g.f.a.r.a u(m_2 signature) {
		return (RequestBuilder) super.u(signature);
	}

	@Override
	public g.f.a.r.a v(boolean value) {
		return (RequestBuilder) super.v(value);
	}

	@Override
	public g.f.a.r.a y(boolean value) {
		return (RequestBuilder) super.y(value);
	}

	/**
	 * Null listeners are ignored. The list is created on the first non-null one, and a repeated
	 * listener is appended again, in call order.
	 */
	@Override
	public h_2 z(g.f.a.r.d listener) {
		if (listener != null) {
			if (G == null) {
				G = new ArrayList<>();
			}
			G.add(listener);
		}
		return this;
	}
}
